/*
 * Common envelope for a network reply: a numeric code, its message, a sequence id and a typed
 * payload. The ReturnCode constructors copy both the code and the message from the enum constant.
 * The predicates sort the code into success, network-unusable, connect-timeout, socket-timeout and
 * server-error cases.
 */
package com.dalranix.core.http.result;

import com.dalranix.core.http.ReturnCode;

public class HttpResult<T> {

    /**
     * 网络返回标志
     */
    private int ret;

    /**
     * ret的msg输出
     */
    private String msg;

    /**
     * Has no setter and no constructor assigns it, so it stays 0 unless a reflective parser fills
     * it.
     */
    private long seqid = 0;

    /**
     * 返回的数据
     */
    private T data = null;

    /**
     * Leaves ret at 0, msg null and data null.
     */
    public HttpResult() {
    }

    public HttpResult(ReturnCode ret) {
        this.ret = ret.getCode();
        this.msg = ret.getMsg();
    }

    public HttpResult(ReturnCode ret, T data) {
        this.ret = ret.getCode();
        this.msg = ret.getMsg();
        this.data = data;
    }

    /**
     * Sets only the payload; ret stays 0 and msg stays null.
     */
    public HttpResult(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return ReturnCode.SUCCESS.getCode() == ret;
    }

    public boolean isNetworkError() {
        return ReturnCode.NETWORK_UNUSABLE.getCode() == ret;
    }

    public boolean isConnectTimeout() {
        return ReturnCode.CONNECT_TIMEOUT.getCode() == ret;
    }

    public boolean isServerTimeout() {
        return ReturnCode.SOCKET_TIMEOUT.getCode() == ret;
    }

    public boolean isServerError() {
        // Strictly greater: a code equal to SERVER_ERROR_START does not count as a server error.
        return ret > ReturnCode.SERVER_ERROR_START.getCode();
    }

    public int getCode() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public long getSeqid() {
        return seqid;
    }

    public T getData() {
        return data;
    }
}
