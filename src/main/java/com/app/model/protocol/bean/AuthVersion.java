package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Client config base; the whole config is kept under the "auth_version" key.
 */
public class AuthVersion extends BaseProtocol {
}
