/*
 * Hosts the image crop screen. It names itself for the base class, turns its statistics flag off,
 * sets the crop layout, and returns the crop widget from onCreateWidget after starting it with
 * this activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.listener.OnViewClickListener;
import com.app.widget.CoreWidget;
import com.module.cropimage.CropImageWidget;
import com.bravatro.assemble.R;

public class CropImageViewActivity extends BaseActivity{
    private CropImageWidget cropImageWidget;
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        className="CropImageViewActivity";
        setNeedStatistical(false);
        setContentView(R.layout.activity_crop_imageview);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

    private OnViewClickListener finishListener=new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            finish();
        }
    };

    @Override
    protected CoreWidget onCreateWidget() {
        cropImageWidget=findViewById(R.id.widget);
        // AppNavigator.onScanBitmap puts the bitmap under crop_image in the activity navigator
        // just before it opens this screen with the Scan.
        cropImageWidget.start(this);
        return cropImageWidget;
    }
}
