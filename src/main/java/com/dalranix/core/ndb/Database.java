/*
 * Wraps one SQLiteDatabase so each statement can be logged, and any SQLException comes back as a
 * DBSqlException that carries the SQL and its arguments. insert and update build parameterised
 * statements from the ContentValues keys and both run through execute. execute binds every
 * argument and closes the compiled statement. The transaction methods pass through unchanged, so
 * begin, setTransactionSuccessful and endTransaction must be paired as SQLiteDatabase requires,
 * with endTransaction in a finally block.
 */
package com.dalranix.core.ndb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.dalranix.core.ndb.throwable.DBSqlException;
import com.dalranix.core.ndb.util.ContentValues2xUtil;

import java.util.Arrays;
import java.util.Set;

/**
 * Wraps the SQLiteDatabase. Transactions belong to the thread, so every write of this thread
 * between beginTransaction and endTransaction joins the one open.
 */
public class Database {
    private static final String TAG = "Database";

    private final SQLiteDatabase db;
    /**
     * This is fixed when the object is built; when it is true, every argument value is written to
     * the log along with the SQL.
     */
    private final boolean printSQL;

    public Database(SQLiteDatabase db, boolean printSQL) {
        this.db = db;
        this.printSQL = printSQL;
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void execSQL(String sql, Object... args) {
        print(sql, args);
        try {
            db.execSQL(sql, args);
        } catch (SQLException e) {
            throw new DBSqlException(sql, e, args);
        }
    }

    public Cursor rawQuery(String sql, String... args) {
        print(sql, args);
        try {
            // The returned cursor belongs to the caller, who must close it; DBInterface's helpers
            // close theirs after reading.
            return db.rawQuery(sql, args);
        } catch (SQLException e) {
            throw new DBSqlException(sql, e, args);
        }
    }

    /**
     * Returns the new row's id.
     */
    public long insert(String table, ContentValues values) {
        // The order of this key set drives both the column list and the args, so names and values
        // stay aligned. Keys id and name give "INSERT INTO t (id,name) VALUES (?,?)" with the args
        // in that order.
        Set<String> keys = ContentValues2xUtil.keySet(values);
        Object[] args = new Object[keys.size()];
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        int i = 0;
        for (String key : keys) {
            names.append(i > 0 ? "," : "").append(key);
            marks.append(i > 0 ? ",?" : "?");
            // values.get returns the stored boxed value, and bindObjectToProgram binds it
            // according to its type.
            args[i++] = values.get(key);
        }
        return execute("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")", args, true);
    }

    /**
     * Returns the count of rows changed.
     */
    public int update(String table, ContentValues values, String where, Object... whereArgs) {
        Set<String> keys = ContentValues2xUtil.keySet(values);
        // The value args come first and the where args after them, matching the order of the ?
        // marks in SET and then WHERE. Values {a,b} with where "id=?" give args [a, b, id].
        Object[] args = new Object[keys.size() + whereArgs.length];
        StringBuilder sets = new StringBuilder();
        int i = 0;
        for (String key : keys) {
            sets.append(i > 0 ? "," : "").append(key).append("=?");
            args[i++] = values.get(key);
        }
        System.arraycopy(whereArgs, 0, args, i, whereArgs.length);
        // executeUpdateDelete returns an int count, so casting back from long loses nothing.
        return (int) execute("UPDATE " + table + " SET " + sets + " WHERE " + where, args, false);
    }

    /**
     * Runs an INSERT, returning the new row's id, or an UPDATE, returning the count of rows changed.
     */
    private long execute(String sql, Object[] args, boolean insert) {
        print(sql, args);
        try {
            SQLiteStatement statement = db.compileStatement(sql);
            try {
                for (int i = 0; i < args.length; i++) {
                    // Statement parameters are numbered from 1, hence i + 1.
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
                }
                return insert ? statement.executeInsert() : statement.executeUpdateDelete();
            } finally {
                // The statement is closed in finally, so a failed bind or execution doesn't leave
                // the compiled statement open.
                statement.close();
            }
        } catch (SQLException e) {
            throw new DBSqlException(sql, e, args);
        }
    }

    private void print(String sql, Object[] args) {
        if (printSQL) {
            Log.d(TAG, sql + " " + Arrays.toString(args));
        }
    }
}
