package com.app.model.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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

    /**
     * The SDK parameters of an order as JSON, empty when there are none or they can't be read.
     */
    public static JSONObject paramsOf(PaymentsP payments) {
        try {
            // A null order, null params or blank params give an empty object, and so does text
            // that is not a JSON object. Callers never get null.
            JSONObject json = payments == null ? null : JSON.parseObject(payments.getParams());
            return json == null ? new JSONObject() : json;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
