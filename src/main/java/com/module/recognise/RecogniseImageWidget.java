/*
 * Camera scan screen with a live preview, a category tab strip and an optional language switch; it
 * sends a Bitmap together with the current Scan to the account controller. A bitmap comes from one
 * of two sources: a captured preview frame, or an image picked from the gallery and decoded by
 * ImagePresenter. The camera manager is rebuilt on each resume and closed on pause. The camera
 * opens at once if the surface already exists, otherwise in surfaceCreated. For a photo, the tap
 * requests one preview frame, previewHandler receives its bytes, and decodePreviewFrame converts
 * them to a rotated bitmap before submitScan. The ScanPresenter holds the scan, categories and
 * languages and calls back setLanguageListVisible and onCategoryChanged.
 */
package com.module.recognise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.controller.AppController;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Scan;
import com.app.listener.ViewClickListener;
import com.app.presenter.ImagePresenter;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.cameraview.NewCameraManager;
import com.module.view.LanguageSwitchView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class RecogniseImageWidget extends BaseWidget implements SurfaceHolder.Callback, ScanView {

    private TextView tipView;
    private ScanPresenter presenter;
    private SurfaceView previewView;
    private SurfaceHolder surfaceHolder;
    private LanguageSwitchView languageSwitch;
    private RecyclerView recyclerView;
    /**
     * True while the preview surface exists; it stops the camera opening twice and tells onResume
     * whether to wait for surfaceCreated.
     */
    private boolean surfaceReady;
    private ImagePresenter decodePresenter;
    private Scan scan;
    private CategoryTabAdapter tabAdapter;
    private NewCameraManager cameraManager;

    public RecogniseImageWidget(Context context) {
        super(context);
    }

    public RecogniseImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecogniseImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_recog_image);
        previewView = findViewById(R.id.preview_view);
        languageSwitch = findViewById(R.id.lsv_translate);
        recyclerView = findViewById(R.id.recyclerview);
        decodePresenter = new ImagePresenter();
        tipView = findViewById(R.id.tv_scan_tip);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The widget parameter must be a Scan; it reaches the presenter before categories load,
        // since loading may depend on it.
        scan = (Scan) getParam();
        presenter.setScan(scan);
        presenter.loadCategories();

        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(tabAdapter = new CategoryTabAdapter(presenter));

        // After 200 ms the tab strip scrolls from tab 0 to the presenter's selected category.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabAdapter.scrollToTab(0,presenter.getSelectedCategoryIndex(), true);
            }
        }, 200);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_take_photo, takePhotoListener);
        setViewOnClick(R.id.tv_history, viewClickListener);
        setViewOnClick(R.id.tv_local_image, viewClickListener);
        setViewOnClick(R.id.iv_back, viewClickListener);
        setViewOnClick(R.id.preview_view, viewClickListener);
    }

    public boolean dismissLanguageSwitch() {
        if (null != languageSwitch && languageSwitch.isLanguageListVisible()) {
            languageSwitch.hideLanguageList();
            return true;
        }
        return false;
    }

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // While the language list is open, a tap only closes it and its normal action is
            // dropped.
            if (dismissLanguageSwitch()) {
                return;
            }
            if (view.getId() == R.id.tv_history) {
                AppController.getAccountController().openScanHistory();
            } else if (view.getId() == R.id.tv_local_image) {
                openImagePicker();
            } else if (view.getId() == R.id.preview_view) {
                cameraManager.autoFocus();
            } else if (view.getId() == R.id.iv_back) {
                finish();
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new ScanPresenter(this);
        }
        return presenter;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag makes a repeated surfaceCreated a no-op.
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
        surfaceReady = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh manager each time, paired with the closeDriver call in onPause.
        cameraManager = new NewCameraManager(getContext());
        surfaceHolder = previewView.getHolder();
        // If the surface survived the pause, the camera opens now; otherwise opening waits for the
        // surfaceCreated callback.
        if (surfaceReady) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        // Refreshes the tip for the current scan on every resume.
        onCategoryChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraManager.closeDriver();
        // The callback is unregistered only when the surface is gone, which matches the case where
        // onResume registers it again.
        if (!surfaceReady) {
            surfaceHolder.removeCallback(this);
        }
    }

    public void openImagePicker() {
        // The picked images come back in onActivityResult under PictureSelectUtil.REQUEST_CODE.
        PictureSelectUtil.selectImage(1, true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picture selector's request code is handled; all other activity results are ignored.
        if (requestCode == PictureSelectUtil.REQUEST_CODE) {
            List<LocalMedia> resultList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : resultList) {
                String path = media.getPath();
                // The compressed path takes priority over the original whenever it is non-empty.
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    path = media.getCompressPath();
                }
                // Decoding is asynchronous; each selected image is submitted separately through
                // decodeCallback.
                decodePresenter.loadBitmap(path, decodeCallback);
                MLog.i("jdoe", "图片路径:" + path);
            }
        }
    }


    private RequestDataCallback<Bitmap> decodeCallback = new RequestDataCallback<Bitmap>() {
        @Override
        public void dataCallback(Bitmap bitmap) {
            // Uses the presenter's scan at the time the decode finishes, not at the time of
            // picking.
            submitScan(presenter.getScan(), bitmap);
        }
    };


    private void openCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already open camera is left alone, so a second call from onResume or surfaceCreated
        // does nothing.
        if (cameraManager.isOpen()) {
            return;
        }
        // IOException and RuntimeException from opening or starting the preview are caught here,
        // so the screen stays up without a preview.
        try {
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
        } catch (IOException ioe) {
        } catch (RuntimeException e) {
        }
    }


    @Override
    public void setLanguageListVisible(final boolean visible) {
        if (null != languageSwitch) {
            // Posting runs the change on the view's UI thread; the switch appears only with two or
            // more languages, and hiding it also closes its list.
            languageSwitch.post(new Runnable() {
                @Override
                public void run() {
                    if (visible) {
                        if (presenter.getLanguages() != null && presenter.getLanguages().size() >= 2) {
                            languageSwitch.setData(presenter.getLanguages());
                            languageSwitch.setVisibility(View.VISIBLE);
                        }
                    } else {
                        languageSwitch.hideLanguageList();
                        languageSwitch.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    @Override
    public void onCategoryChanged() {
        if (presenter.getScan() != null) {
            // Tips are picked in order: scene 1 first, then text translation, then isVatInvoice,
            // then a generic text with the scan type's name.
            if (presenter.getScan().getScene() == 1) {
                showTip("请保持水平稳定，拍摄单个识别对象");
            } else {
                if (presenter.getScan().isTextTranslate()) {
                    showTip("请保持水平稳定，对准需要翻译的文字");
                } else if (presenter.getScan().isVatInvoice()) {
                    showTip("请保持发票平整清晰");
                } else {
                    showTip("请保持水平稳定，对准需要识别的" + presenter.getScan().getScanTypeName());
                }
            }
        }

    }

    private void showTip(final String tip) {
        if (tipView != null) {
            // Posting runs the update on the view's UI thread; an empty tip hides the view instead
            // of showing blank text.
            tipView.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(tip)) {
                        setVisibility(tipView, View.GONE);
                    } else {
                        setText(tipView, tip);
                        setVisibility(tipView, View.VISIBLE);
                    }
                }
            });
        }
    }

    private ViewClickListener takePhotoListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (dismissLanguageSwitch()) {
                return;
            }
            if (view.getId() == R.id.tv_take_photo) {
                // The captured frame reaches previewHandler as msg.obj.
                cameraManager.requestPreviewFrame(previewHandler, 1);
            }
        }
    };

    private Handler previewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is treated as a frame; msg.what is not checked.
            byte[] bytes = (byte[]) msg.obj;
            MLog.d("mwalker", "bytes:" + bytes.length);
            decodePreviewFrame(bytes, cameraManager.getCamera());
        }
    };

    public void decodePreviewFrame(byte[] data, Camera camera) {
        // Clears the one-shot callback so that no further frames are delivered.
        camera.setOneShotPreviewCallback(null);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        // The bytes are read as NV21 at the current preview size; the whole frame is compressed to
        // JPEG at quality 100.
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, jpegStream);
        byte[] jpegBytes = jpegStream.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel, so a 1920×1080 frame decodes to 4,147,200 bytes.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap result = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);

        // Rotating by 90 degrees swaps the sides, so a 1920×1080 frame is submitted as 1080×1920.
        submitScan(presenter.getScan(), rotateBitmap(result, 90.0f));
    }

    private void submitScan(Scan scan, Bitmap decodeBitmap) {
        // The type check reads the presenter's scan, but the language codes are written to the
        // scan passed in; true selects the source language and false the target.
        if (Scan.PATTERN_TEXT_TRANSLATE.equals(presenter.getScan().getScanType())) {
            if (languageSwitch != null) {
                scan.setTranslateLangFrom(languageSwitch.getSelectedLanguage(true).getCode());
                scan.setTranslateLangTo(languageSwitch.getSelectedLanguage(false).getCode());
            }
        }
        AppController.getAccountController().onScanBitmap(scan, decodeBitmap);
    }

    /**
     * Returns a new filtered bitmap with the rotation applied around the origin; the source bitmap
     * is not changed.
     */
    public Bitmap rotateBitmap(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
