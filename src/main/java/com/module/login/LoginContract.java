/*
 * Callback the login presenter calls once the server reports success.
 */
package com.module.login;

import com.app.iview.IView;

public interface LoginContract extends IView {


    void onLoginSuccess();


}
