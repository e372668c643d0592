/*
 * Hosts the login screen. It sets the login layout, makes the status bar transparent, and returns
 * the login widget from onCreateWidget after starting it with this activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.login.LoginContract;
import com.module.login.LoginWidget;
import com.bravatro.assemble.R;

public class LoginActivity extends BaseActivity implements LoginContract{

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreateContent(savedInstanceState);

        // This runs after super.onCreateContent, so the transparent color is applied after the
        // base class's own setup.
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        LoginWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onLoginSuccess() {

    }
}
