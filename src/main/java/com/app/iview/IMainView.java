package com.app.iview;

/**
 * 主页View
 */
public interface IMainView extends IView {
    void switchTab(String tab);

    String getCurrentTab();
}
