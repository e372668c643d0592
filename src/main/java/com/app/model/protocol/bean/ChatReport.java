package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Reply of a chat report.
 */
public class ChatReport extends BaseProtocol {
}
