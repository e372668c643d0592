/*
 * Hosts the account-removal screen that AppNavigator.openLogoff opens. It sets the logoff layout
 * and returns the logoff widget after starting it with this activity. Its title bar has a back
 * icon that finishes the screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.OnViewClickListener;
import com.app.widget.CoreWidget;
import com.module.login.LoginContract;
import com.module.logoff.LogoffWidget;
import com.bravatro.assemble.R;

public class LogoffActivity extends BaseActivity implements LoginContract {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logoff);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        LogoffWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // The title here is a literal string, while AboutMeActivity and OnlineServiceActivity take
        // theirs from string resources.
        setTitle("彻底注销账号");
        setLeftPic(R.mipmap.icon_title_back, new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onLoginSuccess() {

    }
}
