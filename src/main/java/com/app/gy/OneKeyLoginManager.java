package com.app.gy;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.util.MLog;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;

/**
 * 一键登录: shows the GY SDK's login page and hands its token to the callback.
 */
public class OneKeyLoginManager {

    private static OneKeyLoginManager instance;

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void login(Context context, OneKeyLoginConfig config, final OneKeyLoginCallback callback) {
        // The SDK is initialised on every call, before the login page is shown.
        GYManager.getInstance().init(context);
        GYManager.getInstance().eAccountLogin(config == null ? null : config.themeConfig, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                // The token is read from data.token in the JSON message. If it is missing or
                // cannot be parsed, this counts as a failure, so no empty token is ever passed on.
                String token = readToken(response.getMsg());
                if (TextUtils.isEmpty(token)) {
                    // callback must not be null. Every answer reaches it.
                    callback.onFailed("一键登录失败");
                } else {
                    callback.onTokenReceived(token, response.getOperator());
                }
            }

            @Override
            public void onFailed(GYResponse response) {
                MLog.i("OneKeyLogin", "failed " + response.getCode() + " " + response.getMsg());
                // Choosing another account is reported apart from failures, so the caller can
                // offer a different login.
                if (response.getCode() == GYManager.CODE_SWITCH_ACCOUNT) {
                    callback.onSwitchAccount();
                } else {
                    callback.onFailed("一键登录失败，请使用手机号登录");
                }
            }
        });
    }

    /**
     * A null message, bad JSON or a missing data object all give null.
     */
    private static String readToken(String msg) {
        try {
            JSONObject data = JSON.parseObject(msg).getJSONObject("data");
            return data == null ? null : data.getString("token");
        } catch (Exception e) {
            return null;
        }
    }
}
