// Stand-in for com.yan.pullrefreshlayout.PullRefreshLayout (pull-down refresh / pull-up load-more container); not served by any registry.
// Pulling down while the child is at its top calls onRefresh, pulling up while it is at its bottom calls onLoading;
// the child stays moved until refreshComplete()/loadMoreComplete().
package com.yan.pullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoading();
    }

    private OnRefreshListener onRefreshListener;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean refreshing;
    private boolean loading;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
        resetTarget();
    }

    public void loadMoreComplete() {
        loading = false;
        resetTarget();
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void resetTarget() {
        View target = getTarget();
        if (target != null && !refreshing && !loading) {
            target.animate().translationY(0).setDuration(200).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (target == null || refreshing || loading) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && !target.canScrollVertically(-1))
                        || (dy < -touchSlop && !target.canScrollVertically(1))) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (target == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                lastY = ev.getY();
                // 阻尼：移动手指距离的一半
                target.setTranslationY((lastY - downY) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float offset = target.getTranslationY();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && onRefreshListener != null) {
                    if (offset >= triggerDistance && !target.canScrollVertically(-1)) {
                        refreshing = true;
                        onRefreshListener.onRefresh();
                    } else if (offset <= -triggerDistance && !target.canScrollVertically(1)) {
                        loading = true;
                        onRefreshListener.onLoading();
                    }
                }
                resetTarget();
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
