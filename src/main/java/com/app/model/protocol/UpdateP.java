package com.app.model.protocol;

/**
 * App update check reply.
 */
public class UpdateP extends BaseProtocol {
}
