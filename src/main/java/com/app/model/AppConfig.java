package com.app.model;

/**
 * App build settings sent to the server (base_xcode = version code of the app).
 */
public class AppConfig {

    /**
     * Stays empty until RuntimeData.getAppConfig fills it with the version code.
     */
    private String base_xcode = "";

    public String getBase_xcode() {
        return base_xcode;
    }

    public void setBase_xcode(String base_xcode) {
        this.base_xcode = base_xcode;
    }
}
