package com.app.model.protocol;

/**
 * General reply of an action (error fields only).
 */
public class GeneralResultP extends BaseProtocol {
}
