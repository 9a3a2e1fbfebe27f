/*
 * Parses a JSON reply into an HttpResult through the shared Gson instance. format takes a generic
 * type supplied by the caller, and the other two build a TypeToken for Boolean or String data.
 */
package com.dalranix.core.http;

import com.google.gson.reflect.TypeToken;
import com.dalranix.core.http.result.HttpResult;
import com.dalranix.core.util.GsonParser;

import java.lang.reflect.Type;

public class HttpResultUtils {
    public static <T> HttpResult<T> format(Type type, String httpResultJson) {
        return GsonParser.gson.fromJson(httpResultJson,type);
    }

    public static HttpResult<Boolean> formatBoolean(String httpResultJson) {
        return GsonParser.gson.fromJson(httpResultJson,new TypeToken<HttpResult<Boolean>>() {
        }.getType());
    }
    public static HttpResult<String> formatString(String httpResultJson) {
        return GsonParser.gson.fromJson(httpResultJson,new TypeToken<HttpResult<String>>() {
        }.getType());
    }
}
