/*
 * Maps plain Java objects to SQLite rows by reflection. Every public method first resolves a
 * cached TableInfo through table(), which creates the table if needed, then builds SQL with ?
 * placeholders and a matching argument list; values pass through toDb before binding, and rows
 * read back become new instances through fromDb. The helper's schema version never changes and its
 * callbacks do nothing, so tables come into being only through table().
 */
package com.orm.orm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.orm.orm.db.annotation.Default;
import com.orm.orm.db.annotation.Ignore;
import com.orm.orm.db.annotation.PrimaryKey;
import com.orm.orm.db.annotation.Table;
import com.orm.orm.db.assit.QueryBuilder;
import com.orm.orm.db.assit.WhereBuilder;
import com.orm.orm.db.model.ColumnsValue;
import com.orm.orm.db.model.ConflictAlgorithm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于 SQLite 的实体数据库。
 * 表名取 @Table，列名即 Java 字段名（含父类字段，@Ignore 和 static 字段除外），表在第一次用到时创建。
 * String 存 TEXT，整数和 boolean 存 INTEGER，浮点存 REAL，其他可序列化对象（如 ArrayList）序列化后存 BLOB。
 */
public class DataBase {

    /**
     * getWritableDatabase returns the same open database on each call, which lets save(Collection)
     * wrap the single saves in one transaction.
     */
    private final SQLiteOpenHelper helper;
    /**
     * Per-class TableInfo cache, touched only inside the synchronized table().
     */
    private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

    public DataBase(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 按主键插入或替换
     */
    public long save(Object entity) {
        // Arguments follow t.fields order, the same as the column list in insertSql, since both
        // come from one walk over the fields.
        TableInfo t = table(entity.getClass());
        List<Object> args = new ArrayList<Object>();
        for (Field f : t.fields.values()) {
            args.add(toDb(get(f, entity)));
        }
        // INSERT OR REPLACE replaces any row with the same primary key; with no @PrimaryKey field
        // nothing conflicts and each save adds a row. The result is the inserted row's id.
        return exec(t.insertSql, args, true);
    }

    public int save(Collection<?> entities) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction makes the batch all or nothing: an exception skips
        // setTransactionSuccessful, and endTransaction then rolls back every row saved so far. It
        // also avoids a commit per row.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Counts the input, not the rows written; an empty collection returns 0.
        return entities.size();
    }

    public <T> ArrayList<T> query(QueryBuilder qb) {
        TableInfo t = table(qb.getQueryClass());
        List<Object> args = new ArrayList<Object>();
        // Whatever createStatement puts into args is bound in order to the statement's
        // placeholders when read opens the cursor.
        return read(t, qb.createStatement(t.name, false, args), args);
    }

    public <T> ArrayList<T> queryAll(Class<T> claxx) {
        return query(new QueryBuilder(claxx));
    }

    public long queryCount(QueryBuilder qb) {
        List<Object> args = new ArrayList<Object>();
        // Same builder with the second argument true; simpleQueryForLong returns the first column
        // of the first result row.
        SQLiteStatement st = compile(qb.createStatement(table(qb.getQueryClass()).name, true, args), args);
        try {
            return st.simpleQueryForLong();
        } finally {
            st.close();
        }
    }

    /**
     * 按主键更新整行
     */
    public int update(Object entity) {
        // Needs a @PrimaryKey field; its current value selects the row.
        return update(entity, null, ConflictAlgorithm.None);
    }

    /**
     * 按主键只更新 cv 中的列；cv 为 null 时更新整行
     */
    public int update(Object entity, ColumnsValue cv, ConflictAlgorithm algorithm) {
        TableInfo t = table(entity.getClass());
        List<Object> args = new ArrayList<Object>();
        StringBuilder set = new StringBuilder();
        // With cv the column names are used as given; without it every mapped column is written.
        String[] columns = cv == null ? t.fields.keySet().toArray(new String[0]) : cv.columns;
        for (int i = 0; i < columns.length; i++) {
            set.append(i == 0 ? "" : ",").append('"').append(columns[i]).append("\"=?");
            // Values come from cv.values by index when present, else from the entity's field of
            // that name; e.g. columns name and age with no values give SET "name"=?,"age"=? bound
            // to the entity's current name and age.
            args.add(toDb(cv != null && cv.values != null ? cv.values[i] : get(t.fields.get(columns[i]), entity)));
        }
        // The key value is the last argument, matching the WHERE placeholder after the SET ones.
        args.add(get(t.key, entity));
        // getAlgorithm's string sits directly between UPDATE and the table name, with no spaces
        // added here. Returns the number of rows changed, 0 when no row has that key.
        String sql = "UPDATE" + algorithm.getAlgorithm() + t.name + " SET " + set + " WHERE \"" + t.key.getName() + "\"=?";
        return (int) exec(sql, args, false);
    }

    /**
     * 删除表中所有行
     */
    public int delete(Class<?> claxx) {
        // No WHERE clause, so every row goes while the table stays; returns the number of rows
        // removed.
        return (int) exec("DELETE FROM " + table(claxx).name, new ArrayList<Object>(), false);
    }

    public int delete(Class<?> claxx, WhereBuilder where) {
        // The where string is inserted as built, and getArgs supplies values for its placeholders
        // in order.
        String sql = "DELETE FROM " + table(claxx).name + " WHERE " + where.createWhereString();
        return (int) exec(sql, where.getArgs(), false);
    }

    public int deleteAll(Class<?> claxx) {
        return delete(claxx);
    }

    private long exec(String sql, List<Object> args, boolean insert) {
        SQLiteStatement st = compile(sql, args);
        try {
            // executeInsert yields the new row id, executeUpdateDelete the count of changed rows;
            // the statement is closed on both paths.
            return insert ? st.executeInsert() : st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    private SQLiteStatement compile(String sql, List<Object> args) {
        // A fresh statement is compiled on every call; nothing is cached.
        SQLiteStatement st = helper.getWritableDatabase().compileStatement(sql);
        bind(st, args);
        return st;
    }

    private static void bind(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            // SQLite parameter indexes start at 1. bindObjectToProgram binds by runtime type: null
            // as NULL, whole numbers and Boolean as integers, Float and Double as reals, byte[] as
            // a blob, anything else as its toString text.
            DatabaseUtils.bindObjectToProgram(program, i + 1, args.get(i));
        }
    }

    private <T> ArrayList<T> read(TableInfo t, String sql, final List<Object> args) {
        // 参数按类型绑定（整数绑定为整数），而不是 rawQuery 的字符串参数
        Cursor c = helper.getWritableDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                // Binding inside the factory happens before the query first steps, which is why
                // selectionArgs below is null.
                bind(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
        ArrayList<T> list = new ArrayList<T>();
        try {
            while (c.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) t.constructor.newInstance();
                for (Field f : t.fields.values()) {
                    int i = c.getColumnIndex(f.getName());
                    // A column absent from the result or holding NULL leaves the field at whatever
                    // the constructor set, e.g. 0 for an int.
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(entity, fromDb(c, i, f.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } finally {
            // The cursor is closed even when mapping a row throws, which ends the whole query with
            // a RuntimeException.
            c.close();
        }
        return list;
    }

    /**
     * 表结构，第一次用到时建表
     */
    private synchronized TableInfo table(Class<?> claxx) {
        // Synchronized so two threads can't build or create the same class's table twice.
        TableInfo t = tables.get(claxx);
        if (t == null) {
            t = new TableInfo(claxx);
            // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, even if the class has
            // since gained or lost fields.
            helper.getWritableDatabase().execSQL(t.createSql);
            // Cached only after execSQL succeeds, so a failed create is tried again on the next
            // use.
            tables.put(claxx, t);
        }
        return t;
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        // Floating types are tested before isPrimitive, or primitive float and double would fall
        // into INTEGER.
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        // Remaining primitives, Number subclasses and Boolean are INTEGER; any other type, byte[]
        // included, is BLOB.
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return "INTEGER";
        }
        return "BLOB";
    }

    private static Object toDb(Object value) {
        // These types pass through unchanged because bind handles them directly.
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof byte[]) {
            return value;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Any other value is Java-serialized and must implement Serializable, else the
            // NotSerializableException is rethrown unchecked; e.g. an ArrayList<String> field is
            // stored as its serialized bytes.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object fromDb(Cursor c, int i, Class<?> type) {
        if (type == String.class) {
            return c.getString(i);
        } else if (type == int.class || type == Integer.class) {
            return c.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return c.getLong(i);
        } else if (type == boolean.class || type == Boolean.class) {
            // Booleans come back from the stored integer: any non-zero value is true.
            return c.getInt(i) != 0;
        } else if (type == double.class || type == Double.class) {
            return c.getDouble(i);
        } else if (type == float.class || type == Float.class) {
            return c.getFloat(i);
        } else if (type == byte[].class) {
            return c.getBlob(i);
        }
        try {
            // Any other declared type is rebuilt by deserializing the blob, reversing toDb.
            return new ObjectInputStream(new ByteArrayInputStream(c.getBlob(i))).readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reflection results for one entity class, built once and reused for every statement on that
     * class.
     */
    private static class TableInfo {
        final String name;
        final Constructor<?> constructor;
        /** 列名 → 字段 */
        final Map<String, Field> fields = new LinkedHashMap<String, Field>();
        final String createSql;
        final String insertSql;
        Field key;

        TableInfo(Class<?> claxx) {
            Table table = claxx.getAnnotation(Table.class);
            // Table name from @Table when present, else the class's simple name; it goes into SQL
            // unquoted, unlike column names.
            name = table != null ? table.value() : claxx.getSimpleName();
            try {
                // A declared no-arg constructor of any visibility is required; without one the
                // first use of the class throws.
                constructor = claxx.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
            constructor.setAccessible(true);
            List<String> columns = new ArrayList<String>();
            List<String> defs = new ArrayList<String>();
            // Walks the class, then each superclass up to Object, so the entity's own fields come
            // first in every column list.
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    // LinkedHashMap keeps this walk order, which save relies on to line its
                    // arguments up with insertSql.
                    fields.put(f.getName(), f);
                    String column = "\"" + f.getName() + "\"";
                    String def = column + " " + columnType(f.getType());
                    if (f.isAnnotationPresent(PrimaryKey.class)) {
                        key = f;
                        // An int or long key column becomes INTEGER PRIMARY KEY, which SQLite uses
                        // as the row id, so executeInsert then returns the key value.
                        def += " PRIMARY KEY";
                    }
                    Default dv = f.getAnnotation(Default.class);
                    if (dv != null) {
                        // sqlEscapeString turns the value into a quoted SQL literal, doubling
                        // inner quotes: it's becomes 'it''s'.
                        def += " DEFAULT " + DatabaseUtils.sqlEscapeString(dv.value());
                    }
                    columns.add(column);
                    defs.add(def);
                }
            }
            // E.g. fields id and name in table T give INSERT OR REPLACE INTO T("id","name")
            // VALUES(?,?).
            insertSql = "INSERT OR REPLACE INTO " + name + "(" + TextUtils.join(",", columns) + ") VALUES("
                    + TextUtils.join(",", Collections.nCopies(columns.size(), "?")) + ")";
            // With id an int key this gives CREATE TABLE IF NOT EXISTS T ("id" INTEGER PRIMARY
            // KEY, "name" TEXT).
            createSql = "CREATE TABLE IF NOT EXISTS " + name + " (" + TextUtils.join(", ", defs) + ")";
        }
    }
}
