package com.app.util;

import java.io.File;

/**
 * Image file helpers.
 */
public class ImageUtil {

    /**
     * Size of the image file in bytes as text, or "" when the file is missing.
     */
    public static String getBitmapSize(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        // A directory or missing path gives "", while an existing empty file gives "0".
        return file.isFile() ? String.valueOf(file.length()) : "";
    }
}
