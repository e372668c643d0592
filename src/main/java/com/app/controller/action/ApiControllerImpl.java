/*
 * Sends the app's payment, client-config, share, banner and upload requests through the shared
 * HTTPCaller, building each URL from RuntimeData's base and returning results through callbacks.
 * One lazily created instance is handed out as a ConfigController. Uploads take two steps. First a
 * GET to the prepare endpoint returns an AliOss object carrying a bucket, object name, endpoint
 * and temporary STS credentials. The file is then pushed to that bucket with the OSS SDK: the
 * callback path runs that push on a background executor, while uploadImage does both steps on the
 * calling thread and returns the object name.
 */
package com.app.controller.action;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.app.controller.ConfigController;
import com.app.executor.TaskExecutors;
import com.app.model.CustomerProgress;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.AliOss;
import com.app.model.protocol.bean.Share;
import com.app.plugin.PluginB;
import com.app.plugins.PluginManager;
import com.app.util.FileUtil;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.callback.WeexCallback;

import java.util.ArrayList;
import java.util.List;

public class ApiControllerImpl implements ConfigController {

    /**
     * Shared instance, created by the first getInstance call and then reused for every later call,
     * since it is static.
     */
    private static ApiControllerImpl instance;

    protected ApiControllerImpl() {

    }

    public static ConfigController getInstance() {
        if (instance == null) {
            instance = new ApiControllerImpl();
        }
        return instance;
    }

    @Override
    public void requestPaymentsByType(String type,
                                      RequestDataCallback<PaymentsP> callback) {
        // The type string goes where the other calls pass a full URL built from RuntimeData, so
        // callers supply the request address themselves.
        HTTPCaller.Instance().get(PaymentsP.class, type, callback);
    }

    @Override
    public void requestSubmit(String payment_type, String payment_id,
                              String error_code, String error_msg, RequestDataCallback<GeneralResultP> callback) {

        String url = RuntimeData.getInstance().getURL(
                "/api/payments/report");

        // Reports a payment outcome; none of the four values is checked before being added, so all
        // four fields are always posted.
        List<NameValuePair> parameters = new ArrayList<>();

        parameters.add(new NameValuePair("payment_type", payment_type));
        parameters.add(new NameValuePair("payment_id", payment_id));
        parameters.add(new NameValuePair("error_code", error_code));
        parameters.add(new NameValuePair("error_msg", error_msg));
        HTTPCaller.Instance().post(GeneralResultP.class, url, parameters,
                callback);
    }

    @Override
    public void requestBase(RequestDataCallback<BaseProtocol> callback) {

    }

    @Override
    public void requestClientConfig(RequestDataCallback<ClientConfigP> callback) {
        String url = RuntimeData.getInstance().getURL(
                "/api/client/config");

        List<NameValuePair> parameters = new ArrayList<>();

        // Plugin keys, cpu and base_xcode are only sent when PluginManager returns plugins; with a
        // null or empty list the POST goes out with no parameters at all.
        List<PluginB> plugins = PluginManager.getInstance().getPlugins();
        if (plugins != null && plugins.size() > 0) {
            // Builds a JSON object of plugin key to version by hand. For example, plugins a at
            // version 1 and b at version 2 give {"a":"1","b":"2"}. A comma goes before every entry
            // after the first, which is exactly when the buffer holds more than the opening brace.
            StringBuffer plgKeys = new StringBuffer();
            plgKeys.append('{');
            for (PluginB plg : plugins) {
                if (plgKeys.length() > 1) {
                    plgKeys.append(',');
                }
                plgKeys.append("\"");
                plgKeys.append(plg.key);
                plgKeys.append("\"");
                plgKeys.append(":");
                plgKeys.append("\"");
                plgKeys.append(plg.version);
                plgKeys.append("\"");
            }
            plgKeys.append('}');
            MLog.i("plugin_keys", plgKeys.toString());
            parameters.add(new NameValuePair("plugin_keys", plgKeys.toString()));
            // The cpu value is a fixed string rather than one read from the device.
            parameters.add(new NameValuePair("cpu", "armeabi-v7a"));
            parameters.add(new NameValuePair("base_xcode", RuntimeData.getInstance().getAppConfig().getBase_xcode()));
        }

        HTTPCaller.Instance().post(ClientConfigP.class, url, parameters,
                callback);
    }

    @Override
    public void uploadProgress(String filePath, String scene, WeexCallback callback, CustomerProgress listener) {
        // The prepare URL names the file by its base name, and adds size and scene only when they
        // are non-empty. The response then tells where the file will be stored and under what
        // object name.
        String url = RuntimeData.getInstance().getURL(
                "/upload/prepare") + "?filename=" +
                FileUtil.getFileName(filePath);
        String size = ImageUtil.getBitmapSize(filePath);
        if (!TextUtils.isEmpty(size)) {
            url += ("&size=" + size);
        }
        if (!TextUtils.isEmpty(scene)) {
            url += ("&scene=" + scene);
        }

        HTTPCaller.Instance().get(AliOss.class, url, new RequestDataCallback() {
            @Override
            public void dataCallback(Object responseInfo) {
                final AliOss aliOss = (AliOss) responseInfo;
                super.dataCallback(aliOss);
                // The upload is handed to the background executor because uploadToOss blocks on
                // the SDK's synchronous putObject and its retries. As a result, callback and
                // listener are invoked from that background thread.
                if (aliOss != null && aliOss.isErrorNone()) {
                    TaskExecutors.getInstance().getBackgroundExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            uploadToOss(filePath, aliOss, callback, listener);
                        }
                    });
                } else {
                    // A response that reports an error, or none at all, gets the empty-key
                    // failure callback.
                    if (callback != null) {
                        callback.weexCallback("",null);
                    }
                }
            }
        });
    }

    /**
     * Pushes a local file to OSS with the temporary credentials from the prepare response. It
     * reports the stored object name through callback, or an empty or null key when the upload is
     * abandoned.
     */
    private void uploadToOss(String srcFile, AliOss aliOss, WeexCallback callback, CustomerProgress listener) {
        if (aliOss == null || !aliOss.isErrorNone()) {
            return;
        }
        String endpoint = aliOss.getEndpoint();
        // All three STS parts are required; if any is empty, the callback gets an empty key and no
        // client is built.
        if (TextUtils.isEmpty(aliOss.getAccess_key_id()) || TextUtils.isEmpty(aliOss.getAccess_key_secret()) ||
                TextUtils.isEmpty(aliOss.getSecurity_token())) {
            if (callback != null) {
                callback.weexCallback("",null);
            }
            return;
        }
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliOss.getAccess_key_id(), aliOss.getAccess_key_secret(), aliOss.getSecurity_token());

        // The SDK retries each request internally up to twice, on top of the outer three-attempt
        // loop below.
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000); // 连接超时
        config.setSocketTimeout(15 * 1000); // socket超时
        config.setMaxConcurrentRequest(5); // 最大并发请求数
        config.setMaxErrorRetry(2); // 失败后最大重试次数
        config.setHttpDnsEnable(true);
        OSS oss = new OSSClient(RuntimeData.getInstance().getContext(), endpoint, credentialProvider, config);
        MLog.i("ardel", "aliOss:" + aliOss.toString());
        String fileKey = null;
        PutObjectRequest put = new PutObjectRequest(aliOss.getBucket(), aliOss.getUpload_filename(), srcFile);
        // Forwards byte progress to the listener, narrowing both long sizes to int; with no
        // listener, progress is dropped.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (listener != null) {
                    listener.onProgress((int) currentSize, (int) totalSize);
                }
            }
        });
        // At most three putObject attempts are made. retryCount grows on every exception, and also
        // when the call succeeds but the prepare response gave no object name, so a missing name
        // costs three uploads before giving up.
        int retryCount = 0;
        do {
            try {
                PutObjectResult result = oss.putObject(put);
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // The key reported is the name the server chose in the prepare step, not anything
                // taken from the PutObjectResult.
                fileKey = aliOss.getUpload_filename();
                if (!TextUtils.isEmpty(fileKey)) {
                    if (null != callback) {
                        MLog.e("morvin", "上传成功 ");
                        callback.weexCallback(fileKey,null);
                    }
                    return;
                }
            } catch (ClientException clientException) {
                // 本地异常如网络异常等
                fileKey = "";
            } catch (ServiceException serviceException) {
                // 服务异常
                fileKey = "";
                Log.e("RequestId", "" + serviceException.getRequestId());
                Log.e("ErrorCode", "" + serviceException.getErrorCode());
                Log.e("HostId", "" + serviceException.getHostId());
                Log.e("RawMessage", "" + serviceException.getRawMessage());
            } catch (Exception e) {
                fileKey = "";
            }
            if (TextUtils.isEmpty(fileKey)) {
                retryCount++;
                MLog.e("morvin", "oss重试");
            }
        } while (retryCount < 3);
        // Reached only after three failed attempts. fileKey is then empty, or null if the last
        // upload succeeded with a null object name.
        if (null != callback) {
            callback.weexCallback(fileKey,null);
        }
    }

    @Deprecated
    @Override
    public String uploadImage(byte[] bitmapData, String scene) {

        // Blocking variant that names the upload with an MD5 of the current time in milliseconds
        // plus .png. It sends size as the byte count only when the array is not empty.
        String url = RuntimeData.getInstance().getURL(
                "/upload/prepare") + "?filename=" +
                Util.md5(String.valueOf(System.currentTimeMillis())) + ".png";
        if (bitmapData.length > 0) {
            url += ("&size=" + bitmapData.length);
        }
        if (!TextUtils.isEmpty(scene)) {
            url += ("&scene=" + scene);
        }

        // Both the prepare fetch and putObject run on the calling thread, so the method returns
        // only after the upload finishes or gives up.
        AliOss aliOss = HTTPCaller.Instance().getSync(AliOss.class, url);
        MLog.i("ardel", "aliOss:" + aliOss);

        // Unlike uploadToOss, the response's error state is not checked here; only a null response
        // or missing credentials end early with an empty name.
        if (aliOss == null) {
            return "";
        }
        String endpoint = aliOss.getEndpoint();
        if (TextUtils.isEmpty(aliOss.getAccess_key_id()) || TextUtils.isEmpty(aliOss.getAccess_key_secret()) ||
                TextUtils.isEmpty(aliOss.getSecurity_token())) {
            return "";
        }
        MLog.i("ardel", "开始请求图片");
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliOss.getAccess_key_id(), aliOss.getAccess_key_secret(), aliOss.getSecurity_token());
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000); // 连接超时
        config.setSocketTimeout(15 * 1000); // socket超时
        config.setMaxConcurrentRequest(5); // 最大并发请求数
        config.setMaxErrorRetry(2); // 失败后最大重试次数
        config.setHttpDnsEnable(true);
        OSS oss = new OSSClient(RuntimeData.getInstance().getContext(), endpoint, credentialProvider, config);
        MLog.i("ardel", "aliOss:" + aliOss.toString());
        String fileKey = null;
        // The bytes are uploaded straight from memory, with no progress callback.
        PutObjectRequest put = new PutObjectRequest(aliOss.getBucket(), aliOss.getUpload_filename(), bitmapData);
        // Same three-attempt rule as uploadToOss. After the loop the returned name is empty, or
        // null when the last upload succeeded but the object name was null.
        int retryCount = 0;
        do {
            try {
                PutObjectResult result = oss.putObject(put);
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                fileKey = aliOss.getUpload_filename();
                MLog.i("ardel", "获取文件名称:" + fileKey);
                if (!TextUtils.isEmpty(fileKey)) {
                    MLog.e("morvin", "上传成功 ");
                    return fileKey;
                }
            } catch (ClientException clientException) {
                // 本地异常如网络异常等
                fileKey = "";
            } catch (ServiceException serviceException) {
                // 服务异常
                fileKey = "";
                Log.e("RequestId", "" + serviceException.getRequestId());
                Log.e("ErrorCode", "" + serviceException.getErrorCode());
                Log.e("HostId", "" + serviceException.getHostId());
                Log.e("RawMessage", "" + serviceException.getRawMessage());
            } catch (Exception e) {
                fileKey = "";
            }
            if (TextUtils.isEmpty(fileKey)) {
                retryCount++;
                MLog.e("morvin", "oss重试");
            }
        } while (retryCount < 3);
        MLog.i("ardel", "");
        return fileKey;
    }

    @Override
    public void requestPaymentsWithId(String paymentChannelId,
                                      String productId, String feeFr,
                                      RequestDataCallback<PaymentsP> callback) {
        // Creates an order for a payment channel and product; fee_fr is added only when non-empty.
        String url = RuntimeData.getInstance().getURL("/api/orders/create");

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new NameValuePair("payment_channel_id",
                paymentChannelId));
        parameters.add(new NameValuePair("product_id", productId));
        if (!TextUtils.isEmpty(feeFr)) {
            parameters.add(new NameValuePair("fee_fr", feeFr));
        }
        HTTPCaller.Instance()
                .post(PaymentsP.class, url, parameters, callback);
    }

    @Override
    public void requestShare(String type, String from, String mobile, String remark, RequestDataCallback<Share> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/share");

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();

        // With an empty or null type or from, the method returns before any request, and callback
        // is never invoked.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(from)) {
            return;
        }
        parameters.add(new NameValuePair("from", from));
        parameters.add(new NameValuePair("type", type));
        if (!TextUtils.isEmpty(mobile)) {
            // mobile alone is built with the three-argument NameValuePair form; it and remark are
            // sent only when non-empty.
            parameters.add(new NameValuePair(true, "mobile", mobile));
        }
        if (!TextUtils.isEmpty(remark)) {
            parameters.add(new NameValuePair("remark", remark));
        }
        HTTPCaller.Instance().post(Share.class, url, parameters, callback);
    }

    @Override
    public void requestBanners(String from, RequestDataCallback<BannerListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/banners");
        // The from filter is appended as a query string only when given; otherwise the bare path
        // is requested.
        if (!TextUtils.isEmpty(from)) {
            url += "?from=" + from;
        }
        HTTPCaller.Instance().get(BannerListP.class, url, callback);
    }
}
