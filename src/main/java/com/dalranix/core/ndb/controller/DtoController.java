/*
 * Maps one Dto class to its SQLite table by reflection. The constructor collects the @Column
 * fields of the class and all its superclasses, sorted by @Column.id, and every other method walks
 * that list. getColumnDefinitions builds the SQL column definitions, and toContentValues turns an
 * object into values for Database.insert and update. toList and toDto turn cursor rows back into
 * new objects through the no-argument constructor. The column name is @Column.name or else the
 * field name, and that one name links a field to its column in all three directions.
 */
package com.dalranix.core.ndb.controller;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalranix.core.ndb.Database;
import com.dalranix.core.ndb.Dto;
import com.dalranix.core.ndb.inject.Column;
import com.dalranix.core.ndb.inject.Table;
import com.dalranix.core.ndb.throwable.DBDataException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The per-class work: table name, columns, rows to objects, insert and update.
 */
public class DtoController<T extends Dto> {

    private final Class<T> clz;
    private final String tableName;
    /**
     * The @Column fields of the class and its superclasses, by @Column.id.
     */
    private final List<Field> fields = new ArrayList<Field>();

    public DtoController(Class<T> clz) {
        this.clz = clz;
        Table table = clz.getAnnotation(Table.class);
        // No @Table, or an empty name in it, falls back to the simple class name, so a class Note
        // maps to a table named Note.
        tableName = (table != null && table.name().length() > 0) ? table.name() : clz.getSimpleName();

        // Walking up the superclasses takes in Dto's id and status, which sort ahead of the
        // subclass columns in CREATE TABLE.
        for (Class<?> c = clz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    // setAccessible lets get and set reach Dto's protected status and any private
                    // fields of subclasses.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field f1, Field f2) {
                // Collections.sort is stable, so two fields with the same id keep their collection
                // order, with the subclass's field first.
                return Float.compare(f1.getAnnotation(Column.class).id(), f2.getAnnotation(Column.class).id());
            }
        });
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Column name to its definition, for CREATE TABLE, or for ADD COLUMN when adding is true:
     * SQLite adds a NOT NULL column only with a default, so there a column without def may be NULL.
     */
    public Map<String, String> getColumnDefinitions(boolean adding) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            // The SQL type comes from sqlType: whole numbers and booleans become INTEGER,
            // floating-point types become REAL, and everything else becomes TEXT.
            StringBuilder sb = new StringBuilder(columnName(field)).append(' ').append(sqlType(field.getType()));
            if (column.pk()) {
                sb.append(" PRIMARY KEY");
                // SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY, so aicr fits only
                // whole-number fields.
                if (column.aicr()) {
                    sb.append(" AUTOINCREMENT");
                }
            }
            // The text "null" in def means there is no default. A column with canull false and def
            // "null" therefore gets NOT NULL in CREATE TABLE but not in ADD COLUMN.
            if (!column.canull() && !(adding && "null".equals(column.def()))) {
                sb.append(" NOT NULL");
            }
            if (column.unique()) {
                sb.append(" UNIQUE");
            }
            if (!"null".equals(column.def())) {
                // def is pasted into the SQL as written, so a text default must carry its own
                // quotes, such as 'NORMAL'.
                sb.append(" DEFAULT ").append(column.def());
            }
            // The LinkedHashMap keeps the sorted field order. If two fields share a column name,
            // only the later one is kept.
            map.put(columnName(field), sb.toString());
        }
        return map;
    }

    /**
     * Every row of the cursor, which is closed afterwards.
     */
    public List<T> toList(Cursor cursor) {
        List<T> list = new ArrayList<T>();
        try {
            // Calling moveToNext from the starting position visits every row once, and adds
            // nothing for an empty cursor.
            while (cursor.moveToNext()) {
                list.add(toDto(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The cursor's current row; columns it doesn't have keep the field's value.
     */
    private T toDto(Cursor cursor) {
        T dto = null;
        try {
            // The class needs a no-argument constructor; without one, the row ends in a
            // DBDataException.
            Constructor<T> constructor = clz.getDeclaredConstructor();
            constructor.setAccessible(true);
            dto = constructor.newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(columnName(field));
                // A column missing from the result, as with a SELECT of only some columns, leaves
                // the field with the value the constructor gave it.
                if (index < 0) {
                    continue;
                }
                Object value = read(cursor, index, field.getType());
                // SQL NULL is skipped for a primitive field because Field.set can't unbox null.
                // The field keeps its initial value, so an int stays 0.
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(dto, value);
                }
            }
        } catch (Exception e) {
            // dto is still null here if creating the object itself failed.
            throw new DBDataException("can't map a row of " + tableName, e, dto);
        }
        return dto;
    }

    /**
     * Returns the new row's id.
     */
    public long insert(Database database, T dto) {
        return database.insert(tableName, toContentValues(dto));
    }

    /**
     * Updates the row with the dto's id, else inserts it keeping the id. Returns the id.
     */
    public long saveOrUpdate(Database database, T dto) {
        // A null id goes straight to insert, where the id is left out and SQLite assigns one.
        if (dto.id != null) {
            ContentValues values = toContentValues(dto);
            // id is taken out of the SET list because it is the key in the WHERE clause.
            values.remove("id");
            // Zero rows changed means no row has this id. The insert below then writes the id as
            // well, because toContentValues includes any non-null id, and that id is the rowid
            // returned.
            if (database.update(tableName, values, "id=?", dto.id) > 0) {
                return dto.id;
            }
        }
        return insert(database, dto);
    }

    /**
     * A null id is left out, so SQLite gives one.
     */
    private ContentValues toContentValues(T dto) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            Object value;
            try {
                value = field.get(dto);
            } catch (IllegalAccessException e) {
                throw new DBDataException(dto, e);
            }
            String name = columnName(field);
            // Only a null id is left out, so SQLite picks the next one. Any other null is stored
            // as NULL and overwrites the old value on update.
            if (value == null) {
                if (!"id".equals(name)) {
                    values.putNull(name);
                }
            } else if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            } else if (value instanceof Boolean) {
                // Binding stores a Boolean as 1 or 0, and read turns it back into a Boolean with
                // != 0.
                values.put(name, (Boolean) value);
            } else {
                // Any other type is stored as its toString text, and read gives back a String for
                // it.
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private static String columnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        // An empty @Column.name means the field's own name is used.
        return name.length() > 0 ? name : field.getName();
    }

    private static String sqlType(Class<?> type) {
        if (type == Integer.class || type == int.class || type == Long.class || type == long.class
                || type == Boolean.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        // Any other type, such as String, Short or an enum, gets TEXT affinity.
        return "TEXT";
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        // NULL is checked first so that callers can tell it apart from 0 or false.
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == Integer.class || type == int.class) {
            return cursor.getInt(index);
        }
        if (type == Long.class || type == long.class) {
            return cursor.getLong(index);
        }
        if (type == Double.class || type == double.class) {
            return cursor.getDouble(index);
        }
        if (type == Float.class || type == float.class) {
            return cursor.getFloat(index);
        }
        if (type == Boolean.class || type == boolean.class) {
            return cursor.getInt(index) != 0;
        }
        // Any other field type gets the column's text exactly as stored.
        return cursor.getString(index);
    }
}
