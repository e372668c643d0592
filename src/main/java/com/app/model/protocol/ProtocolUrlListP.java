package com.app.model.protocol;

import java.util.Map;

/**
 * Agreement urls by key (user, privacy ...).
 */
public class ProtocolUrlListP extends BaseProtocol {

    /**
     * null when the reply has no urls field; a key missing from the map gives null.
     */
    private Map<String, String> urls;

    public Map<String, String> getUrls() {
        return urls;
    }

    public void setUrls(Map<String, String> urls) {
        this.urls = urls;
    }
}
