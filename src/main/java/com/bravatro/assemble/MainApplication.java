package com.bravatro.assemble;

import com.app.controller.BaseApplication;
import com.app.controller.action.ActivityNavigatorImpl;
import com.app.controller.action.GlideImageController;
import com.app.model.RuntimeData;
import com.bravatro.assemble.navigation.AppNavigator;

/**
 * 应用入口: sets up the runtime data, the image loader and the app's navigator (the account API).
 */
public class MainApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        RuntimeData runtimeData = RuntimeData.getInstance();
        // Runtime data is set up first because the image loader and the navigator below read its
        // URL and config.
        runtimeData.init(this);
        GlideImageController.getInstance().init(this, runtimeData.getURL(""));

        ActivityNavigatorImpl navigator = ActivityNavigatorImpl.getInstance();
        navigator.initConfig(this, runtimeData.getAppConfig(), runtimeData);
        AppNavigator appNavigator = new AppNavigator();
        navigator.setAccountApi(appNavigator);
        // 恢复上次保存的登录账号
        appNavigator.refreshAccount();
    }
}
