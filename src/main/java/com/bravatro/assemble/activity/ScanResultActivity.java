/*
 * Shows the scan-result screen. It inflates the layout, paints the status bar white, sets a fixed
 * title with a back icon that finishes the activity, and returns the started result widget to the
 * base activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.result.ScanResultWidget;
import com.bravatro.assemble.R;

public class ScanResultActivity extends BaseActivity {

  @Override protected void onCreateContent(Bundle savedInstanceState) {
    this.className = "ScanResultActivity";
    setContentView(R.layout.activity_scan_result);
    super.onCreateContent(savedInstanceState);
    StatusBarHelper.setStatusBarColor(this, getResColor(R.color.white_normal), false);
  }

  @Override protected boolean hideKeyboard(View view, MotionEvent event) {
    // Only delegates, so the keyboard-hiding decision for this view and touch is entirely the base
    // class's.
    return super.hideKeyboard(view, event);
  }

  @Override protected void addViewAction() {
    super.addViewAction();
    setTitle("扫描结果");
    setLeftPic(R.mipmap.icon_title_back, new ViewClickListener() {

      @Override public void onViewClick(View v) {
        finish();
      }
    });
  }

  @Override protected CoreWidget onCreateWidget() {
    // No cast is needed because findViewById is generic. The widget is held only locally, so the
    // activity keeps no field for it.
    ScanResultWidget widget = this.findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }
}
