package com.app.model.protocol.bean;

/**
 * Third-party sign-in: the auth code and its platform (e.g. "weixin").
 */
public class ThirdLogin {
    private String code;
    /**
     * platform is free text; nothing here checks it against known platform names.
     */
    private String platform;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
