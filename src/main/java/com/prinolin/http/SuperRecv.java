/*
 * Base for response objects. Unset fields stay 0, false and null, so a reply without success reads
 * as a failure whatever error_code holds.
 */
package com.prinolin.http;

/**
 * 回调参数基类：error_code 为 0 且 success 为 true 表示成功，否则 error_message 说明原因
 */
public class SuperRecv {
    private int error_code;
    private boolean success;
    private String error_message;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
