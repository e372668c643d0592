/*
 * Hosts the phone-login screen: it inflates its layout, then gives the base activity the login
 * widget from that layout, already started with this activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.phonelogin.PhoneLoginWidget;
import com.bravatro.assemble.R;

public class PhoneLoginActivity extends BaseActivity {

    private PhoneLoginWidget widget = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base setup so that the widget id looked up in
        // onCreateWidget exists in the view tree.
        setContentView(R.layout.activity_phonelogin);

        super.onCreateContent(savedInstanceState);

    }

    @Override
    protected CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget_phonelogin);
        widget.start(this);

        return widget;
    }
}
