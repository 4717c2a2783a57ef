/*
 * Generic envelope pairing a payload of type T with a success flag and an error code and message.
 * Both error strings start as "" rather than null, so callers read "" until a setter runs.
 */
package com.galnero.mingcha.entity;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    private T data;
    private boolean success;
    private String error_code = "";
    private String error_message = "";

    public T getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    /**
     * Returns error_message. Its setter is setError_message, not setMessage.
     */
    public String getMessage() {
        return error_message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // error_code is left out of this string form.
        return "BaseResponse{" +
                "data=" + data +
                ", success=" + success +
                ", message='" + error_message + '\'' +
                '}';
    }
}
