package com.app.model.protocol;

/**
 * Order reply: url is a page to pay in; without it the app pays through the SDK with the params.
 */
public class PaymentsP extends BaseProtocol {

    private String url;

    /**
     * SDK parameters (WeChat/Alipay), kept as the server sends them.
     */
    private String params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
