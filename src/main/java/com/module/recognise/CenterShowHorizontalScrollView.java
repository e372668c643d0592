/*
 * Horizontal scroller around a single horizontal LinearLayout. When the finger lifts, it finds the
 * child under the middle of the screen and smooth-scrolls so that child sits centred.
 * onScrollChanged keeps the current offset, which turns child positions into on-screen positions.
 */
package com.module.recognise;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * @desc 居中展示的横向滚动
 */
public class CenterShowHorizontalScrollView extends HorizontalScrollView {

    /**
     * Last horizontal scroll offset, kept up to date by onScrollChanged.
     */
    private float scrollX;
    private LinearLayout itemContainer;
    private int selectedIndex = 0;

    public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items must be added through getLinear(), since this container is the scroll view's one
        // direct child.
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        itemContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(itemContainer, layoutParams);
    }

    public LinearLayout getLinear() {
        return itemContainer;
    }

    //获取屏幕宽度
    public static int getScreenWidth(Context c) {
        DisplayMetrics dm = getDisplayMetrics(c);
        return dm.widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context c) {
        return c.getResources().getDisplayMetrics();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollX = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:
                // Runs with the offset at the moment of release and then lets the normal touch
                // handling go on.
                centerSelectedChild();
                break;
        }

        return super.onTouchEvent(ev);
    }


    public void centerSelectedChild() {
        // The centre comes from the full screen width, not this view's width.
        int screenCenterX = getScreenWidth(getContext()) / 2;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View childView = itemContainer.getChildAt(i);
            // Each side gets 10 px of slack and the first match wins: left 800, right 1000,
            // scrollX 400 and centre 540 give 390 ≤ 540 and 610 ≥ 540, so this child is picked.
            if (childView.getLeft() - 10 - scrollX <= screenCenterX && childView.getRight() + 10 - scrollX >= screenCenterX) {
                scrollToChild(childView);
                break;
            }
        }
    }

    public void scrollToChild(View child) {
        selectedIndex = itemContainer.indexOfChild(child);

        final int childWidth = child.getWidth();
        final int screenWidth = getScreenWidth(getContext());
        // The width is read now, but the left edge is read inside the posted runnable, after
        // pending layout; screen 1080 and width 200 give shift 440, so a child at left 800 scrolls
        // to 360 and ends up spanning 440..640, centred on 540.
        child.post(new Runnable() {
            @Override
            public void run() {
                int shift = screenWidth / 2 - childWidth / 2;
                smoothScrollTo(child.getLeft() - shift, 0);
            }
        });
    }
}
