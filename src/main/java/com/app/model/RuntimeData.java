package com.app.model;

import com.bravatro.assemble.R;

/**
 * App runtime data: server urls and the app config on top of BaseRuntimeData.
 */
public class RuntimeData extends BaseRuntimeData {

    private AppConfig appConfig;

    /**
     * Package-private, so instances come only through BaseRuntimeData.getInstance.
     */
    RuntimeData() {
    }

    public static RuntimeData getInstance() {
        return BaseRuntimeData.getInstance();
    }

    /**
     * base_url + path, e.g. getURL("/api/users/info"); the system property base_url, where set,
     * points the app at another server
     */
    public String getURL(String path) {
        // The path is appended as is and needs its own leading slash. getContext is null before
        // init.
        return System.getProperty("base_url", getContext().getString(R.string.base_url)) + path;
    }

    public AppConfig getAppConfig() {
        // Built on first use and then cached; setAppConfig replaces it.
        if (appConfig == null) {
            appConfig = new AppConfig();
            // base_xcode = the installed version code
            try {
                appConfig.setBase_xcode(String.valueOf(getContext().getPackageManager()
                        .getPackageInfo(getContext().getPackageName(), 0).versionCode));
            } catch (Exception e) {
                // "1" when the package info can't be read.
                appConfig.setBase_xcode("1");
            }
        }
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }
}
