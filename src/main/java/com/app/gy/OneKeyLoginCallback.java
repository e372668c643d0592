package com.app.gy;

/**
 * 一键登录的结果
 */
public interface OneKeyLoginCallback {

    /**
     * The operator token, to be checked by the server (UserController.oneKeyLogin).
     */
    void onTokenReceived(String token, String operator);

    /**
     * The user chose another account on the one-key login page.
     */
    void onSwitchAccount();

    /**
     * message is meant to be shown to the user as is.
     */
    void onFailed(String message);
}
