package com.app.dialog;

import android.app.Dialog;
import android.content.Context;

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

    /**
     * Called from the BaseDialog constructor, before any subclass fields are assigned. An override
     * that creates a presenter cannot rely on them.
     */
    protected BasePresenter getPresenter() {
        return null;
    }
}
