/*
 * Hosts the about-me screen: it sets the about-me layout and returns its widget, started with this
 * activity, from onCreateWidget. It also sets a title bar whose back icon finishes the screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.OnViewClickListener;
import com.app.widget.CoreWidget;
import com.module.aboutme.AboutMeWidget;
import com.bravatro.assemble.R;

public class AboutMeActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The widget lookup in onCreateWidget needs this layout, because the layout holds
        // R.id.widget.
        setContentView(R.layout.activity_about_me);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        AboutMeWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(R.string.about_me);
        setLeftPic(R.mipmap.icon_title_back, new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }
}
