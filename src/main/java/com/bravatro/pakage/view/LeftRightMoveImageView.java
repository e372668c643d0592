package com.bravatro.pakage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 登录页背景图
 */
public class LeftRightMoveImageView extends AppCompatImageView {

    public LeftRightMoveImageView(Context context) {
        super(context);
    }

    /**
     * This attrs constructor is the one used when the view is inflated from XML.
     */
    public LeftRightMoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftRightMoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
