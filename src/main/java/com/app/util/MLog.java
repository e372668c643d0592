package com.app.util;

import android.util.Log;

/**
 * Log wrapper; a null message is logged as "null".
 */
public class MLog {

    private static final String TAG = "app";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs under the shared TAG, while the other methods take the caller's tag.
     */
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
