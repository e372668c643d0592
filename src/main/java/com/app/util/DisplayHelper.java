package com.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸换算
 */
public class DisplayHelper {

    public static int dp2px(int dp) {
        // Uses system resources rather than a context. The + 0.5f rounds to the nearest pixel,
        // e.g. 5 dp at density 2.75 is 13.75, which becomes 14.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getWidthPixels() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 窗口真实宽度(px)，包括系统装饰
     */
    public static int getWindowRealWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getWidthPixels();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bars, so the result can be larger than getWidthPixels.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }
}
