package com.app.util;

import android.content.Context;

import java.util.Locale;

/**
 * The app language chosen by the user: 0 = follow the system, 1 = 简体中文, 2 = English.
 */
public class LocalManageUtil {

    private static final String KEY_LANGUAGE = "select_language";

    public static void saveSelectLanguage(Context context, int select) {
        SPManager.getInstance().putInt(KEY_LANGUAGE, select);
    }

    private static int getSelectLanguage(Context context) {
        return SPManager.getInstance().getInt(KEY_LANGUAGE, 0);
    }

    /**
     * Language code sent to the server as "lang", e.g. "zh" or "en".
     */
    public static String getLocalSaveLanguage(Context context) {
        // Values other than 1 or 2, including the default 0 when nothing is saved, fall to the
        // locale branch.
        switch (getSelectLanguage(context)) {
            case 1:
                return "zh";
            case 2:
                return "en";
            default:
                // With no context, the JVM default locale stands in for the resource
                // configuration.
                Locale locale = context != null
                        ? context.getResources().getConfiguration().locale : Locale.getDefault();
                return locale.getLanguage();
        }
    }
}
