/*
 * Static entry points that build SQL for a Dto class's table and run it on the database that
 * DBHelper.getDatabase returns. Table names and row mapping come from one shared
 * DtoControllerCreator. Queries go through rawQuery and are mapped by the controller's toList,
 * which closes the cursor. The where, set and ORDER BY texts are pasted into the SQL as given.
 * readByWhere takes no args, so its where has no ? marks to fill.
 */
package com.dalranix.core.ndb;

import android.database.Cursor;

import com.dalranix.core.ndb.config.DBHelper;
import com.dalranix.core.ndb.controller.DtoController;
import com.dalranix.core.ndb.controller.DtoControllerCreator;

import java.util.List;

/**
 * Static access to the app's database, the one DBHelper.config opened.
 */
public class DBInterface {
    private static final DtoControllerCreator creator = new DtoControllerCreator();

    /**
     * Null when no row has this id.
     */
    public static <T extends Dto> T read(Class<T> clz, String id) {
        // The id is bound as text, and SQLite applies the INTEGER affinity of the id column to it,
        // so "5" matches id 5. Only the first row is used.
        List<T> list = query(clz, "SELECT * FROM " + getTableName(clz) + " WHERE id=?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Every row, DELETE ones too.
     */
    public static <T extends Dto> List<T> readAll(Class<T> clz) {
        return query(clz, "SELECT * FROM " + getTableName(clz));
    }

    public static <T extends Dto> List<T> readByWhere(Class<T> clz, String where) {
        return query(clz, "SELECT * FROM " + getTableName(clz) + " WHERE " + where);
    }

    /**
     * Page 1 is the first pageSize rows. where may end in ORDER BY.
     */
    public static <T extends Dto> List<T> readByWhere(Class<T> clz, String where, int pageIndex, int pageSize) {
        // LIMIT and OFFSET are bound as strings. For pageIndex 3 and pageSize 20 the offset is
        // (3-1)*20 = 40, which gives rows 41 to 60.
        return query(clz, "SELECT * FROM " + getTableName(clz) + " WHERE " + where + " LIMIT ? OFFSET ?",
                String.valueOf(pageSize), String.valueOf((pageIndex - 1) * pageSize));
    }

    public static boolean existByWhere(Class<? extends Dto> clz, String where, String... args) {
        // cursorToLong reads the single COUNT(*) value and closes the cursor.
        Long count = cursorToLong(rawQuery("SELECT COUNT(*) FROM " + getTableName(clz) + " WHERE " + where, args));
        return count != null && count > 0;
    }

    /**
     * set and where are SQL, as "openCount=openCount+1" and "id=?"; args fill the ? marks.
     */
    public static void updateByWhere(Class<? extends Dto> clz, String set, String where, Object... args) {
        execSQL("UPDATE " + getTableName(clz) + " SET " + set + " WHERE " + where, args);
    }

    public static void execSQL(String sql, Object... args) {
        // This goes through Database.execSQL, so a failing statement throws DBSqlException.
        openReadableDatabase().execSQL(sql, args);
    }

    public static Cursor rawQuery(String sql, String... args) {
        return openReadableDatabase().rawQuery(sql, args);
    }

    /**
     * The first column of the first row, null for SQL NULL or no row. The cursor is closed.
     */
    public static Long cursorToLong(Cursor cursor) {
        try {
            // Checking isNull before getLong keeps SQL NULL apart from a stored 0.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getTableName(Class<? extends Dto> clz) {
        // A controller is built through the shared creator just to read its name, which is
        // @Table.name or else the simple class name.
        return creator.create(clz).getTableName();
    }

    /**
     * The app's database; it writes too.
     */
    public static Database openReadableDatabase() {
        // This returns null before DBHelper.config has run, so every static method here then fails
        // with a NullPointerException.
        return DBHelper.getDatabase();
    }

    static <T extends Dto> DtoController<T> controller(Class<T> clz) {
        return creator.create(clz);
    }

    /**
     * A null database means the app's one.
     */
    static Database database(Database database) {
        return database != null ? database : openReadableDatabase();
    }

    private static <T extends Dto> List<T> query(Class<T> clz, String sql, String... args) {
        return controller(clz).toList(rawQuery(sql, args));
    }
}
