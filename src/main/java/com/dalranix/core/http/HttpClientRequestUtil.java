/*
 * Performs a signed form POST and returns the response body, decrypted when possible. request adds
 * the extra fields and signature from ExtraParamUtil and sends the form with a client from
 * BaseHttpAccess. Its finally block then removes the added fields and shuts the client down.
 */
package com.dalranix.core.http;

import com.dalranix.core.util.DESUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClientRequestUtil {
    
    protected static String request(String url, BaseHttpAccess.RequestConfig requestConfig, List<NameValuePair> params) throws IOException {
        DefaultHttpClient client = null;

        HttpResponse httpResp = null;
        String returnValue = null;

        ExtraParamUtil.add(params);
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

        try {
            client = BaseHttpAccess.getHttpClient(requestConfig);
            httpResp = client.execute(post);

            int httpStatusCode = httpResp.getStatusLine().getStatusCode();
            // Any status other than 200 becomes a ServerException, which dealException maps to
            // SERVER_EXCEPTION.
            if (httpStatusCode != HttpStatus.SC_OK) {
                throw new ServerException("The server has error,status code(" + httpStatusCode + "), please try again latter");
            }
            returnValue = dealNetworkResponse(httpResp);
            try {
                // If decryption with the key throws, the empty catch falls through and the trimmed
                // raw body is returned, so callers get either the decrypted text or the server's
                // unencrypted reply.
                return DESUtils.decryptDES(returnValue.trim(), BaseHttpAccess.getKey());
            } catch (Exception e) {
                // not decryptable: return the plain response
            }
        } finally {
            // Restores the caller's parameter list even when the request fails, so the same list
            // can be sent again without duplicated extras.
            ExtraParamUtil.remove(params);

            if (httpResp != null)
                httpResp.getEntity().consumeContent();// 释放entity
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return returnValue;
    }

     private static String dealNetworkResponse(HttpResponse httpResp) throws IOException {

        String entityValue = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
         if (entityValue != null)
             entityValue = entityValue.trim();
         return entityValue;
    }
}
