package com.module.phonelogin;

import com.app.iview.IView;
import com.app.model.protocol.bean.User;

/**
 * 手机号登录界面：验证码发送结果和登录成功的回调
 */
public interface LoginView extends IView {

    /**
     * Called when the verification code was sent. onCodeFailed is called when it was not.
     */
    void onCodeSent();

    void onCodeFailed();

    /**
     * Receives the user who just logged in.
     */
    void onLoginSuccess(User user);
}
