package com.app.model.protocol;

/**
 * Client theme reply.
 */
public class ClientThemesP extends BaseProtocol {
}
