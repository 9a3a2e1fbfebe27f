/*
 * Shared helpers for HTTP access subclasses: they build Apache DefaultHttpClient instances with
 * fixed timeouts and a charset, turn an exception from a request into a ReturnCode, and send a
 * plain string POST. request takes its client from getHttpClient. Callers hand whatever a request
 * throws to dealException, which gives back a code and a message. Method pairs an endpoint name
 * with its cache settings.
 */
package com.dalranix.core.http;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * Description: 基类
 */
public  abstract class BaseHttpAccessImpl {

	/**
	 * Default charset name passed on by the no-argument getHttpClient; request encodes its body
	 * with "UTF-8" directly.
	 */
	protected static final String UTF8 = "utf-8";
	/**
	 * Read timeout and connection-manager wait, in milliseconds (30 s); the connect timeout below
	 * is much shorter at 5 s.
	 */
	protected static final int HTTP_TIMEOUT = 30000;

	protected static final int HTTP_CONNECT_TIMEOUT = 5000;
	
	/**
	 * 本地连接异常
	 * @param e
	 */
    protected static  ReturnCode dealException(Exception e) {
        ReturnCode ret = ReturnCode.UNKNOWN_ERROR;
        // The checks run from most specific to least. ConnectTimeoutException,
        // SocketTimeoutException, HttpHostConnectException, UnknownHostException and
        // ServerException are all IOException subclasses, so the IOException branch must stay
        // after them or they would all map to NETWORK_IO_ERROR.
        if (e instanceof HttpHostConnectException || e instanceof UnknownHostException) {
            ret = ReturnCode.SERVER_UNUSABLE;
        } else if (e instanceof JSONException) {
            // format copies the constant and puts the exception message where @MSG stands, so the
            // shared JSON_ERROR keeps its template.
            ret = ReturnCode.JSON_ERROR.format(e.getMessage());
        } else if (e instanceof ConnectTimeoutException) {
            ret = ReturnCode.CONNECT_TIMEOUT;
        } else if (e instanceof SocketTimeoutException) {
            ret = ReturnCode.SOCKET_TIMEOUT;
        } else if (e instanceof ServerException) {
            ret = ReturnCode.SERVER_EXCEPTION;
        } else if (e instanceof IOException) {
            ret = ReturnCode.NETWORK_IO_ERROR;
        } else {
            ret = ReturnCode.UNKNOWN_ERROR.format(e.getMessage());
        }
        
        return ret;
    }

    protected static DefaultHttpClient getHttpClient(String charset) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, HTTP_CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
        // Also limits how long a request waits for a connection from the connection manager.
        ConnManagerParams.setTimeout(params, HTTP_TIMEOUT);
        HttpProtocolParams.setContentCharset(params, charset);
        return client;
    }


    protected static DefaultHttpClient getHttpClient() {
        return getHttpClient(UTF8);
    }


    /**
     * Names an endpoint and carries its cache settings; toString returns the name, so a Method
     * prints as that name in string concatenation.
     */
    protected static class Method {
        public String name = "";
        public CacheConfig cacheConfig;

        public Method(String name) {
            this.name = name;

            // The one-argument constructor defaults to a CacheConfig with caching off and time -1.
            cacheConfig = new CacheConfig();
        }

        public Method(String name, CacheConfig cacheConfig) {
            this.name = name;
            this.cacheConfig = cacheConfig;
        }

        @Override
        public String toString() {
            return name;
        }

        public static class CacheConfig {
            public boolean cache = false;

            /**
             * Stays -1 unless the two-argument constructor sets it.
             */
            public long time = -1;

            public CacheConfig() {
                super();
            }

            public CacheConfig(boolean cache, long time) {
                this.cache = cache;
                this.time = time;
            }

        }

    }

    /**
     * Posts postPara as a UTF-8 string body to url, or sends an empty POST when postPara is null,
     * using a fresh client. It returns the whole response body decoded as UTF-8 whatever the
     * status code is, and network errors propagate as IOException.
     */
    protected static String request(String url, String postPara) throws IOException {

        DefaultHttpClient httpClient = BaseHttpAccessImpl.getHttpClient();
        HttpPost post = new HttpPost(url);
        if(postPara != null)
            post.setEntity(new StringEntity(postPara, "UTF-8"));
        HttpResponse httpResp = httpClient.execute(post);
        return EntityUtils.toString(httpResp.getEntity(), "UTF-8");
    }

}
