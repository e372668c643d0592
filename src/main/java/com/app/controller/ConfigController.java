/*
 * Configuration and utility backend calls: base data, payment methods and submission, file upload,
 * sharing, client config and banners. Most answer through RequestDataCallback; uploadImage returns
 * its address directly, and uploadProgress reports through a WeexCallback plus a CustomerProgress.
 */
package com.app.controller;

import com.app.model.CustomerProgress;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.Share;
import com.app.callback.WeexCallback;

/**
 * 提供各种基础数据接口调用. <br/>
 */
public interface ConfigController {

    /**
     * 获取基本信息数据
     */
    void requestBase(RequestDataCallback<BaseProtocol> callback);

    /**
     * Narrower than requestPaymentsWithId, which also takes an id and a platform.
     */
    void requestPaymentsByType(String type, RequestDataCallback<PaymentsP> callback);

    /**
     * 请求支付方式列表
     */
    void requestPaymentsWithId(String type, String id, String platform, RequestDataCallback<PaymentsP> callback);

    /**
     * 请求支付并支付
     */
    void requestSubmit(String type, String uid, String name, String title, RequestDataCallback<GeneralResultP> callback);

    /**
     * Progress goes to the CustomerProgress object while the final result goes to the
     * WeexCallback.
     */
    void uploadProgress(String filePath, String scene, WeexCallback callback, CustomerProgress progress);

    /**
     * 上传数据，返回文件地址
     */
    String uploadImage(byte[] bytes, String scene);

    /**
     * mobile and remark go with the share request.
     */
    void requestShare(String type, String from, String mobile, String remark, RequestDataCallback<Share> callback);

    /**
     * Returns nothing; the client configuration arrives only through the callback.
     */
    void requestClientConfig(RequestDataCallback<ClientConfigP> callback);

    /**
     * 获取不同类型的列表数据
     */
    void requestBanners(String from, RequestDataCallback<BannerListP> callback);
}
