package com.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.iview.IMainView;
import com.app.iview.IView;
import com.app.presenter.BasePresenter;

/**
 * Fragment基类：onCreateView里调用onCreateContent(子类先setContentView再调super)，
 * 然后addViewAction、onAfterCreate；第一次显示时onFirstLoad，隐藏/显示切换时onFragmentVisibleChange
 */
public abstract class BaseFragment extends Fragment implements IView {
    /**
     * Null until a subclass calls setContentView in onCreateContent. If it stays null,
     * onViewCreated is not called, and neither are addViewAction and onAfterCreate.
     */
    protected View rootView;
    protected Activity activity;
    private LayoutInflater inflater;
    private ViewGroup container;
    private boolean firstLoad = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hook runs only for SimpleCoreActivity hosts, matching the unregister in onDetach.
        activity = getActivity();
        if (activity instanceof SimpleCoreActivity) {
            onRegisterActivityResult((SimpleCoreActivity) activity);
        }
    }

    /**
     * 需要onActivityResult时在这里activity.registerActivityResult(this)
     */
    public void onRegisterActivityResult(SimpleCoreActivity activity) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so that setContentView works; it needs these values stored first.
        this.inflater = inflater;
        this.container = container;
        // presenter在onCreateContent之前就要可用
        getPresenter();
        onCreateContent(savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addViewAction();
        onAfterCreate(savedInstanceState);
    }

    protected void setContentView(int layoutId) {
        // Not attached here; the fragment manager adds the returned view to the container.
        rootView = inflater.inflate(layoutId, container, false);
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    protected void addViewAction() {
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onFirstLoad fires exactly once: at the first resume while visible, or at the first
        // un-hide after resuming. The flag is cleared before the callback.
        if (firstLoad && !isHidden()) {
            firstLoad = false;
            onFirstLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && firstLoad && isResumed()) {
            firstLoad = false;
            onFirstLoad();
        }
        // Runs on every hidden change, after onFirstLoad when both happen together.
        onFragmentVisibleChange(!hidden);
    }

    /**
     * 第一次显示
     */
    public void onFirstLoad() {
    }

    /**
     * 显示/隐藏切换
     */
    public void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * 所在主页当前选中的Tab是否为tab；不在主页里时为true
     */
    public boolean checkMainSelectTab(String tab) {
        // The nearest IMainView ancestor decides. A null tab never matches it.
        ViewParent parent = rootView != null ? rootView.getParent() : null;
        while (parent != null) {
            if (parent instanceof IMainView) {
                return tab != null && tab.equals(((IMainView) parent).getCurrentTab());
            }
            parent = parent.getParent();
        }
        return true;
    }

    public View findViewById(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    protected void setViewClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    protected void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setText(int id, String text) {
        setText((TextView) findViewById(id), text);
    }

    protected void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    @Override
    public void onDetach() {
        if (activity instanceof SimpleCoreActivity) {
            ((SimpleCoreActivity) activity).unregisterActivityResult(this);
        }
        super.onDetach();
    }
}
