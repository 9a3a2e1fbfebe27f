/*
 * Pairs a numeric result code with a user-facing message. Shared constants cover local network
 * failures (1001–1010) and server-side API errors. A template message holds a marker such as @MSG
 * or #PARAM_NAME, which format replaces on a fresh copy and leaves the constant unchanged.
 * Equality and hashing use only the code, so constants that share a code compare equal.
 */
package com.dalranix.core.http;

import com.dalranix.core.http.result.HttpResult;
import com.dalranix.core.util.GsonParser;

public class ReturnCode {
    public static final ReturnCode SUCCESS = new ReturnCode(0, "ok");

    /**
     * 9000 marks a boundary; isServerError treats it as a server code because it lies outside
     * 1000–1100.
     */
    public static final ReturnCode SERVER_ERROR_START = new ReturnCode(9000, "服务器错误码开始点");
    public static final ReturnCode JSON_ERROR = new ReturnCode(1001, "服务器返回内容格式错误 @MSG");
    public static final ReturnCode NETWORK_UNUSABLE = new ReturnCode(1002, "您的设备网络不可用");
    public static final ReturnCode UNKNOWN_ERROR = new ReturnCode(1003, "未知错误 @MSG");
    public static final ReturnCode JSON_DATA_ERROR = new ReturnCode(1004, "服务器返回内容错误");
    public static final ReturnCode SERVER_UNUSABLE = new ReturnCode(1005, "连接不上网络服务器");
    /**
     * Has the same code as SERVER_UNUSABLE with a different message; equals treats all four 1005
     * constants as one value.
     */
    public static final ReturnCode ConnectTimeoutException = new ReturnCode(1005, "连接不上网络服务器(ConnectTimeoutException)");
    public static final ReturnCode HttpHostConnectException = new ReturnCode(1005, "连接不上网络服务器(HttpHostConnectException)");
    public static final ReturnCode UnknownHostException = new ReturnCode(1005, "连接不上网络服务器(UnknownHostException)");
    public static final ReturnCode NO_DATA_RETURN_FROM_SERVICE = new ReturnCode(1006, "服务器没有返回内容");
    public static final ReturnCode SERVER_EXCEPTION = new ReturnCode(1007, "网络服务器发生异常，请与管理员联系");
    public static final ReturnCode CONNECT_TIMEOUT = new ReturnCode(1008, "连接服务器超时");
    public static final ReturnCode CONNECT_TIMEOUT_SocketTimeoutException = new ReturnCode(1008, "连接服务器超时(SocketTimeoutException)");
    public static final ReturnCode SOCKET_TIMEOUT = new ReturnCode(1009, "服务器处理超时");
    public static final ReturnCode NETWORK_IO_ERROR = new ReturnCode(1010, "网络错误");

    /**
     * Shares 18005 with HOST_API_HOST_NO_NETWORK, so the two are equal under equals.
     */
    public static final ReturnCode HOST_API_REQUEST_PARAMETER_ERROR = new ReturnCode(18005, "请求参数格式错误#PARAM_NAME,ErrCode:18005");
    public static final ReturnCode HOST_API_NO_SIG_PARAMS = new ReturnCode(18002, "没有传入签名值,ErrCode:18002");
    public static final ReturnCode HOST_API_SIG_ERROR = new ReturnCode(18003, "签名错误,ErrCode:18003");
    public static final ReturnCode HOST_API_NO_API_SUPPORT = new ReturnCode(18004, "没有找到对应的API,ErrCode:18004");
    public static final ReturnCode HOST_API_HOST_NO_NETWORK = new ReturnCode(18005, "您的主机网络不可用，请检查！,ErrCode:18005");

    //同步密钥错误
    public final static ReturnCode YUN_POS_SYNC_KEY_ERROR = new ReturnCode(9507,"同步密钥错误");
    

    String msg;
    int code;

    public ReturnCode(int code, String msg) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReturnCode that = (ReturnCode) o;

        if (code != that.code) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return code;
    }

    public ReturnCode format(String format) {
        ReturnCode r = new ReturnCode(code, this.msg);
        r.msg = r.msg.replace("@MSG", format);
        return r;
    }

    /**
     * Replaces any given marker, for example format("#PARAM_NAME", "id") on
     * HOST_API_REQUEST_PARAMETER_ERROR.
     */
    public ReturnCode format(String pattern, String value) {
        return new ReturnCode(this.code, this.msg.replace(pattern, value));
    }

    public String toHttpResultJsonString() {
        return GsonParser.gson.toJson(new HttpResult<>(this));
    }

    /**
     * Changes this instance in place. Adding the prefix only when msg does not already start with
     * str stops repeated calls from stacking the same prefix. On a static constant, the new
     * message is seen everywhere that constant is used.
     */
    public void insertMsg(String str) {
        if(msg==null){
            msg = "";
        }
        if (!msg.startsWith(str)) {
            msg = str + msg;
        }
    }

    // 1000-1100 are local (client side) error codes
    public static boolean isServerError(int returnCode) {
        // Example: 1005 gives false (local), 18003 gives true, and SUCCESS's 0 also gives true
        // because it is below 1000.
        return returnCode < 1000 || returnCode > 1100;
    }
}
