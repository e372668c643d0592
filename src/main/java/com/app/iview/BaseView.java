package com.app.iview;

/**
 * 与IView相同
 */
public interface BaseView extends IView {
}
