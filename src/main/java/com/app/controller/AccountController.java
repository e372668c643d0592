/*
 * Declares the account operations: session start and stop, local storage of uid, phone and token,
 * login state queries, third-party login and binding with results through WeexCallback, and
 * backend requests whose results arrive through RequestDataCallback.
 * AppController.getAccountController obtains the instance through ActivityNavigator.getAccountApi
 * and casts it to AppSchemeController.
 */
package com.app.controller;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.callback.WeexCallback;

/**
 * 登录状态管理的相关操作，以及对账号数据管理<br/>
 */
public interface AccountController {
    /**
     * 客户端第三方的对接需要，和后台配合使用<br/>
     */
    void onResult(int os, String result);

    /**
     * 关闭会话，当前不活动了. <br/>
     */
    void stopSession();

    /**
     * 重启会话,当前又活动了. <br/>
     */
    void startSession();

    //-----以下操作账号的存储方法暴露给客户端编写者-----

    /**
     * 保存账号密码
     */
    void saveAccount(String uid, String phone, String token, boolean remember);

    /**
     * 装载用户账号数据
     */
    void refreshAccount();

    /**
     * 清除账号密码
     */
    void clearAccount();

    /**
     * 校验token是否非法
     */
    boolean isValid(String token);

    AccountModel getAccountModel();

    boolean isLogin();

    boolean isVip();

    void setLoggedIn(String token, boolean loggedIn);

    //-----以下提供特定插件功能，暴露给客户端编写者来进行获取结果的回调------

    void bindAccount(String type, String token);

    /**
     * Login and bind results reach the caller through the WeexCallback, not a return value.
     */
    void loginWithCallback(String type, WeexCallback callback);

    void bindCallback(String type, WeexCallback callback);

    void onResume();

    //-----以下提供服务的调用功能，暴露给客户端编写者进行直接调用------

    void share(ShareB model);

    /**
     * Like the other request methods below, returns nothing and hands its protocol object to the
     * callback.
     */
    void requestPayments(String payment, RequestDataCallback<PaymentsP> callback);

    void requestUpdate(boolean isQuery, RequestDataCallback<UpdateP> callback);

    void requestUrlList(RequestDataCallback<ProtocolUrlListP> callback);

    void requestNotice(RequestDataCallback<GeneralResultP> callback);

    void requestThemes(RequestDataCallback<ClientThemesP> callback);

    void requestLocation(RequestDataCallback<Location> callback);

    /**
     * Takes the same isQuery flag as requestUpdate, but the result is a plain Boolean.
     */
    void requestSwitch(boolean isQuery, RequestDataCallback<Boolean> callback);

    /**
     * Takes only the phone number and no callback, so the caller receives no result from this
     * method.
     */
    void requestCode(String phone);

    void requestRegister(String phone, String type, String code, String token, RequestDataCallback<GeneralResultP> callback);

    /**
     * Answers directly with a boolean, unlike the request methods around it.
     */
    boolean isBound(String platform);

    void clearCache();

    void removeToken(String token);

    /**
     * Combines a ThirdLogin payload with a login type and reports through WeexCallback.
     */
    void loginThird(ThirdLogin third, String type, WeexCallback callback);

    void setToken(String token);

    void setPhone(String phone);

    void logout();
}
