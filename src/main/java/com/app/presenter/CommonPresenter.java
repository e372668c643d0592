package com.app.presenter;

/**
 * 与BasePresenter相同
 */
public abstract class CommonPresenter extends BasePresenter {
}
