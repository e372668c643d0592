/*
 * Layout manager for a RecyclerView whose smooth scroll puts the target item at the centre of the
 * list instead of just bringing it into view, with speed scaled by how many positions the move
 * spans. smoothScrollBetween records the start and target positions in static fields, and the
 * scroller reads them when it works out its speed. The fields are static, so every instance shares
 * the last recorded pair, and a plain smoothScrollToPosition call reuses whatever pair was stored
 * before.
 */
package com.module.recognise;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // A new scroller is built for each call because a smooth scroller is used for one scroll
        // only.
        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {

        // 数值越大滚动速度变慢；数值越小滚动速度变快
        private static float scrollSpeed = 400F;

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        //计算偏移量
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Moves the item's centre onto the box's centre and ignores snapPreference: box
            // 0..1000 (centre 500) and view 700..900 (centre 800) give -300, shifting the view 300
            // px toward the start.
            int offset = (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            return offset;
        }

        //计算滚动速度
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 按与目标位置的距离设置滚动速度（同一位置按1算）
            return (scrollSpeed / Math.max(1, Math.abs(toPosition - fromPosition))) / displayMetrics.densityDpi;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            return super.calculateTimeForScrolling(dx);
        }
    }

    /**
     * The speed is 400 / max(1, |to − from|) / densityDpi ms per pixel: at 400 dpi a one-position
     * move takes 1 ms per pixel and a four-position jump 0.25 ms, so longer jumps go faster.
     */
    static int fromPosition, toPosition;

    public void smoothScrollBetween(RecyclerView recyclerView, RecyclerView.State state, int fromPosition, int toPosition) {
        // Stored before scrolling starts, because the scroller reads these values while computing
        // its speed.
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        smoothScrollToPosition(recyclerView, state, toPosition);
    }
}
