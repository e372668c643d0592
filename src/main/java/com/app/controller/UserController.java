/*
 * User account backend calls: profile and base data, binding, phone verification, profile updates,
 * several login paths, registration, SMS codes and the WebSocket address. Most login paths answer
 * with a User, while loginWithSms answers with an SmsToken, and registerUser takes an SMS token
 * string along with mobile, code and country code. isLoggedIn is the only method that returns its
 * answer directly.
 */
package com.app.controller;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;

import java.util.Map;

/**
 * 用户相关的接口. <br/>
 */
public interface UserController {

    /**
     * 获取用户的基本信息 <br/>
     */
    void requestBase(RequestDataCallback<BaseProtocol> callback);

    /**
     * Unlike requestBase, answers with a GeneralResultP rather than a BaseProtocol.
     */
    void requestGeneral(RequestDataCallback<GeneralResultP> callback);

    /**
     * 退出用户登录
     */
    void requestLogout(RequestDataCallback<BaseProtocol> callback);

    /**
     * 获取用户信息 <br/>
     */
    void requestUserInfo(RequestDataCallback<User> callback);

    /**
     * BaseApplication.reportAppStatus calls this with its app status type as the platform
     * argument, so it also carries status reports such as type "1".
     */
    void requestBind(String platform, RequestDataCallback<GeneralResultP> callback);

    /**
     * 绑定手机可换号
     */
    void requestVerify(String phone, RequestDataCallback<GeneralResultP> callback);
    /**
     * 请求更新用户信息
     */
    void requestUpdate(String name, String value, String point, RequestDataCallback<GeneralResultP> callback);

    /**
     * 提交用户信息
     */
    void submitParams(Map<String, String> map, RequestDataCallback<GeneralResultP> callback);

    /**
     * 返回是否登录
     **/
    boolean isLoggedIn();

    /**
     * 请求用户信息
     */
    void loginThird(ThirdLogin third, RequestDataCallback<User> callback);

    /**
     * type is the purpose ("login"), and the result is an SmsToken rather than a User.
     */
    void loginWithSms(String type, String mobile, String countryCode, RequestDataCallback<SmsToken> callback);

    /**
     * 一键登录: the operator token from the one-key login SDK.
     */
    void oneKeyLogin(String token, String operator, RequestDataCallback<User> callback);

    /**
     * 请求用户登录
     */
    void loginWithPassword(String code, String platform, RequestDataCallback<User> callback);

    /**
     * 申请注册账号
     */
    void registerUser(String mobile, String code, String smsToken, String countryCode, RequestDataCallback<User> callback);

    /**
     * 请求WebSocket地址
     */
    void requestCometUrl(RequestDataCallback<CometUrl> callback, int countIndex);

    /**
     * 进行发送短信的调用
     */
    void requestCode(String mobile, RequestDataCallback<GeneralResultP> callback);
}
