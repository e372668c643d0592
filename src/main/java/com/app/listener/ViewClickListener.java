package com.app.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 点击监听，默认过滤快速重复点击(500ms内)
 */
public abstract class ViewClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private final boolean filterFast;
    // the first click always passes, however soon after start
    private long lastClickTime = -INTERVAL;

    public ViewClickListener() {
        this(true);
    }

    /**
     * @param filterFast 是否过滤快速重复点击
     */
    public ViewClickListener(boolean filterFast) {
        this.filterFast = filterFast;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Measured with elapsedRealtime, so changes to the wall clock have no effect. Accepted
        // clicks at 1000 ms then 1400 ms: the second is dropped (400 < 500). A click at 1500 ms
        // passes.
        if (filterFast && now - lastClickTime < INTERVAL) {
            return;
        }
        // Only accepted clicks reset the interval, so repeated fast taps cannot push it forward.
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View view);
}
