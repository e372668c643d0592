package com.module.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开后置相机、竖屏预览、取一帧预览数据、对焦
 */
public class NewCameraManager {
    /**
     * Pixel cap for the preview size: 1920 * 1080 = 2,073,600.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Context context;
    private Camera camera;
    private boolean previewing;

    public NewCameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开相机并把预览输出到holder
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back camera and returns null when there is none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("Camera.open() failed");
            }
            // Parameters are set only on the first open; later calls only rebind the surface.
            setParameters(camera);
        }
        camera.setPreviewDisplay(holder);
    }

    private void setParameters(Camera camera) {
        // 竖屏显示
        camera.setDisplayOrientation(90);
        try {
            Camera.Parameters parameters = camera.getParameters();
            // 取不超过1080p的最大预览尺寸
            Camera.Size best = null;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    int pixels = size.width * size.height;
                    // Keeps the largest size within the cap, e.g. 1920x1080 beats 1280x720, while
                    // 2560x1440 is skipped.
                    if (pixels <= MAX_PREVIEW_PIXELS && (best == null || pixels > best.width * best.height)) {
                        best = size;
                    }
                }
            }
            // With no size under the cap, the device default preview size stays.
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // A rejected setParameters falls to the catch and keeps the defaults; the orientation
            // is already set by then.
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // 部分设备不支持的参数，保持默认
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    /**
     * 停止预览并释放相机
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            if (previewing) {
                // Clears any pending one-shot frame callback before stopping the preview.
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
                previewing = false;
            }
            // release() runs whether or not the preview was on; camera becomes null so the next
            // openDriver opens it again.
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * 取下一帧预览数据，以handler的what消息送出，msg.obj为byte[]（NV21）
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // Without an open camera in preview, no frame is requested and the handler gets nothing.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null && data != null) {
                        // One frame per call; callers must request again to get the next one.
                        handler.obtainMessage(what, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * 点击预览时对焦一次
     */
    public synchronized void autoFocus() {
        if (camera != null && previewing) {
            try {
                // With a null callback, focus runs once and no result is reported.
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                // 不支持自动对焦
            }
        }
    }
}
