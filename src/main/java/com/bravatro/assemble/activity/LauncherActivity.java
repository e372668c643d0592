package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.controller.AppController;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.util.SPManager;

/**
 * 启动页: 请求客户端配置并保存在"auth_version"下，首次启动进入引导页，之后进入主页
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        AppController.getConfigController().requestClientConfig(new RequestDataCallback<ClientConfigP>() {
            @Override
            public void dataCallback(ClientConfigP config) {
                // A failed or missing config is not stored, but the app still moves on to the next
                // page.
                if (config != null && config.isErrorNone()) {
                    AppController.getActivityNavigator().putValue("auth_version", config);
                }
                // Defaults to true, so a fresh install goes to the guide page; nothing here sets
                // the flag.
                if (SPManager.getInstance().getBoolean("is_first_launcher", true)) {
                    goTo(FirstLauncherActivity.class);
                } else {
                    goTo(MainActivity.class);
                }
                // Finishes so that going back from the next page does not return here.
                finish();
            }
        });
    }
}
