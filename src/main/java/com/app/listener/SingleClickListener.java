package com.app.listener;

import android.view.View;

import com.app.listener.ViewClickListener;

/**
 * 防重复点击的监听，与ViewClickListener相同
 */
public abstract class SingleClickListener extends ViewClickListener {

    @Override
    public void onViewClick(View view) {
        // Fast repeats are already dropped in ViewClickListener.onClick. Subclasses implement
        // onSingleClick instead.
        onSingleClick(view);
    }

    public abstract void onSingleClick(View view);
}
