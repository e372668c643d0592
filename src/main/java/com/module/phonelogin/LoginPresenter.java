/*
 * Drives the two-step phone login: it requests an SMS code, keeps the token the server returns,
 * then sends the phone, the typed code and that token to register or log in the user. Each result
 * goes back to the LoginView as toasts, progress changes and success or failure callbacks.
 */
package com.module.phonelogin;

import com.app.controller.AppController;
import com.app.controller.UserController;
import com.app.iview.IView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.module.login.R;

public class LoginPresenter extends BasePresenter {

    private LoginView view;
    private UserController userController;
    /**
     * Set only when a code request comes back with ERROR_NONE; until then login sends an empty
     * token.
     */
    private SmsToken smsToken;

    public LoginPresenter(LoginView view) {
        this.view = view;
        if (userController == null) {
            userController = AppController.getUserController();
        }
    }

    public void requestSmsCode(String phone) {
        userController.loginWithSms("login", phone, "86", new RequestDataCallback<SmsToken>() {
            @Override
            public void dataCallback(SmsToken smsToken) {
                if (checkCallbackData(smsToken, true)) {
                    // The server's error_reason is toasted before the branch, so it shows on
                    // success as well as on a server-side error.
                    view.showToast(smsToken.getError_reason());
                    if (smsToken.getError() == smsToken.ERROR_NONE) {
                        LoginPresenter.this.smsToken = smsToken;
                        view.onCodeSent();
                    } else {
                        // Any non-zero error leaves the previous token untouched and lets the view
                        // reset its resend button.
                        view.onCodeFailed();
                    }
                } else {
                    view.showToast(R.string.get_verification_code_fail);
                    view.onCodeFailed();
                }
            }
        });
    }

    public void login(String phone, String code) {
        // The progress shown here is closed by requestDataFinish as the first step of the
        // callback, whatever the outcome.
        view.showProgress(R.string.logining, false, true);
        // If no code request has succeeded yet, an empty string is sent as the SMS token instead
        // of null.
        userController.registerUser(phone, code, smsToken == null ? "" : smsToken.getSms_token(), "86", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                view.requestDataFinish();
                if (checkCallbackData(user, true)) {
                    if (user.isErrorNone()) {
                        view.onLoginSuccess(user);
                    }
                    // The reason text is toasted whether or not the login succeeded.
                    view.showToast(user.getError_reason());
                } else {
                    view.showToast(R.string.login_fail);
                }
            }
        });
    }

    /**
     * 审核版（有auth_version配置）用另一套登录布局
     */
    public boolean isAuthLogin() {
        return AppController.getAccountController().hasAuthVersion();
    }

    @Override
    public IView getIView() {
        return view;
    }

}
