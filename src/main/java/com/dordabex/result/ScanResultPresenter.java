/*
 * Keeps one scan's data and results for the result screen and turns user actions into scan
 * controller requests: saving text or a hand-built JSON array, exporting a share, or downloading
 * an Excel file to open. setResults copies the list, derives the subset with a baike image and
 * fetches the scan controller, so it must run before any save or share. An export reply is stored
 * in share and passed to handleShare, which loads a bitmap, downloads a file or shares at once;
 * each sending path ends in sendShare, which reads that stored share.
 */
package com.dordabex.result;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import com.alibaba.fastjson.JSONObject;
import com.app.callback.WeexCallback;
import com.app.controller.AppController;
import com.app.controller.ScanController;
import com.app.iview.IView;
import com.app.model.BaseRuntimeData;
import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ScanResultListP;
import com.app.model.protocol.bean.ScanResult;
import com.app.model.protocol.bean.Share;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.share.ShareManager;
import com.app.util.DownloadUtil;
import com.app.util.MLog;
import com.app.util.StorageUtil;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScanResultPresenter extends BasePresenter {
    /**
     * Reply from the last successful export; sendShare reads its fields, so it has to be set
     * before a share is sent.
     */
    private Share share;
    private ScanController scanController;
    private ScanResultListP scanData;
    /**
     * Every result as given to setResults, in order; the presenter keeps its own copy.
     */
    private List<ScanResult> results = new ArrayList<>();
    /**
     * Subset of results whose baike image URL is non-empty, rebuilt on each setResults call.
     */
    private List<ScanResult> filteredResults = new ArrayList<>();
    private final ImagePresenter fileLoader = new ImagePresenter();
    private final WeexCallback downloadCallback;
    private final RequestDataCallback exportCallback;
    private final RequestDataCallback saveCallback;
    private final IScanResultView view;

    public ScanResultPresenter(IScanResultView iView) {
        this.view =  iView;
        // Export reply: if the base check passes and the reply reports success, it is stored in
        // share and dispatched by handleShare; a failed reply shows its error reason.
        exportCallback = (new RequestDataCallback(this) {
            @Override
            public void dataCallback(Object o) {
                Share obj = (Share) o;
                if (ScanResultPresenter.this.checkCallbackData(obj, true)) {
                    if (obj.isSuccess()) {
                        share = obj;
                        handleShare(share);
                    } else {
                        showMessage(obj.getError_reason());
                    }
                }
            }
        });
        // Save reply: once the base check passes, the reply's error_reason is shown as the message
        // whether the save succeeded or not.
        saveCallback = (new RequestDataCallback(this) {
            @Override
            public void dataCallback(Object o) {
                BaseProtocol obj = (BaseProtocol) o;
                if (ScanResultPresenter.this.checkCallbackData(obj, true)) {
                    showMessage(obj.getError_reason());
                }
            }
        });
        // Called when a share file finishes downloading: an empty local uri shows a not-found
        // toast, otherwise that local path is shared.
        downloadCallback = (new WeexCallback() {
            @Override
            public final void weexCallback(String uri, JSONObject jsonData) {
                MLog.i("jdoe","uri"+uri);
                if(uri.length() == 0){
                    showMessage("分享的路径不存在");
                }else{
                    sendShare(uri);
                }
                MLog.i("jdoe","jsonData"+jsonData);
            }
        });
    }

    public static final void sendShareFromPath(ScanResultPresenter presenter, String path) {
        presenter.sendShare(path);
    }

    @Override
    public IView getIView() {
        return view;
    }

    /**
     * Copies the caller's list instead of keeping it, then rebuilds the filtered subset; a null
     * list fails in addAll.
     */
    public final void setResults(List<ScanResult> newResults) {
        this.results.clear();
        this.results.addAll(newResults);
        this.filterByBaikeImage(newResults);
        // scanController is assigned only here, so saveResult, shareByType and saveAsJson fail
        // with a NullPointerException if setResults has not run.
        this.scanController = AppController.getScanController();
    }

    public final void setScanData(ScanResultListP scanData) {
        this.scanData = scanData;
    }

    public final ScanResultListP getScanData() {
        return this.scanData;
    }

    public final ScanResult getResult(int index) {
        return this.results.get(index);
    }

    public final ScanResult getFilteredResult(int index) {
        return this.filteredResults.get(index);
    }

    /**
     * Returns the internal list itself, so changes made by callers change the presenter's results.
     */
    public final List<ScanResult> getResults() {
        return this.results;
    }

    public final int getResultCount() {
        return this.results.size();
    }

    public final int getFilteredCount() {
        return this.filteredResults.size();
    }

    /**
     * Keeps results with a non-empty baike image URL in their order; for URLs a, empty and null
     * only the first result stays.
     */
    private final void filterByBaikeImage(List<ScanResult> list) {
        this.filteredResults.clear();
        this.filteredResults.addAll(list);
        // removeIf is available from API 24; older devices use the iterator loop, which removes
        // the same items.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.filteredResults.removeIf(BaikeImageEmptyPredicate.instance);
        } else {
            Iterator<ScanResult> iterator = this.filteredResults.iterator();
            while(iterator.hasNext()) {
                ScanResult result = iterator.next();
                if (TextUtils.isEmpty(result.getBaike_image_url())) {
                    iterator.remove();
                }
            }

        }
    }

    /**
     * Builds the outgoing share from the stored export reply plus an optional local file and hands
     * it to ShareManager.
     */
    private final void sendShare(String localPath) {
        BaseRuntimeData runtimeData = BaseRuntimeData.getInstance();
        ShareManager shareManager = ShareManager.getInstance(runtimeData.getContext());
        ShareB shareData = new ShareB();
        // Image and link shares pass an empty path, which leaves file_path unset.
        if(localPath.length() > 0){
            shareData.setFile_path(localPath);
        }
        if (this.share.img_bitmap != null) {
            shareData.img_bitmap = this.share.img_bitmap;
        }
        shareData.setFile_url(this.share.getFile_url());
        //标题为应用名加1到1000的随机数
        shareData.title = Util.getAppName(BaseRuntimeData.getInstance().getContext()) + RangesKt.random(new IntRange(1, 1000), Random.Default);
        shareData.icon = this.share.getIcon_url();
        shareData.content = this.share.getContent();
        shareData.setType(this.share.getType());
        shareManager.share(shareData);
    }

    public final void showMessage(String message) {
        this.view.showToast(message);
    }

    /**
     * Saves the given text under the current scan's id; the reply is reported through
     * saveCallback.
     */
    public final void saveResult(String content) {
        this.scanController.saveScanResult(this.scanData.getId(), content, this.saveCallback);
    }

    /**
     * Asks the server to export the scan for the given share type; the reply arrives in
     * exportCallback.
     */
    public final void shareByType(String type) {
        this.scanController.requestShare(this.scanData.getId(), type, this.exportCallback);
    }

    /**
     * Image shares load the bitmap first and send through ShareBitmapCallback, file shares
     * download first and send the local path, and anything else is sent at once with no file.
     */
    private final void handleShare(Share share) {
        if (share != null) {
            if (share.isImg()) {
                String fileUrl = share.getFile_url();
                // An image share with an empty file URL sends nothing.
                if(fileUrl.length() > 0){
                    fileLoader.loadBitmap(fileUrl, new ShareBitmapCallback(share, this, this));
                }
            } else if (share.isFile()) {
                DownloadUtil.load(share.getFile_url(), this.downloadCallback);
            } else {
                this.sendShare("");
            }
        } else {
            this.view.showToast("加载文件失败！");
        }
    }

    //转义JSON字符串中的特殊字符
    private static String escapeJson(Object value) {
        String text = String.valueOf(value);
        return text.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }

    /**
     * Writes every result as an object with string fields name, value and copy_btn into a JSON
     * array and saves it as the scan's content; an empty list saves [].
     */
    public final void saveAsJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int index = 0;
        for (ScanResult item : this.getResults()) {
            sb.append("{");
            sb.append("\"");
            sb.append("name");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(escapeJson(item.getName()));
            sb.append("\"");
            sb.append(",");
            sb.append("\"");
            sb.append("value");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(escapeJson(item.getValue()));
            sb.append("\"");
            sb.append(",");
            sb.append("\"");
            sb.append("copy_btn");
            sb.append("\"");
            sb.append(":");
            sb.append("\"");
            sb.append(escapeJson(item.getCopy_btn()));
            sb.append("\"");
            sb.append("}");
            // Comma after every item except the last, e.g. two results give [{...},{...}].
            if (index != this.getResultCount() - 1) {
                sb.append(",");
            }
            index++;
        }
        sb.append("]");
        this.scanController.saveScanResult(this.scanData.getId(), sb.toString(), this.saveCallback);
        MLog.i("jdoe",sb.toString());
    }

    /**
     * Needs at least one result: the Excel URL is taken from the first one, and get(0) throws on
     * an empty list.
     */
    public final void saveExcel() {
        String fileUrl = this.results.get(0).getFile_url();
        if(fileUrl.length() > 0){
            this.view.showToast("正在保存");
            //去掉链接中的参数部分
            if (fileUrl.indexOf("?") > 0) {
                fileUrl = fileUrl.substring(0, fileUrl.indexOf("?"));
            }

            DownloadUtil.load(fileUrl,new WeexCallback() {
                @Override
                public final void weexCallback(String uri, JSONObject jsonData) {
                    MLog.i("jdoe","uri"+uri);
                    if(uri.length() == 0){
                        showMessage("保存的文件不存在");
                    }else{
                        showMessage("保存成功");
                        // Opens the downloaded file in an app that handles the Excel MIME type,
                        // using the context held by StorageUtil.
                        Context context = StorageUtil.context;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                        // non-activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse(uri), "application/vnd.ms-excel");
                        context.startActivity(intent);
                    }
                    MLog.i("jdoe","jsonData"+jsonData);
                }
            });
        }else{
            showMessage("文件不存在");
        }
    }
}
