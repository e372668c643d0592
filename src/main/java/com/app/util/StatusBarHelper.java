package com.app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色
 */
public class StatusBarHelper {

    /**
     * @param colorRes 颜色资源id
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // Resolves the color resource and keeps light status bar icons.
        setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes), false);
    }

    /**
     * @param color    颜色值；透明时内容延伸到状态栏下面
     * @param darkIcon 状态栏图标/文字是否用深色
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcon) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag has to be cleared and the bar background flag set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Flags are rebuilt from scratch, so earlier system UI flags on the decor view are
        // dropped.
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (color == Color.TRANSPARENT) {
            // With a transparent bar the layout extends under the status bar and stays stable when
            // bars change.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (darkIcon) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
