/*
 * Hosts the message notification screen. It names itself, turns statistics off, sets its layout,
 * and returns the notification widget after starting it. Its title bar has a black back icon that
 * finishes the screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.OnViewClickListener;
import com.app.widget.CoreWidget;
import com.module.message.MessageNotificationWidget;
import com.bravatro.assemble.R;

/**
 * @说明 消息通知
 */

public class MessageNotificationActivity extends BaseActivity {

    private OnViewClickListener backListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            finish();
        }
    };

    private MessageNotificationWidget messageWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // className and the statistics flag are set before super.onCreateContent runs.
        className = "MessageNotificationActivity";
        setNeedStatistical(false);
        setContentView(R.layout.activity_message_notification);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("消息通知");
        setLeftPic(R.mipmap.icon_back_black, backListener);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // AppNavigator.handleChat shows no chat tip at all while this activity is current.
        messageWidget = findViewById(R.id.widget);
        messageWidget.start(this);
        return messageWidget;
    }
}
