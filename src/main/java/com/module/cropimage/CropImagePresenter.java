/*
 * Runs recognition for the crop screen. recognise stops if a scan is running or the free-quota
 * prompt is due; otherwise it marks a scan as running and uploads the image bytes on a new thread.
 * A non-empty upload result, with a Scan set through setScan, goes to uploadScan. Its callback
 * clears the flag, stores the returned free count in the cached client config and closes the view
 * on success. Every failure path clears the scanning flag and hides the tip, so a later tap can
 * retry.
 */
package com.module.cropimage;

import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.ScanController;
import com.app.iview.IView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.ScanResultListP;
import com.app.model.protocol.bean.Scan;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;

public class CropImagePresenter extends BasePresenter {
    private CropImageContract view;
    private Scan scan;

    private ScanController controller;
    private String scanResult;
    private boolean scanning = false;

    public CropImagePresenter(CropImageContract view) {
        this.view = view;
        controller = AppController.getScanController();
    }
    @Override
    public IView getIView() {
        return view;
    }

    public void setScan(Scan scan) {
        this.scan = scan;
    }
    //上传裁剪后的图片（byte[]）进行识别：quota代表是否需要检查免费识别次数
    public synchronized void recognise(final byte[] bytes, final boolean quota) {
        if (isScanning()) return;
        if (checkQuota(quota)) return;//检测显示dialog
        view.startRequestData();
        // Set before the thread starts, under this method's lock, so the check at the top stops
        // any repeat call until a result or failure clears it.
        setScanning(true);
        view.showScanTip(true, "精确识别中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                //上传图片
                scanResult = AppController.getConfigController().uploadImage(bytes, "scan");
                // Without a Scan from setScan the upload result cannot be sent on, so this is
                // handled as a failure.
                if (scan != null) {
                    if (TextUtils.isEmpty(scanResult)) {
                        setScanning(false);
                        view.showScanTip(false, "");
                        view.showToast("网络异常，请重新识别");
                        view.requestDataFinish();
                    } else {
                        uploadScan(scanResult, scan);//继续上传扫描结果到server服务
                    }
                } else {
                    setScanning(false);
                    view.showScanTip(false, "");
                    view.showToast("网络异常，请重新识别");
                    view.requestDataFinish();
                    MLog.e("devtag","异常，图片上传后，监测到Scan对象不存在！没有参数scanType and scene");
                }
            }
        }).start();
    }
    //判断是否需要提示剩余免费试用次数
    public boolean checkQuota(boolean quota) {
        //检查图片识别数量
        int num = ((ClientConfigP)AppController.getActivityNavigator().getValue("auth_version",false)).getFree_num();
        // Returns true, which stops recognise, only when free uses remain, quota is true and
        // isBlocked is false. For example, free_num 3 with quota true shows the dialog for 3, and
        // its continue button calls again with quota false so the scan goes on.
        if (num <= 0) {//没有剩余免费次数
            return false;
        }
        if (!quota) {//继续试用
            return false;
        }
        if (isBlocked()) {//是否处于被屏蔽
            return false;
        }
        // No dialog is shown while a scan is running, but true is still returned, so recognise
        // does nothing.
        if (!isScanning()) {
            MLog.i("devtag","isScanning = "+isScanning());
            view.showVipDialog(num);//显示免费使用权限次数
        }
        return true;
    }
    //保存扫描图片识别后的字符串
    public synchronized void uploadScan(String scan, Scan param) {
        controller.requestScan(scan, param, new RequestDataCallback(this) {
            @Override
            public void dataCallback(Object obj) {
                handleResult((ScanResultListP)obj);
            }

            public void handleResult(ScanResultListP param) {
                // Reset before the result is checked, so the screen can scan again whatever the
                // outcome.
                setScanning(false);
                view.showScanTip(false, "");
                AppController.getActivityNavigator().putValue("crop_widget",true);
                // Nothing further happens unless checkCallbackData accepts the result; a
                // server-side failure shows its error reason and keeps the screen open.
                if (checkCallbackData(param, true)) {
                    if (param.isSuccess()) {
                        AppController.getAccountController().onScanResults(param);
                        //保存免费使用次数
                        ((ClientConfigP)AppController.getActivityNavigator().getValue("auth_version",false)).setFree_num(param.getFree_num());
                        view.close();
                    } else {
                        view.showToast(param.getError_reason());
                    }
                }
            }
        });
    }
    public boolean isScanning() {
        return scanning;
    }
    public synchronized void setScanning(boolean scanning) {
        this.scanning = scanning;
    }
}
