package com.app.gy;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 第三方登录 (WeChat): asks the WeChat SDK for a sign-in code.
 */
public class ThirdLoginManager {

    public static final String PLATFORM_WEIXIN = "weixin";
    public static final String WX_APP_ID = "wx_app_id";

    private static ThirdLoginManager instance;

    /**
     * Holds only the latest callback. A new login replaces it, so an earlier request's answer goes
     * to the newer callback.
     */
    private ThirdLoginCallback callback;

    public static synchronized ThirdLoginManager getInstance() {
        if (instance == null) {
            instance = new ThirdLoginManager();
        }
        return instance;
    }

    /**
     * type: the platform, null for WeChat.
     */
    public void login(Context context, String type, ThirdLoginCallback callback) {
        this.callback = callback;
        // Empty type also means WeChat. The platform is only passed back; the request always goes
        // to WeChat.
        final String platform = TextUtils.isEmpty(type) ? PLATFORM_WEIXIN : type;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        // This is reported at once through the given callback, which stays stored.
        if (!api.isWXAppInstalled()) {
            callback.onThirdLogin("未安装微信");
            return;
        }
        api.sendAuth("snsapi_userinfo", "login", new IWXAPI.RespHandler() {
            @Override
            public void onResp(int errCode, String code) {
                // The field is read when the answer arrives, so release() silences it.
                ThirdLoginCallback current = ThirdLoginManager.this.callback;
                if (current == null) {
                    return;
                }
                // Success with an empty code counts as a failure.
                if (errCode == IWXAPI.ERR_OK && !TextUtils.isEmpty(code)) {
                    current.login(code, platform);
                } else if (errCode == IWXAPI.ERR_USER_CANCEL) {
                    current.onThirdLoginCancel();
                } else {
                    current.onThirdLogin("微信登录失败");
                }
            }
        });
    }

    /**
     * Drops the callback, so a late answer goes nowhere.
     */
    public void release() {
        callback = null;
    }
}
