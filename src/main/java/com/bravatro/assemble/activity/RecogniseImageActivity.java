/*
 * Shows the image-recognition screen by inflating its layout and returning the started recognition
 * widget to the base activity. Statistics collection is switched off for this screen.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.recognise.RecogniseImageWidget;
import com.bravatro.assemble.R;

public class RecogniseImageActivity extends BaseActivity {

  private RecogniseImageWidget widget;

  @Override protected void onCreateContent(Bundle savedInstanceState) {
    this.className = "RecogniseImageActivity";
    // Set before the base onCreateContent runs, so the flag is already in place during the base
    // setup.
    this.setNeedStatistical(false);
    setContentView(R.layout.activity_recognise_image);
    super.onCreateContent(savedInstanceState);
  }

  @Override protected void addViewAction() {
    super.addViewAction();
  }

  @Override protected CoreWidget onCreateWidget() {
    // The lookup works only because setContentView in onCreateContent has already inflated the
    // layout.
    widget = this.findViewById(R.id.widget);
    widget.start(this);
    return widget;
  }

  private ViewClickListener finishListener = new ViewClickListener() {

    @Override public void onViewClick(View v) {
      RecogniseImageActivity.this.finish();
    }
  };
}
