package com.app.presenter;

import android.app.Activity;

import com.app.controller.AppController;
import com.app.controller.action.AppSchemeController;
import com.app.iview.IView;
import com.app.model.RuntimeData;

/**
 * Presenter基类，持有界面(IView)，提供检查返回数据和业务控制器
 */
public abstract class BasePresenter {

    public abstract IView getIView();

    /**
     * 检查请求返回的数据：有数据返回true(是否成功由调用者再判断)，
     * 没有数据(网络异常)返回false，showToast为true时提示
     */
    public boolean checkCallbackData(Object data, boolean showToast) {
        // The request is marked finished before the data check, so the view's loading state ends
        // on both success and failure.
        IView view = getIView();
        if (view != null) {
            view.requestDataFinish();
        }
        if (data != null) {
            // Non-null only means a reply arrived; whether the server reported success is for the
            // caller to check.
            return true;
        }
        // Without a view no toast is shown, even when showToast is true.
        if (showToast && view != null) {
            view.showToast("网络异常，请检查网络后重试");
        }
        return false;
    }

    /**
     * 路由(打开页面/链接)
     */
    public AppSchemeController getAppController() {
        // getAppController and openUrl both go through the account controller.
        return AppController.getAccountController();
    }

    public void openUrl(String url) {
        AppController.getAccountController().openUrl(url, true);
    }

    /**
     * 界面不可用(没有前台页面或正在关闭)时不再弹出提示
     */
    public boolean isBlocked() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // Also blocked when no activity is registered as current.
        return activity == null || activity.isFinishing();
    }

    /**
     * 释放资源
     */
    public void release() {
    }
}
