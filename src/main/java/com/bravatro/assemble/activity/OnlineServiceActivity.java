/*
 * Hosts the online service screen that AppNavigator.openOnlineService opens. It names itself, sets
 * its layout, and returns the service widget after starting it. Its title comes from a string
 * resource, and a back icon finishes the screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.OnViewClickListener;
import com.app.widget.CoreWidget;
import com.module.onlineservice.OnlineServiceWidget;
import com.bravatro.assemble.R;

/**
 * @说明 在线客服
 */
public class OnlineServiceActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        className = "OnlineServiceActivity";
        setContentView(R.layout.activity_online_service);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(R.string.online_service);
        setLeftPic(R.mipmap.icon_title_back, new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // While this screen is current, AppNavigator.handleChat skips chat tips only for messages
        // whose sender id is 2.
        OnlineServiceWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
