package com.module.login;

import com.app.iview.BaseView;

/**
 * View side of login; onLoginSuccess is called only after the server reports success.
 */
public interface LoginContract extends BaseView {


    void onLoginSuccess();


}
