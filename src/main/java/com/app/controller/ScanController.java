package com.app.controller;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.LanguageListP;
import com.app.model.protocol.ScanCategoryListP;
import com.app.model.protocol.ScanHistoryListP;
import com.app.model.protocol.ScanResultListP;
import com.app.model.protocol.bean.Scan;
import com.app.model.protocol.bean.ScanCategoryItem;
import com.app.model.protocol.bean.Share;

/**
 * Description 隐藏扫码具体处理逻辑，统一自定义对外接口
 */
public interface ScanController {

    /**
     * 获取支持的语言列表使用
     */
    void requestLanguages(RequestDataCallback<LanguageListP> callback);

    /**
     * Saves the edited content of the scan history with this id.
     */
    void saveScanResult(int id, String content, RequestDataCallback<BaseProtocol> callback);

    /**
     * 获取扫码历史数据使用
     */
    void requestHistory(ScanCategoryItem categoryItem, ScanHistoryListP previousPage, RequestDataCallback<ScanHistoryListP> callback);

    /**
     * 获取扫码类目数据使用
     */
    void requestCategories(String from, RequestDataCallback<ScanCategoryListP> callback);

    /**
     * 点击确认按钮，扫码结果显示
     */
    void requestScanResults(int id, RequestDataCallback<ScanResultListP> callback);

    /**
     * 识别图片会二维码编码使用
     */
    void requestScan(String fileOssUrl, Scan scan, RequestDataCallback<ScanResultListP> callback);

    /**
     * 点击分享时候需要请求数据
     */
    void requestShare(int id, String type, RequestDataCallback<Share> shareCallback);
}
