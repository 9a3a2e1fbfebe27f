/*
 * Holds one shared Gson and converts between JSON strings and objects through it; the Type
 * overload takes the result of TypeToken.getType for generic targets.
 */
package com.dalranix.core.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's one Gson: static and transient fields are left out, nulls are not written.
 */
public class GsonParser {

    /**
     * The field is public and not final, so code elsewhere can replace it, which changes how every
     * call here reads and writes JSON.
     */
    public static Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * For generic types, e.g. TypeToken.getType(HttpResult.class, AndroidAppDataSynResult.class).
     */
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
