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
     * which selects the kind of base data requested for the phone.
     */
    void requestBase(int which, String phone, RequestDataCallback<BaseProtocol> callback);

    /**
     * 获取扫码历史数据使用
     */
    void requestHistory(ScanCategoryItem categoryItem, ScanHistoryListP scanHistoryListP, RequestDataCallback<ScanHistoryListP> callback);

    /**
     * 获取扫码类目数据使用
     */
    void requestCategories(String type, RequestDataCallback<ScanCategoryListP> callback);

    /**
     * 点击确认按钮，扫码结果显示
     */
    void requestScanResults(int uuid, RequestDataCallback<ScanResultListP> callback);

    /**
     * 识别图片会二维码编码使用
     */
    void requestScan(String type, Scan scan, RequestDataCallback<ScanResultListP> callback);

    /**
     * 点击分享时候需要请求数据
     */
    void requestShare(int type, String uuid, RequestDataCallback<Share> shareCallback);
}
