// Device stand-in: YuvImage.compressToJpeg of the device's libjpeg, which Robolectric's native graphics
// lack (there it returns false and writes nothing). NV21 is turned into RGB (JFIF, full range) in Java
// and written by Bitmap.compress, which Robolectric's native graphics do have.
package com.stub.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

@Implements(YuvImage.class)
public class DeviceYuvImage {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect r, int quality, OutputStream stream) {
        // This stub refuses YUY2 too, which Android's YuvImage also compresses.
        if (image.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] d = image.getYuvData();
        int w = image.getWidth(), h = image.getHeight(), n = w * h;
        int[] px = new int[r.width() * r.height()];
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int i = n + (y / 2) * w + (x & ~1);
                double yy = d[y * w + x] & 255, v = (d[i] & 255) - 128, u = (d[i + 1] & 255) - 128;
                px[(y - r.top) * r.width() + x - r.left] = 0xff000000 | DeviceCamera.clamp(yy + 1.402 * v) << 16
                        | DeviceCamera.clamp(yy - 0.34414 * u - 0.71414 * v) << 8 | DeviceCamera.clamp(yy + 1.772 * u);
            }
        }
        return Bitmap.createBitmap(px, r.width(), r.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }
}
