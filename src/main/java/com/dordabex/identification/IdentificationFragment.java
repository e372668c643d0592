/*
 * Runs a camera preview on a SurfaceView and turns either a captured preview frame or a picture
 * chosen from the device into a Bitmap. That Bitmap goes to the account controller together with
 * the presenter's Scan object. The preview opens when the fragment resumes as the selected tab or
 * becomes visible, and closes on pause or when hidden. The surfaceReady flag decides whether the
 * camera opens at once or waits for surfaceCreated. A capture runs takePhotoListener,
 * requestPreviewFrame, frameHandler and then recognizeFrame; a local image runs the picture
 * selector, onActivityResult, the ImagePresenter and then recognizeCallback.
 */
package com.dordabex.identification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseFragment;
import com.app.activity.SimpleCoreActivity;
import com.app.controller.AppController;
import com.app.listener.ViewClickListener;
import com.app.model.net.RequestDataCallback;
import com.app.presenter.ImagePresenter;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.cameraview.NewCameraManager;
import com.module.identification.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class IdentificationFragment extends BaseFragment implements SurfaceHolder.Callback, IdentificationView {

    /**
     * Created lazily by getPresenter; its Scan object is sent along with every bitmap, whether it
     * comes from the camera or from a local file.
     */
    private IdentificationPresenter presenter;
    private SurfaceView previewView;
    private ImageView imageView;
    private SurfaceHolder surfaceHolder;
    private NewCameraManager cameraManager;
    /**
     * When true, the next onPause leaves the camera running once and then resets the flag.
     */
    private boolean skipPause = false;
    /**
     * True from surfaceCreated until surfaceDestroyed; startPreview opens the camera directly only
     * while it is true, and otherwise registers this fragment as the holder callback.
     */
    private boolean surfaceReady;
    /**
     * Loads a locally selected image by path and returns it as a Bitmap through recognizeCallback.
     */
    private ImagePresenter recognizePresenter;
    private TextView tipView;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_identification);
        super.onCreateContent(savedInstanceState);
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        imageView = (ImageView) findViewById(R.id.iv_image);
        recognizePresenter = new ImagePresenter();
        tipView=(TextView)findViewById(R.id.tv_scan_tip);
    }

    /**
     * Receives the preview frame requested by takePhotoListener, casts msg.obj to the raw frame
     * bytes and passes them on with the manager's current Camera.
     */
    private Handler frameHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            byte[] data = (byte[]) msg.obj;
            MLog.d("camtag", "bytes:" + data.length);
            recognizeFrame(data, cameraManager.getCamera());
        }
    };

    public void recognizeFrame(byte[] data, Camera camera) {
        // Clears the one-shot callback, so no further frame arrives while this one is being
        // processed.
        camera.setOneShotPreviewCallback(null);
        Camera.Parameters parameters = camera.getParameters();
        // The byte array is read with these dimensions, so they must be the size the frame was
        // captured at.
        Camera.Size size = parameters.getPreviewSize(); //获取预览大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Wraps the bytes as NV21, the camera's default preview format, and compresses the whole
        // frame to JPEG at quality 100 so BitmapFactory can decode it; a 1280x720 preview gives
        // Rect(0, 0, 1280, 720).
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, outputStream);
        byte[] jpegData = outputStream.toByteArray();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four, which halves the memory of the decoded
        // frame.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, opts);
        // Rotates by 90 degrees clockwise, so a 1280x720 frame becomes a 720x1280 bitmap before it
        // is handed over with the Scan.
        bitmap = rotateBitmap(bitmap, 90);
        AppController.getAccountController().onScanBitmap(presenter.getScan(), bitmap);
    }

    public Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Applies the matrix to the whole source rectangle; the result is sized to the rotated
        // bounds, filter true smooths the pixels, and a new Bitmap is returned.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    private ViewClickListener takePhotoListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_take_photo) {
                // Asks for one preview frame delivered through frameHandler; cameraManager exists
                // only after startPreview has run at least once.
                cameraManager.requestPreviewFrame(frameHandler, 1);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_history) {
                AppController.getAccountController().openScanHistory();
            } else if (v.getId() == R.id.tv_local_image) {
                selectLocalImage();
            } else if (v.getId() == R.id.preview_view) {
                // Tapping the preview surface triggers autofocus.
                cameraManager.autoFocus();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Returns early unless the tab with this title is the selected one, so the camera is not
        // opened for a tab that is not showing.
        if (!checkMainSelectTab("智能识图")) {
            return;
        }
        MLog.i("camtag", "IdentificationFragment onResume中 open了相机预览");
        startPreview();
        // The presenter's constructor always creates a Scan, so the tip is shown whenever the
        // preview starts here.
        if (presenter.getScan() != null) {
            showTip("请保持水平稳定，对准需要识别的物体");
        }
    }

    /**
     * Posts to tipView so the change runs on the UI thread; a null or empty tip hides the view,
     * and any other text is set and shown.
     */
    private void showTip(final String tip) {
        if (tipView!=null){
            tipView.post(new Runnable() {
                @Override
                public void run() {
                   if ( TextUtils.isEmpty(tip)){
                       setVisibility(tipView,View.GONE);
                   }else{
                       setText(tipView,tip);
                       setVisibility(tipView,View.VISIBLE);
                   }
                }
            });
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            MLog.i("camtag", "IdentificationFragment onFragmentVisibleChange中 open了相机预览");
            startPreview();
        } else {
            MLog.i("camtag", "IdentificationFragment onFragmentVisibleChange中 close了相机预览");
            stopPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.i("camtag", "IdentificationFragment onPause中 close了相机预览");
        // skipPause starts false, so every pause closes the preview; onResume opens it again
        if (skipPause) {
            skipPause = false;
        } else {
            stopPreview();
        }
    }

    /**
     * Creates the camera manager once and reuses it; if the surface already exists the camera
     * opens now, otherwise surfaceCreated opens it later through the registered callback.
     */
    private void startPreview() {
        if (cameraManager == null) {
            cameraManager = new NewCameraManager(getContext());
        }
        surfaceHolder = previewView.getHolder();
        if (surfaceReady) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * Does nothing before the first startPreview; if the surface never became ready, it also
     * removes the pending callback so that a later surfaceCreated cannot reopen the camera after a
     * stop.
     */
    private void stopPreview() {
        if (cameraManager == null) {
            return;
        }
        cameraManager.closeDriver();
        if (!surfaceReady) {
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    protected void addViewAction() {
        setViewClickListener(R.id.tv_take_photo, takePhotoListener);
        setViewClickListener(R.id.tv_history, clickListener);
        setViewClickListener(R.id.tv_local_image, clickListener);
        setViewClickListener(R.id.preview_view, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter on the first call and returns the same instance afterwards.
        return presenter == null ? presenter = new IdentificationPresenter(this) : presenter;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard opens the camera only once per surface lifetime.
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Reset so that the next startPreview waits for a new surface before opening the camera.
        surfaceReady = false;
    }

    public void selectLocalImage() {
        // Opens the picture selector; its result comes back in onActivityResult under
        // PictureSelectUtil.REQUEST_CODE.
        PictureSelectUtil.selectImage(1, true, false);
    }

    @Override
    public void onRegisterActivityResult(SimpleCoreActivity activity) {
        // Registers this fragment with the host activity so that onActivityResult receives the
        // selector's result.
        activity.registerActivityResult(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PictureSelectUtil.REQUEST_CODE) {
            List<LocalMedia> localMedias = PictureSelectUtil.getSelectResult(data);
            // Each selected item is sent for recognition separately, and each loaded bitmap
            // arrives at recognizeCallback on its own.
            for (LocalMedia localMedia : localMedias) {
                String path = localMedia.getPath();
                // Prefers the compressed path over the original whenever it is non-empty.
                if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                    path = localMedia.getCompressPath();
                }
                recognizePresenter.recognize(path, recognizeCallback);
                MLog.i("pictag","图片路径:"+path);
            }
        }
    }


    /**
     * Sends every bitmap loaded from a local path to onScanBitmap with the same Scan that camera
     * captures use.
     */
    private RequestDataCallback<Bitmap> recognizeCallback = new RequestDataCallback<Bitmap>() {
        @Override
        public void dataCallback(Bitmap bitmap) {
            handleBitmap(bitmap);
        }

        public void handleBitmap(Bitmap bitmap) {
            AppController.getAccountController().onScanBitmap(presenter.getScan(), bitmap);
        }
    };

    /**
     * Throws on a null holder and returns at once if the camera is already open, so repeated
     * startPreview calls do not reopen it; if opening or starting fails, it returns quietly and
     * the preview stays off.
     */
    private void openCamera(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
    }
}
