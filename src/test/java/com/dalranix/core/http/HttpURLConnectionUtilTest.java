/*
 * Starts a JDK HttpServer on a free loopback port before each test. Its handler records the
 * request body in form and replies with whatever status and answer the test last set. The test
 * calls HttpURLConnectionUtil.request three times against it. Together these calls pin down
 * decryption, form encoding, the error status and that the caller's params list is left alone.
 */
package com.dalranix.core.http;

import com.dalranix.core.util.DESUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The exchange against a loopback server answering status and body as set.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpURLConnectionUtilTest {
    private HttpServer server;
    private String url;
    /**
     * These fields are volatile because the handler runs on the server's own thread while the test
     * thread writes status and answer and reads form.
     */
    private volatile int status;
    private volatile String answer;
    private volatile String form;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                form = IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8);
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void requestDecryptsWhereItCanAndLeavesTheParams() throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("title", "é"));

        status = 200;
        // A DES answer with a trailing newline, keyed with BaseHttpAccess.getKey, must come back
        // decrypted with the newline gone.
        answer = DESUtils.encryptDES("{\"ret\":0}", BaseHttpAccess.getKey()) + "\n";
        assertEquals("{\"ret\":0}", HttpURLConnectionUtil.request(url, params));
        // é is sent as its UTF-8 bytes C3 A9, percent-encoded, and a sig field follows the given
        // params.
        assertTrue(form, form.contains("title=%C3%A9") && form.contains("&sig="));

        // Text that is not DES cipher text is returned as is, only trimmed.
        answer = " {\"ret\":0,\"msg\":\"ok\"}\n";
        assertEquals("{\"ret\":0,\"msg\":\"ok\"}", HttpURLConnectionUtil.request(url, params));

        // A 500 must raise ServerException rather than return the body.
        status = 500;
        try {
            HttpURLConnectionUtil.request(url, params);
            fail("no ServerException on 500");
        } catch (ServerException e) {
            // expected
        }
        // sig was added to a copy, so the caller's list still holds only title.
        assertEquals(Arrays.<NameValuePair>asList(new BasicNameValuePair("title", "é")), params);
    }
}
