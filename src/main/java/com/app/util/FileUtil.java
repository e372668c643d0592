package com.app.util;

/**
 * File name helpers.
 */
public class FileUtil {

    /**
     * Last path segment, e.g. "/sdcard/a/b.jpg" -> "b.jpg".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // A path with no '/' comes back whole, and a trailing '/' gives "".
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }
}
