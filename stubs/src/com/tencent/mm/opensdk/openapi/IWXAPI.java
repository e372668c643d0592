// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk IWXAPI). The SDK is served
// (com.tencent.mm.opensdk:wechat-sdk-android), but it hands sign-in, share and pay to the WeChat app,
// which these machines lack. Requests are answered straight to the handler passed in (the real SDK
// answers through WXEntryActivity / WXPayEntryActivity), on the main thread:
// - sign-in answers ERR_OK with a made-up code ("wx-code-N");
// - payment answers ERR_USER_CANCEL, unless a test calls setPayAnswerPaid(true);
// - share records what was sent (getShared()) and answers ERR_OK.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * IWXAPI is an interface in the SDK; here it is a class built through WXAPIFactory.
 */
public class IWXAPI {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public interface RespHandler {
        void onResp(int errCode, String data);
    }

    private static volatile boolean payAnswerPaid = false;
    private static final List<Map<String, Object>> shared = new ArrayList<>();
    private static int codeIndex = 0;

    private final Context context;
    private String appId;

    IWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Test hook: payments answer ERR_OK (paid) instead of ERR_USER_CANCEL.
     */
    public static void setPayAnswerPaid(boolean paid) {
        payAnswerPaid = paid;
    }

    /**
     * Everything shared so far (scene, type, title, description, url, file_path, image).
     */
    public static synchronized List<Map<String, Object>> getShared() {
        return new ArrayList<>(shared);
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Always true here, unlike the SDK, which reports whether the WeChat app is installed.
     */
    public boolean isWXAppInstalled() {
        return true;
    }

    public void sendAuth(String scope, String state, RespHandler handler) {
        int index;
        synchronized (IWXAPI.class) {
            index = ++codeIndex;
        }
        answer(handler, ERR_OK, "wx-code-" + index);
    }

    public void sendPay(String partnerId, String prepayId, String nonceStr, String timeStamp,
                        String packageValue, String sign, RespHandler handler) {
        answer(handler, payAnswerPaid ? ERR_OK : ERR_USER_CANCEL, prepayId);
    }

    public void sendShare(int scene, String type, String title, String description, String url,
                          String filePath, Bitmap image, RespHandler handler) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("scene", scene);
        item.put("type", type);
        item.put("title", title);
        item.put("description", description);
        item.put("url", url);
        item.put("file_path", filePath);
        item.put("image", image);
        synchronized (IWXAPI.class) {
            shared.add(item);
        }
        answer(handler, ERR_OK, null);
    }

    private void answer(final RespHandler handler, final int errCode, final String data) {
        if (handler == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onResp(errCode, data);
            }
        });
    }
}
