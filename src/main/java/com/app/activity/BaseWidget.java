package com.app.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.iview.IView;
import com.app.presenter.BasePresenter;
import com.app.widget.CoreWidget;

/**
 * Widget基类：start(activity)后依次调用onCreateContent、addViewAction、onAfterCreate
 */
public abstract class BaseWidget extends CoreWidget implements IView {
    protected Activity activity;

    public BaseWidget(Context context) {
        super(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The activity is stored and the presenter made before the hooks run, so getActivity and
     * getParam work inside them.
     */
    public void start(Activity activity) {
        this.activity = activity;
        // presenter在onCreateContent之前就要可用
        getPresenter();
        onCreateContent();
        addViewAction();
        onAfterCreate();
    }

    protected void onCreateContent() {
    }

    protected void addViewAction() {
    }

    protected void onAfterCreate() {
    }

    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * 把布局加载到自己里面
     */
    protected void loadLayout(int layoutId) {
        // Attaches to the root: the layout's views become direct children of this widget.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public AppCompatActivity getActivity() {
        // Requires the activity given to start to be an AppCompatActivity. Returns null before
        // start.
        return (AppCompatActivity) activity;
    }

    /**
     * 打开页面时传入的参数
     */
    public Object getParam() {
        // Null before start or when the host is not a BaseActivity.
        return activity instanceof BaseActivity ? ((BaseActivity) activity).getParam() : null;
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    protected void setViewOnClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    protected void setVisibility(int id, boolean visible) {
        setVisibility(findViewById(id), visible);
    }

    protected void setVisibility(int id, int visibility) {
        setVisibility(findViewById(id), visibility);
    }

    protected void setVisibility(View view, boolean visible) {
        // False maps to GONE, not INVISIBLE, so the view gives up its space.
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    protected void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setText(int id, String text) {
        setText(findViewById(id), text);
    }

    protected void setText(View view, String text) {
        // Missing ids and non-TextView views are ignored.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    protected void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }
}
