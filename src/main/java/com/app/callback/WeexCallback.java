package com.app.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * Result of an async job (upload, download, login ...): key is the result (a file key, a local
 * path ...), "" on failure; extra is optional data, usually null.
 */
public interface WeexCallback {
    /**
     * Implementations may get a null extra, so check it before use.
     */
    void weexCallback(String key, JSONObject extra);
}
