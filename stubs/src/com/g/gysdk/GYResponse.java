// Stand-in for GYResponse of the Getui GY one-key login SDK (com.g.gysdk), which no registry serves.
// msg is JSON; on success it holds {"data":{"token":"..."}}.
package com.g.gysdk;

public class GYResponse {
    private final int code;
    private final String msg;
    private final String operator;

    public GYResponse(int code, String msg, String operator) {
        this.code = code;
        this.msg = msg;
        this.operator = operator;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOperator() {
        return operator;
    }

    public boolean isSuccess() {
        return code == GYManager.CODE_SUCCESS;
    }
}
