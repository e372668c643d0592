package com.app.activity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 主页Widget：管理Tab，自己处理返回键
 */
public abstract class BaseMainWidget extends BaseWidget {

    public BaseMainWidget(Context context) {
        super(context);
    }

    public BaseMainWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMainWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Switches to the named tab. Because the widget is of this type, BaseActivity routes every
     * back key here.
     */
    public abstract void switchTab(String tab);
}
