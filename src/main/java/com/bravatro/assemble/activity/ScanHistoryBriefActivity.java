/*
 * Shows one scan-history category. onCreateContent stores the ScanCategoryItem passed as the
 * launch parameter, and onAfterCreate uses its title for the screen and passes it to the list
 * widget. The widget exists by then because onCreateWidget assigns it. The status bar is painted
 * white, and the back icon in the title bar finishes the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.ScanCategoryItem;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.history.list.ScanHistoryBriefWidget;
import com.bravatro.assemble.R;

public class ScanHistoryBriefActivity extends BaseActivity {
  private ScanHistoryBriefWidget widget;

  private ScanCategoryItem categoryItem;

  @Override protected void onCreateContent(Bundle savedInstanceState) {
    this.className = "ScanHistoryBriefActivity";
    setContentView(R.layout.activity_scan_history_brief);
    super.onCreateContent(savedInstanceState);
    StatusBarHelper.setStatusBarColor(this, getResColor(R.color.white_normal), false);
    // A parameter of any other type makes this cast throw ClassCastException. A null parameter
    // leaves categoryItem null.
    categoryItem = (ScanCategoryItem) getParam();
  }

  @Override protected void onAfterCreate(Bundle savedInstanceState) {
    super.onAfterCreate(savedInstanceState);
    // With no item, neither the title nor the widget parameter is set.
    if (categoryItem != null) {
      setTitle(categoryItem.getTitle());
      // widget is assigned in onCreateWidget, so that method must have run before this point.
      widget.setParam(categoryItem);
    }
  }

  @Override protected void addViewAction() {
    super.addViewAction();
    setLeftPic(R.mipmap.icon_title_back, new ViewClickListener() {

      @Override public void onViewClick(View v) {
        finish();
      }
    });
  }

  @Override protected CoreWidget onCreateWidget() {
    widget = this.findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }
}
