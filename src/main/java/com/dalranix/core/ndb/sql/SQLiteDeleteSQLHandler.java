/*
 * Builds a DELETE statement by joining strings. For example, create("t", "id=1") gives "DELETE
 * FROM t WHERE id=1", while a null or empty clause gives "DELETE FROM t", which matches every row.
 */
package com.dalranix.core.ndb.sql;

import android.text.TextUtils;

public class SQLiteDeleteSQLHandler {
    public static String create(String table, String whereClause) {
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ").append(table);
        sql.append((TextUtils.isEmpty(whereClause)) ? "" : " WHERE " + whereClause);
        return sql.toString();
    }
}
