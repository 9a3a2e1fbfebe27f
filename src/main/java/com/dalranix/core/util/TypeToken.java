/*
 * Wraps Gson's TypeToken.getParameterized to build a parameterized Type from classes, for
 * GsonParser.fromJson(String, Type).
 */
package com.dalranix.core.util;

import java.lang.reflect.Type;

public class TypeToken {

    /**
     * The parameterized type raw&lt;args&gt;, e.g. getType(List.class, Line.class) is List&lt;Line&gt;.
     */
    public static Type getType(Class raw, Class... args) {
        return com.google.gson.reflect.TypeToken.getParameterized(raw, args).getType();
    }
}
