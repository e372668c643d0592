package com.app.util;

import android.content.Context;

/**
 * Storage helpers; context is the application context, set by BaseRuntimeData.init.
 */
public class StorageUtil {

    /**
     * Stays null until something assigns it; nothing in this class sets it.
     */
    public static Context context;
}
