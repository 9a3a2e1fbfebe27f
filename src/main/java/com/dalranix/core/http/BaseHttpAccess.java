/*
 * Adds to BaseHttpAccessImpl a per-request setting of charset and two timeouts, applied on top of
 * the inherited client factory. It also hands out the DES key that HttpURLConnectionUtil uses to
 * decrypt answers.
 */
package com.dalranix.core.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Description: 请求配置与服务器返回内容的密钥
 */
public abstract class BaseHttpAccess extends BaseHttpAccessImpl {

    /**
     * DES key of the servers' encrypted answers (8 characters)
     */
    private static final String KEY = "q7Ld2xPa";

    /**
     * 请求配置, defaults as BaseHttpAccessImpl
     */
    public static class RequestConfig {
        public String charset = UTF8;
        public int connectTimeout = HTTP_CONNECT_TIMEOUT;
        public int timeout = HTTP_TIMEOUT;
    }

    protected static DefaultHttpClient getHttpClient(RequestConfig requestConfig) {
        // First builds the client for the config's charset, then overwrites its connection and
        // socket timeouts, both in milliseconds as HttpConnectionParams takes them.
        DefaultHttpClient client = getHttpClient(requestConfig.charset);
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, requestConfig.connectTimeout);
        HttpConnectionParams.setSoTimeout(params, requestConfig.timeout);
        return client;
    }

    public static String getKey() {
        return KEY;
    }
}
