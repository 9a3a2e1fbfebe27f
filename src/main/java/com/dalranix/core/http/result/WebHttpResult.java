/*
 * Simpler reply shape with a success flag, a message and a payload. The data constructor always
 * marks success; the other constructor carries a flag and a message without a payload.
 */
package com.dalranix.core.http.result;

public class WebHttpResult<T> {

    private Boolean success;

    private String message;

    private T data;

    public WebHttpResult(T data) {
        this.success = Boolean.TRUE;
        this.data = data;
    }

    public WebHttpResult(Boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        // A null flag counts as failure, and the check avoids the NullPointerException that
        // unboxing null would throw.
        return success != null && success;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
