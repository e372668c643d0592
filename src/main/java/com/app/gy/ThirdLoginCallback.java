package com.app.gy;

/**
 * 第三方登录的结果
 */
public interface ThirdLoginCallback {

    /**
     * Signed in: the code to log in with on the server, and the platform ("weixin").
     */
    void login(String code, String platform);

    /**
     * The user backed out of the sign-in.
     */
    void onThirdLoginCancel();

    /**
     * The sign-in failed; message says why.
     */
    void onThirdLogin(String message);
}
