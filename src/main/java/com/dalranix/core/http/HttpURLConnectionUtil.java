/*
 * Sends one form POST over HttpURLConnection and reads the whole answer as UTF-8 text. The extra
 * params are added before the body is built. In the finally block they are taken out again and the
 * connection is closed, whether the call returns or throws. Only a successfully read body reaches
 * the decryption step.
 */
package com.dalranix.core.http;

import com.dalranix.core.util.DESUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * The exchange of HttpClientRequestUtil over java.net.HttpURLConnection.
 */
public class HttpURLConnectionUtil {

    /**
     * POSTs params (with ExtraParamUtil's, removed again afterwards) as a UTF-8 form and returns the
     * trimmed body, decrypted with BaseHttpAccess.getKey() where it is encrypted.
     */
    public static String request(String url, List<NameValuePair> params) throws IOException {
        HttpURLConnection conn = null;
        String returnValue;

        ExtraParamUtil.add(params);
        try {
            // The body is built only after ExtraParamUtil.add, so the extra params are in the
            // posted form.
            byte[] body = URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(BaseHttpAccessImpl.HTTP_CONNECT_TIMEOUT);
            conn.setReadTimeout(BaseHttpAccessImpl.HTTP_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length streaming sends a Content-Length header and writes the body without
            // buffering it. The length is the count of encoded bytes, not of characters.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream os = conn.getOutputStream();
            try {
                os.write(body);
            } finally {
                os.close();
            }

            int httpStatusCode = conn.getResponseCode();
            // Any final status other than 200 becomes a ServerException before the body is read.
            if (httpStatusCode != HttpURLConnection.HTTP_OK) {
                throw new ServerException("The server has error,status code(" + httpStatusCode + "), please try again latter");
            }
            InputStream is = conn.getInputStream();
            try {
                returnValue = IOUtils.toString(is, "UTF-8").trim();
            } finally {
                is.close();
            }
        } finally {
            ExtraParamUtil.remove(params);
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Decryption is tried on every body. If DESUtils throws, the text is returned exactly as
        // read, so the caller can't tell which of the two paths produced the result.
        try {
            return DESUtils.decryptDES(returnValue, BaseHttpAccess.getKey());
        } catch (Exception e) {
            // not decryptable: return the plain response
        }
        return returnValue;
    }
}
