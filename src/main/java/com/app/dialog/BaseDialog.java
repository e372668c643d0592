package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.app.activity.CoreActivity;
import com.app.iview.IView;
import com.app.presenter.BasePresenter;

/**
 * 对话框基类，也是Presenter的界面；加载框用所在Activity的
 */
public class BaseDialog extends Dialog implements IView {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // 子类的presenter在这里创建
        getPresenter();
    }

    protected BasePresenter getPresenter() {
        return null;
    }

    private CoreActivity getCoreActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof CoreActivity) {
                return (CoreActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void showToast(String text) {
        CoreActivity.toast(getContext(), text);
    }

    @Override
    public void showToast(int resId) {
        showToast(getContext().getString(resId));
    }

    @Override
    public void showProgress() {
        CoreActivity activity = getCoreActivity();
        if (activity != null) {
            activity.showProgress();
        }
    }

    @Override
    public void showProgress(int textRes, boolean cancelable, boolean indeterminate) {
        CoreActivity activity = getCoreActivity();
        if (activity != null) {
            activity.showProgress(textRes, cancelable, indeterminate);
        }
    }

    @Override
    public void hideProgress() {
        CoreActivity activity = getCoreActivity();
        if (activity != null) {
            activity.hideProgress();
        }
    }

    @Override
    public void startRequestData() {
        showProgress();
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }
}
