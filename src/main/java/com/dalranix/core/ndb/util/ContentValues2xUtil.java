/*
 * Returns the key names of a ContentValues. Newer platforms use the public keySet(); older ones
 * read the private "mValues" HashMap by reflection. A reflection failure is wrapped in a
 * RuntimeException.
 */
package com.dalranix.core.ndb.util;

import android.content.ContentValues;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Set;

public class ContentValues2xUtil {
    public static Set<String> keySet(ContentValues initialValues) {
        Set<String> set;
        // Strictly greater, so HONEYCOMB itself takes the reflection path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            set = initialValues.keySet();
        } else {
            try {
                Field field = ContentValues.class.getDeclaredField("mValues");
                field.setAccessible(true);
                @SuppressWarnings("unchecked")
                HashMap<String, Object> values = (HashMap<String, Object>) field.get(initialValues);
                // HashMap.keySet() is a live view, so later changes to the ContentValues show
                // through the returned set.
                set = values.keySet();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return set;
    }
}
