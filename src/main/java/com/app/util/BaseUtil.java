package com.app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * App state helpers.
 */
public class BaseUtil {

    private static final String KEY_TOP_APP = "is_top_app";

    /**
     * True when one of this app's processes is in the foreground.
     */
    public static boolean isRunningForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // May return null, which is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The prefix match also counts this app's secondary processes, such as "pkg:remote",
            // as foreground.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName != null && info.processName.startsWith(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remembers whether the app is on top.
     */
    public static void setTopApp(Context context, boolean top) {
        // context is not used; only the flag is written to the settings.
        SPManager.getInstance().putBoolean(KEY_TOP_APP, top);
    }
}
