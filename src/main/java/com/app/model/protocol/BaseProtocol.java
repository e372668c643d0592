package com.app.model.protocol;

/**
 * Common part of every server reply: error (0 = none), error_code, error_reason and paging.
 */
public class BaseProtocol {

    public static final int ERROR_NONE = 0;

    /**
     * Defaults to ERROR_NONE, so a reply without an error field counts as success.
     */
    private int error = ERROR_NONE;

    private int error_code;

    private String error_reason;

    /**
     * Paging fields stay 0 when the reply has none.
     */
    private int current_page;

    private int total_page;

    public boolean isErrorNone() {
        return error == ERROR_NONE;
    }

    /**
     * Same test as isErrorNone; error_code plays no part in either.
     */
    public boolean isSuccess() {
        return error == ERROR_NONE;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_reason() {
        return error_reason;
    }

    public void setError_reason(String error_reason) {
        this.error_reason = error_reason;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
