/*
 * Two small string helpers. CheckAndCreateTableUtil builds the comma-separated column list of
 * CREATE TABLE with join.
 */
package com.dalranix.core.ndb.util;

public class StringUtil {
    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * A null array gives "", a null item gives "null".
     */
    public static String join(Object[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                // StringBuilder.append(Object) uses toString, so join of ["a","b"] with "," gives
                // "a,b".
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }
}
