package com.module.login;

import com.app.controller.AppController;
import com.app.controller.UserController;
import com.app.iview.IView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;

public class LoginPresenter extends BasePresenter {


    private LoginContract view;
    private UserController userController;

    public LoginPresenter(LoginContract view) {
        this.view = view;
        userController = AppController.getUserController();
    }

    /**
     * Third-party login with the platform's code; the result is checked for errors before the view is told of success,
     * otherwise the server's error reason is shown as a toast.
     */
    public void login(String code, String platform) {
        userController.loginWithPassword(code, platform, new RequestDataCallback() {
            @Override
            public void dataCallback(Object obj) {
                onLoginResult((User) obj);
            }

            public void onLoginResult(User user) {
                // Runs the base callback handling before this screen's success check.
                super.dataCallback(user);
                if (checkCallbackData(user, true)) {
                    if (user.isSuccess()) {
                        view.onLoginSuccess();
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public IView getIView() {
        return view;
    }
}
