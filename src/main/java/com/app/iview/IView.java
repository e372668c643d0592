package com.app.iview;

/**
 * 界面的基础接口，由Activity/Widget/Fragment/Dialog实现
 */
public interface IView {
    void showToast(String text);

    void showToast(int resId);

    void showProgress();

    void showProgress(int textRes, boolean cancelable, boolean indeterminate);

    void hideProgress();

    /**
     * 开始请求数据
     */
    void startRequestData();

    /**
     * 请求数据结束
     */
    void requestDataFinish();
}
