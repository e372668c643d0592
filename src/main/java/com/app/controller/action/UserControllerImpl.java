package com.app.controller.action;

import android.text.TextUtils;

import com.app.controller.AccountController;
import com.app.controller.UserController;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户接口: the /api/users/* calls. Keeps the logged-in user and sends its token with every request.
 */
public class UserControllerImpl implements UserController {

    private static UserControllerImpl instance;

    private User user;
    /**
     * Never null: setToken and clearUser turn null into "", so the TextUtils checks below only
     * need to test for empty.
     */
    private String token = "";

    protected UserControllerImpl() {
    }

    public static synchronized UserControllerImpl getInstance() {
        if (instance == null) {
            instance = new UserControllerImpl();
        }
        return instance;
    }

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    /**
     * A token saved from an earlier login (the user is loaded again by requestUserInfo).
     */
    public void setToken(String token) {
        // Only the field is set. isLoggedIn stays false until keepUser also stores a user.
        this.token = token == null ? "" : token;
    }

    /**
     * Forgets the user and stops sending its token.
     */
    public void clearUser() {
        // Local state is cleared first. Then the token common field is dropped, the login status
        // is reset, and the saved account is overwritten with blanks and a false flag.
        user = null;
        token = "";
        HTTPCaller.Instance().updateCommonField("token", null);
        RuntimeData.getInstance().setLoginStatus(false);
        // Without an account API, the stored account is left as it was.
        AccountController account = ActivityNavigatorImpl.getInstance().getAccountApi();
        if (account != null) {
            account.saveAccount("", "", "", false);
        }
    }

    private static String url(String path) {
        return RuntimeData.getInstance().getURL(path);
    }

    /**
     * Keeps a successful user (a login answer carries the token) before the caller sees it.
     */
    private RequestDataCallback<User> keepUser(final RequestDataCallback<User> callback) {
        // Wraps a callback so that user, token and saved account are updated before the caller
        // sees a successful answer.
        return new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User obj) {
                if (obj != null && obj.isErrorNone()) {
                    // A token in the answer replaces the current one and is sent with every later
                    // request. An answer without a token keeps the current one.
                    if (!TextUtils.isEmpty(obj.getToken())) {
                        token = obj.getToken();
                        HTTPCaller.Instance().updateCommonField("token", token);
                    }
                    // The user is kept only when some token is known, so isLoggedIn is never true
                    // with an empty token.
                    if (!TextUtils.isEmpty(token)) {
                        user = obj;
                        RuntimeData.getInstance().setLoginStatus(true);
                        // 保存账号, so the next start logs in with the same token
                        AccountController account = ActivityNavigatorImpl.getInstance().getAccountApi();
                        if (account != null) {
                            account.saveAccount(String.valueOf(obj.getId()), obj.getMobile(), token, true);
                        }
                    }
                }
                // Called after the state update, and also for errors or null, always with the
                // answer unchanged.
                if (callback != null) {
                    callback.dataCallback(obj);
                }
            }
        };
    }

    /**
     * 获取用户的基本信息 (GET /api/users/info as a plain protocol)
     */
    @Override
    public void requestBase(RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().get(BaseProtocol.class, url("/api/users/info"), callback);
    }

    /**
     * 注销账号 (POST /api/users/logoff); the user is forgotten once the server agrees.
     */
    @Override
    public void requestGeneral(final RequestDataCallback<GeneralResultP> callback) {
        // The logoff POST carries no parameters of its own.
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/logoff"), new ArrayList<NameValuePair>(),
                new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP obj) {
                        // On failure the user stays logged in.
                        if (obj != null && obj.isErrorNone()) {
                            clearUser();
                        }
                        if (callback != null) {
                            callback.dataCallback(obj);
                        }
                    }
                });
    }

    /**
     * 退出登录: the local user and token are cleared whatever the server answers.
     */
    @Override
    public void requestLogout(final RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/users/logout"), new ArrayList<NameValuePair>(),
                new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol obj) {
                        // Cleared for any answer, including null or an error.
                        clearUser();
                        if (callback != null) {
                            callback.dataCallback(obj);
                        }
                    }
                });
    }

    @Override
    public void requestUserInfo(RequestDataCallback<User> callback) {
        // Through keepUser: a successful answer replaces the kept user and keeps the current
        // token.
        HTTPCaller.Instance().get(User.class, url("/api/users/info"), keepUser(callback));
    }

    @Override
    public void requestBind(String platform, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("platform", platform));
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/bind"), params, callback);
    }

    /**
     * 绑定手机 (POST /api/users/bind with platform "mobile")
     */
    @Override
    public void requestVerify(String phone, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("platform", "mobile"));
        params.add(new NameValuePair(true, "mobile", phone));
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/bind"), params, callback);
    }

    /**
     * 更新用户信息: one field name = value (point: where the change was made).
     */
    @Override
    public void requestUpdate(String name, String value, String point, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        // The caller's name is used directly as the parameter key.
        params.add(new NameValuePair(name, value));
        params.add(new NameValuePair("point", point));
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/update"), params, callback);
    }

    @Override
    public void submitParams(Map<String, String> map, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        // A null map posts an update with no fields.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.add(new NameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/update"), params, callback);
    }

    @Override
    public boolean isLoggedIn() {
        // Both are needed: a kept user and a non-empty token.
        return user != null && !TextUtils.isEmpty(token);
    }

    @Override
    public void loginThird(ThirdLogin third, RequestDataCallback<User> callback) {
        // third must not be null. Its code and platform go to third_login.
        thirdLogin(third.getCode(), third.getPlatform(), callback);
    }

    private void thirdLogin(String code, String platform, RequestDataCallback<User> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("code", code));
        params.add(new NameValuePair("platform", platform));
        // A successful login stores the returned token and user through keepUser.
        HTTPCaller.Instance().post(User.class, url("/api/users/third_login"), params, keepUser(callback));
    }

    /**
     * 获取短信验证码 (POST /api/users/sms_code); type is the purpose ("login").
     */
    @Override
    public void loginWithSms(String type, String mobile, String countryCode, RequestDataCallback<SmsToken> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair(true, "mobile", mobile));
        params.add(new NameValuePair("type", type));
        params.add(new NameValuePair("country_code", countryCode));
        HTTPCaller.Instance().post(SmsToken.class, url("/api/users/sms_code"), params, callback);
    }

    /**
     * The sign-in SDK's answer (ThirdLoginCallback.login(code, platform)) logs in through
     * /api/users/third_login.
     */
    @Override
    public void loginWithPassword(String code, String platform, RequestDataCallback<User> callback) {
        // No password is sent. This is the same third_login request as loginThird.
        thirdLogin(code, platform, callback);
    }

    @Override
    public void oneKeyLogin(String token, String operator, RequestDataCallback<User> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair(true, "token", token));
        params.add(new NameValuePair("operator", operator));
        // The token and operator come from OneKeyLoginCallback.onTokenReceived. A successful
        // answer is kept through keepUser.
        HTTPCaller.Instance().post(User.class, url("/api/users/one_key_login"), params, keepUser(callback));
    }

    /**
     * 手机号登录 (POST /api/users/login): mobile, the SMS code and the sms_token of the code request.
     */
    @Override
    public void registerUser(String mobile, String code, String smsToken, String countryCode, RequestDataCallback<User> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair(true, "mobile", mobile));
        params.add(new NameValuePair("code", code));
        params.add(new NameValuePair("sms_token", smsToken));
        params.add(new NameValuePair("country_code", countryCode));
        // A successful answer is kept through keepUser, so the returned token is saved.
        HTTPCaller.Instance().post(User.class, url("/api/users/login"), params, keepUser(callback));
    }

    @Override
    public void requestCometUrl(RequestDataCallback<CometUrl> callback, int countIndex) {
        // countIndex is sent as the query parameter index.
        HTTPCaller.Instance().get(CometUrl.class, url("/api/users/comet_url?index=" + countIndex), callback);
    }

    /**
     * 发送短信验证码 to a mobile number (POST /api/users/sms_code).
     */
    @Override
    public void requestCode(String mobile, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair(true, "mobile", mobile));
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/users/sms_code"), params, callback);
    }
}
