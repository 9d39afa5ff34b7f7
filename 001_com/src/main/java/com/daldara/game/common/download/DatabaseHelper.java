/*
 * Base class for SQLite helpers over one database file at version 1. Subclasses only supply the
 * table creation statement, which onCreate runs when the file is first made. The other methods
 * pass their arguments straight to SQLiteDatabase: reads go through getReadableDatabase and
 * changes through getWritableDatabase, so the file is opened on the first such call.
 */
package com.daldara.game.common.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库基类：建表语句由子类给出，增删改查都带参数
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Every subclass shares this file name and version, so all their tables live in one database;
     * on a fresh file, only the helper that opens it first has its table created by onCreate.
     */
    private static final String DB_NAME = "daldara_download.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        this(context, null);
    }

    public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    /**
     * 建表语句
     */
    public abstract String getCreateTableSql();

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, so a changed statement has no
        // effect on an existing file while the version stays 1.
        db.execSQL(getCreateTableSql());
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String limit) {
        // orderBy is always null, so rows come back in whatever order SQLite chooses; the caller
        // owns the returned Cursor and must close it.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, null, limit);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public int deleteAll(String table) {
        // A null where clause deletes every row in the table; the result is the number of rows
        // removed.
        return getWritableDatabase().delete(table, null, null);
    }

    public Cursor sqlQuery(String sql, String[] selectionArgs) {
        // selectionArgs fill the ? placeholders in sql in order.
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }
}
