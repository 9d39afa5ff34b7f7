/*
 * Stores and reads download records in the down_load_info SQLite table. saveApkInfo inserts one
 * row per call, and updateInfo rewrites progress and state for a url. The read methods rebuild
 * ThreadInfoImpl objects by url or by state, and rows are deleted by url, by state or all at once.
 * Table access goes through query, sqlQuery, insert, update and delete inherited from
 * DatabaseHelper, and column names are repeated as literals in every method, so a renamed column
 * must change in each.
 */
package com.daldara.game.common.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * down_load_info表的数据库处理类 数据库添加，删除，查询，更新
 */
public class DownLoadDAOImpl extends DatabaseHelper implements DownLoadDAO {

    public DownLoadDAOImpl(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, factory);
    }

    public DownLoadDAOImpl(Context context) {
        super(context);
    }

    /**
     * Empty: a version change leaves the existing table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The if not exists clause makes running this against an existing table a no-op; _id is an
     * integer primary key that SQLite fills on insert, and nothing makes url unique, so one url
     * can have several rows.
     */
    @Override
    public String getCreateTableSql() {
        String sql = "create table if not exists " + "down_load_info" + " (" + "_id"
                + " integer primary key," + "thread_id" + " integer,"
                + "start_position" + " integer," + "end_position" + " integer,"
                + "downed_size" + " integer," + "icon_url" + " char," + "url"
                + " char," + "state" + " integer," + "name" + " char," + "size"
                + " integer " + ")";
        return sql;
    }

    /**
     * Returns true when no row has this url and false when at least one does, so true means the
     * url is not yet recorded; no column is actually read.
     */
    @Override
    public boolean getApkInfo(String downLoadUrl) {
        String columns[] = {
                "_id", "thread_id", "start_position", "end_position", "downed_size", "icon_url", "url", "state",
                "name", "size"
        };
        String selection = "url" + " = ?";
        String selectionArgs[] = new String[]{
                downLoadUrl
        };

        Cursor cursor = query("down_load_info", columns, selection, selectionArgs, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Removes every row with this url, including duplicates left by repeated saveApkInfo calls.
     */
    @Override
    public void delete(String url) {
        String selection = "url" + " = ?";
        String[] selectionArgs = new String[]{
                url
        };
        delete("down_load_info", selection, selectionArgs);
    }

    @Override
    public void deleteAll() {
        super.deleteAll("down_load_info");
    }

    /**
     * Inserts a new row on every call without looking for an existing one, and leaves _id out so
     * SQLite assigns it; the progress value goes into downed_size.
     */
    @Override
    public void saveApkInfo(ThreadInfo info) {
        ContentValues values = new ContentValues();

        values.put("thread_id", info.getThread_id());
        values.put("start_position", info.getStart_position());
        values.put("end_position", info.getEnd_position());
        values.put("downed_size", info.getBeforedownload_size());
        values.put("url", info.getUrl());
        values.put("icon_url", info.getIconUrl());
        values.put("state", info.getState());
        values.put("name", info.getApkName());
        values.put("size", info.getSize());

        insert("down_load_info", null, values);
    }

    /**
     * Changes thread_id, downed_size and state on all rows matching url; url is written back
     * unchanged, and the positions, name, size and icon_url keep what saveApkInfo stored.
     */
    @Override
    public void updateInfo(int thread_id, int before_download, int state,
            String url) {
        String where = "url" + "=? ";

        ContentValues values = new ContentValues();

        values.put("thread_id", thread_id);
        values.put("downed_size", before_download);
        values.put("url", url);
        values.put("state", state);
        String[] params = {url};
        update("down_load_info", values, where, params);
    }

    /**
     * Reads every matching row into one object, each loop pass overwriting the last, so with
     * duplicate rows (say downed_size 100 and 250) the values are from whichever row the cursor
     * yields last; returns null when no row matches.
     */
    @Override
    public ThreadInfo getThreadInfos(String url) {
        ThreadInfo threadInfo = new ThreadInfoImpl();
        String sql = "select " + "thread_id" + "," + "start_position" + ","
                + "end_position" + "," + "downed_size" + "," + "state" + "," + "name"
                + "," + "size" + "," + "icon_url" + "," + "url" + " from "
                + "down_load_info" + " where " + "url" + "=?";

        Cursor cursor = sqlQuery(sql, new String[]{
                url
        });
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                threadInfo.setThread_id(cursor.getInt(cursor
                        .getColumnIndex("thread_id")));

                threadInfo.setEnd_position(cursor.getInt(cursor
                        .getColumnIndex("end_position")));

                threadInfo.setStart_position(cursor.getInt(cursor
                        .getColumnIndex("start_position")));

                threadInfo.setBeforedownload_size(cursor.getInt(cursor
                        .getColumnIndex("downed_size")));

                threadInfo.setIconUrl(cursor.getString(cursor
                        .getColumnIndex("icon_url")));

                threadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));

                threadInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));

                threadInfo.setApkName(cursor.getString(cursor
                        .getColumnIndex("name")));

                threadInfo.setSize(cursor.getInt(cursor.getColumnIndex("size")));
            }
            cursor.close();
            return threadInfo;
        }
        if (cursor != null) cursor.close();
        return null;
    }

    /**
     * Builds a fresh ThreadInfoImpl per row with this state; when no row matches it returns null
     * rather than an empty list, so callers must check for null.
     */
    @Override
    public List<ThreadInfo> getThreadInfoList(int state) {

        List<ThreadInfo> list = new ArrayList<ThreadInfo>();

        String sql = "select " + "thread_id" + "," + "start_position" + ","
                + "end_position" + "," + "downed_size" + "," + "state" + "," + "name"
                + "," + "size" + "," + "name" + "," + "icon_url" + "," + "url"
                + " from " + "down_load_info" + " where " + "state" + "= ?";

        // The state is bound as decimal text, e.g. 2 becomes "2", and the integer affinity of the
        // state column makes SQLite compare it as a number.
        Cursor cursor = sqlQuery(sql, new String[]{
                state + ""
        });
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        while (cursor.moveToNext()) {
            ThreadInfo threadInfo = new ThreadInfoImpl();
            threadInfo.setThread_id(cursor.getInt(cursor
                    .getColumnIndex("thread_id")));

            threadInfo.setEnd_position(cursor.getInt(cursor
                    .getColumnIndex("end_position")));

            threadInfo.setStart_position(cursor.getInt(cursor
                    .getColumnIndex("start_position")));

            threadInfo.setBeforedownload_size(cursor.getInt(cursor
                    .getColumnIndex("downed_size")));

            threadInfo.setIconUrl(cursor.getString(cursor
                    .getColumnIndex("icon_url")));

            threadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));

            threadInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));

            threadInfo.setApkName(cursor.getString(cursor
                    .getColumnIndex("name")));

            threadInfo.setSize(cursor.getInt(cursor.getColumnIndex("size")));

            list.add(threadInfo);
        }

        cursor.close();

        return list;
    }

    /**
     * Removes every row with this state, bound as decimal text like in getThreadInfoList.
     */
    @Override
    public void delApkinfoByState(int state) {
        String whereClause = "state = ?";
        String[] whereArgs = {
                Integer.valueOf(state).toString()
        };

        delete("down_load_info", whereClause, whereArgs);
    }
}
