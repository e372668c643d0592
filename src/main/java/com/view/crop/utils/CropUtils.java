package com.view.crop.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * 计算图片在视图中的显示区域（centerInside：比视图大时等比缩小，小于视图时原尺寸居中）
 */
public class CropUtils {

    /**
     * 图片在ImageView中实际绘制的区域
     */
    public static Rect getBitmapRect(Bitmap bitmap, ImageView imageView) {
        return calculateBitmapRect(bitmap.getWidth(), bitmap.getHeight(), imageView.getWidth(), imageView.getHeight());
    }

    /**
     * An infinite ratio means that axis needs no shrinking, and the smaller ratio decides the
     * scale. Example: a 2000×1000 bitmap in a 1000×1000 view gives ratio 0.5, so it is drawn
     * 1000×500 at Rect(0, 250, 1000, 750).
     */
    public static Rect calculateBitmapRect(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        double widthRatio = Double.POSITIVE_INFINITY;
        double heightRatio = Double.POSITIVE_INFINITY;
        // Equal sizes are not shrunk. Only a view smaller than the bitmap triggers scaling.
        if (viewWidth < bitmapWidth) {
            widthRatio = (double) viewWidth / bitmapWidth;
        }
        if (viewHeight < bitmapHeight) {
            heightRatio = (double) viewHeight / bitmapHeight;
        }
        double width;
        double height;
        if (widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY) {
            // 图片比视图小，原尺寸显示
            width = bitmapWidth;
            height = bitmapHeight;
        } else if (widthRatio <= heightRatio) {
            width = viewWidth;
            height = bitmapHeight * widthRatio;
        } else {
            width = bitmapWidth * heightRatio;
            height = viewHeight;
        }
        int left = (int) Math.round((viewWidth - width) / 2);
        int top = (int) Math.round((viewHeight - height) / 2);
        return new Rect(left, top, left + (int) Math.round(width), top + (int) Math.round(height));
    }
}
