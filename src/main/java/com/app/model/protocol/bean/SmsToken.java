package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Reply of /api/users/sms_code; sms_token goes with the code to login.
 */
public class SmsToken extends BaseProtocol {
    /**
     * Null when the reply carried no sms_token.
     */
    private String sms_token;

    public String getSms_token() {
        return sms_token;
    }

    public void setSms_token(String sms_token) {
        this.sms_token = sms_token;
    }
}
