package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * Small helpers: md5, activity state, installed apps, app name.
 */
public class Util {

    /**
     * Lower-case hex md5 of the UTF-8 text ("" for null).
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text hashes like the empty string, so md5(null) equals md5("").
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives each byte as two hex digits, e.g. -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure returns "", which a real digest never is, since it always has 32
            // characters.
            return "";
        }
    }

    /**
     * An activity a dialog can still be shown on: not null, not finishing, not destroyed.
     */
    public static boolean isActivityUseable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isWeChatAppInstalled(Context context) {
        try {
            // Only checks that the package is installed; any exception, including not found,
            // counts as not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            // Any lookup failure gives "".
            return "";
        }
    }
}
