package com.module.aboutme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.app.util.Util;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutMeWidget extends BaseWidget {

    public AboutMeWidget(Context context) {
        super(context);
    }

    public AboutMeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutMeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_about_me);
    }

    @Override
    protected void onAfterCreate() {
        // getAppName gives "" if the label lookup fails.
        setText(R.id.tv_app_name, Util.getAppName(getContext()));
        String version = "";
        try {
            // If the package is not found, version stays "".
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到版本号时不显示
        }
        // about_me_version takes the version string as its format argument.
        setText(R.id.tv_version, getContext().getString(R.string.about_me_version, version));
    }
}
