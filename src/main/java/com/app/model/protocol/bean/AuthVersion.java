package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Client config base; the whole config is kept under the "auth_version" key. auth_version true
 * marks the review (auth) build: AuthMainWidget, phone login without one-key login.
 */
public class AuthVersion extends BaseProtocol {

    /**
     * false when the reply omits the field, so the normal build is the default.
     */
    private boolean auth_version;

    public boolean isAuth_version() {
        return auth_version;
    }

    public void setAuth_version(boolean auth_version) {
        this.auth_version = auth_version;
    }
}
