// Device stand-in: the phone's back camera under Robolectric (Robolectric's ShadowCamera hands out no
// frames). A one-shot preview callback gets one NV21 frame of the picture file named by the system
// property "camera.picture", turned into the sensor's landscape orientation (the app turns it back by 90°)
// and scaled to the preview size; without the property the frame is plain grey. It also tells whether an
// app still holds a camera that it opened.
package com.stub.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    @RealObject
    private Camera camera;

    private static final List<Camera> opened = new ArrayList<>();

    @Implementation
    protected static Camera open() {
        Camera c = ShadowCamera.open();
        opened.add(c);
        return c;
    }

    /** Whether an app still holds a camera that it opened, as the device's camera service knows. */
    public static boolean held() {
        for (Camera c : opened) {
            if (!((ShadowCamera) Shadow.extract(c)).isReleased()) return true;
        }
        return false;
    }

    @Resetter
    public static void reset() {
        opened.clear();
    }

    @Override
    @Implementation
    protected void setOneShotPreviewCallback(final Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        if (callback == null || !isPreviewing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is always NV21, whatever setPreviewFormat chose; a device sends frames in the
        // preview format that was set.
        final byte[] frame = frame(System.getProperty("camera.picture"), size.width, size.height);
        // 帧在打开相机的线程的looper上送达，只送一次
        new Handler(Looper.myLooper()).post(() -> {
            super.setOneShotPreviewCallback(null);
            callback.onPreviewFrame(frame, camera);
        });
    }

    static byte[] frame(String picture, int w, int h) {
        byte[] nv21 = new byte[w * h * 3 / 2];
        Bitmap src = null;
        try { // decodeFile needs java.io opened to Robolectric on Java 17; the bytes do not
            byte[] b = picture == null ? null : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(picture));
            src = b == null ? null : BitmapFactory.decodeByteArray(b, 0, b.length);
        } catch (java.io.IOException e) {
            // no such picture: grey frame
        }
        if (src == null) {
            Arrays.fill(nv21, (byte) 128);
            return nv21;
        }
        Matrix m = new Matrix();
        m.postRotate(-90);
        Bitmap landscape = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        int[] px = new int[w * h];
        Bitmap.createScaledBitmap(landscape, w, h, true).getPixels(px, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x], r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
                nv21[y * w + x] = (byte) clamp(0.299 * r + 0.587 * g + 0.114 * b);
                if ((x & 1) == 0 && (y & 1) == 0) { // VU interleaved, one pair per 2x2 block
                    int i = w * h + (y / 2) * w + x;
                    nv21[i] = (byte) clamp(0.5 * r - 0.4187 * g - 0.0813 * b + 128);
                    nv21[i + 1] = (byte) clamp(-0.1687 * r - 0.3313 * g + 0.5 * b + 128);
                }
            }
        }
        return nv21;
    }

    static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }
}
