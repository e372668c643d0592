/*
 * Shows the scan-history category screen under a fixed title, with a back icon that finishes the
 * activity. It gives the base activity the started category widget from its layout, and it sets
 * the status bar to white after the base setup.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.history.category.ScanHistoryCategoryWidget;
import com.bravatro.assemble.R;

public class ScanHistoryCategoryActivity extends BaseActivity {
  @Override protected void onCreateContent(Bundle savedInstanceState) {
    this.className = "ScanHistoryCategoryActivity";
    setContentView(R.layout.activity_scan_history_category);
    super.onCreateContent(savedInstanceState);
    // Runs after the base onCreateContent, so any status bar colour the base set is replaced here.
    StatusBarHelper.setStatusBarColor(this, getResColor(R.color.white_normal), false);
  }

  @Override protected void addViewAction() {
    super.addViewAction();
    setTitle("扫描历史");
    setLeftPic(R.mipmap.icon_title_back, new ViewClickListener() {

      @Override public void onViewClick(View v) {
        finish();
      }
    });
  }

  @Override protected CoreWidget onCreateWidget() {
    ScanHistoryCategoryWidget widget =
        (ScanHistoryCategoryWidget) this.findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }
}
