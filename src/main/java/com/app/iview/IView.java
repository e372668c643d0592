package com.app.iview;

import android.content.Context;

import com.app.activity.CoreActivity;

/**
 * 界面的基础接口，由Activity/Widget/Fragment/Dialog实现；提示和加载框用界面所在的Activity
 */
public interface IView {
    Context getContext();

    default void showToast(String text) {
        CoreActivity.toast(getContext(), text);
    }

    default void showToast(int resId) {
        // Without a context, nothing is shown.
        if (getContext() != null) {
            showToast(getContext().getString(resId));
        }
    }

    default void showProgress() {
        // If no CoreActivity is found for the context, the progress calls do nothing.
        CoreActivity activity = CoreActivity.of(getContext());
        if (activity != null) {
            activity.showProgress();
        }
    }

    default void showProgress(int textRes, boolean cancelable, boolean indeterminate) {
        CoreActivity activity = CoreActivity.of(getContext());
        if (activity != null) {
            activity.showProgress(textRes, cancelable, indeterminate);
        }
    }

    default void hideProgress() {
        CoreActivity activity = CoreActivity.of(getContext());
        if (activity != null) {
            activity.hideProgress();
        }
    }

    /**
     * 开始请求数据
     */
    default void startRequestData() {
        // By default this only shows the owning activity's progress. requestDataFinish hides it
        // again.
        showProgress();
    }

    /**
     * 请求数据结束
     */
    default void requestDataFinish() {
        hideProgress();
    }
}
