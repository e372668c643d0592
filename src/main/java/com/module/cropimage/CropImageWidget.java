/*
 * Crop screen that shows the bitmap stored under crop_image, lets the user crop it and sends the
 * JPEG bytes to CropImagePresenter for recognition. Confirm goes through the free-quota check, and
 * the dialog's continue button repeats the upload with the check off. Cancel restores the overlay
 * and closes. The presenter shows and hides the scan tip from its worker thread and calls close
 * after a successful result.
 */
package com.module.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.controller.AppController;
import com.app.dialog.MessageDialog;
import com.app.model.protocol.bean.Scan;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.module.recognise.R;
import com.view.CropImageView2;

import java.io.ByteArrayOutputStream;

public class CropImageWidget extends BaseWidget implements CropImageContract {
    private CropImagePresenter presenter;
    private TextView scanTip;
    private CropImageView2 cropView;
    private Bitmap bitmap;

    public CropImageWidget(Context context) {
        super(context);
    }

    public CropImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_crop_image);
        cropView = findViewById(R.id.crop_view);
        scanTip = findViewById(R.id.tv_scan_tip);

    }
    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        bitmap = AppController.getActivityNavigator().getValue("crop_image", true);
        if(bitmap != null)
        cropView.setImageBitmap(bitmap);
        // The presenter is created lazily in getPresenter, so this depends on getPresenter having
        // run before onAfterCreate; without a Scan every later recognise ends in the failure
        // toast.
        Scan scan = (Scan) getParam();
        if (scan != null)
            presenter.setScan(scan);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_confirm, clickListener);
        setViewOnClick(R.id.tv_cancel, clickListener);
    }
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_cancel) {//点击取消
                cropView.updateCropOverlay();
                finish();
            } else if (view.getId() == R.id.tv_confirm) {//点击确定
                uploadCrop(true);//上传裁剪后的图片进行识别
            }
        }
    };
    //上传裁剪后的图片进行扫描识别
    public void uploadCrop(boolean isCheck) {
        // A quick early exit; recognise checks the flag again under its lock, so two queued posts
        // still start only one upload.
        if (!presenter.isScanning()) {
            // Posted to the crop view so the crop is read on that view's thread; recognise then
            // moves the upload to its own thread.
            cropView.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap croppedImage = cropView.getCroppedImage();//获取裁剪后生成的图片
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 100 asks the JPEG encoder for the least loss, at the cost of a
                    // larger upload.
                    croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] bytes = baos.toByteArray();//裁剪后的bitmap转为byte[]
                    //上传图片识别,把识别后的信息保存起来
                    presenter.recognise(bytes, isCheck);
                }
            });
        }
    }
    @Override
    public void startRequestData() {
        super.startRequestData();
    }
    @Override
    public BasePresenter getPresenter() {
        // Created once on first call; onAfterCreate, uploadCrop and the dialog all use this same
        // instance.
        if(presenter == null)
            presenter = new CropImagePresenter(this);
        return presenter;
    }
    //上传图片并扫描识别后，调用关闭当前页面
    @Override
    public void close() {
        finish();
    }
    /**
     * Called from the presenter's worker thread and network callback, so the label update and the
     * overlay calls are posted to the tip view's thread.
     */
    @Override
    public void showScanTip(boolean isShow, String text) {
        if (null != scanTip)
            scanTip.post(new Runnable() {
                @Override
                public void run() {
                    if (cropView != null) {
                        // isShow true resets the crop overlay while scanning; false restores it once
                        // the scan ends.
                        if (isShow) {
                            cropView.resetCropOverlay();
                        } else {
                            cropView.updateCropOverlay();
                        }
                    }
                    setVisibility(scanTip, isShow);
                    setText(scanTip, text);
                }
            });

    }
//显示剩余免费试用次数的dialog
    @Override
    public void showVipDialog(int num) {
        // The count is wrapped in font markup with a colour attribute, so num 3 yields a message
        // with 3 inside that tag. Confirm opens the vip products page instead of scanning.
        MessageDialog dialog = new MessageDialog(getContext(), "提示", "免费试用剩余 <font color= \"#FD326E\">" + num + "</font> 次", "使用专业版", "继续试用", "", new MessageDialog.OnDialogButtonListener() {
            @Override
            public void onConfirm(String eventTag, String value) {
                AppController.getAccountController().openUrl("url://m/products/vip", true);
            }

            @Override
            public void onCancel(String eventTag) {
                uploadCrop(false);//继续试用，不再检查免费次数
            }
        });
        dialog.show();
    }
}
