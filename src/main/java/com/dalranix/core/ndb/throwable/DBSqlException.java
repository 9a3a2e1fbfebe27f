/*
 * Unchecked exception for a failed SQL statement. One constructor passes the SQL through as the
 * message; the two varargs constructors build "sql[...], params[...]", with the parameters joined
 * by StringUtil.join using commas.
 */
package com.dalranix.core.ndb.throwable;

import com.dalranix.core.ndb.util.StringUtil;

/**
 * sql执行异常
 */
public class DBSqlException extends RuntimeException {

    public DBSqlException(String sql, Throwable throwable) {
        super(sql, throwable);
    }

    public DBSqlException(String sql, Throwable throwable, Object... params) {
        // A null sql prints as NULL. String arguments pick the String... overload below, and all
        // other arguments come here.
        super("sql[" + (sql == null ? "NULL" : sql) + "], params[" + StringUtil.join(params, ",") + "]", throwable);
    }

    public DBSqlException(String sql, Throwable throwable, String... params) {
        super("sql[" + (sql == null ? "NULL" : sql) + "], params[" + StringUtil.join(params, ",") + "]", throwable);
    }
}
