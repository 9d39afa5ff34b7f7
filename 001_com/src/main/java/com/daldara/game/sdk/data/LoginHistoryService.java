/*
 * save first tries an update keyed on the account and inserts only when nothing matched, so
 * repeated logins refresh one row. findLast reuses the ordered result of findAll, and delete
 * removes by the autoincrement row id. Every call opens the database through the shared DBHelper,
 * which creates the table on first use.
 */
package com.daldara.game.sdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldara.game.sdk.data.bean.LoginHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录历史记录的存取（SQLite），每个账号一行，最近登录的在前
 */
public class LoginHistoryService {

    private static final String DB_NAME = "br_login_history.db";
    private static final String TABLE = "login_history";

    private final DBHelper helper;

    public LoginHistoryService(Context context) {
        // The helper holds the application context, so it does not keep a short-lived activity
        // alive.
        helper = new DBHelper(context.getApplicationContext());
    }

    /**
     * 保存登录记录：账号已存在则更新，否则新增
     */
    public void save(LoginHistory history) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", history.getUid());
        values.put("account", history.getAccount());
        values.put("password", history.getPassword());
        values.put("p2", history.getP2());
        values.put("game_name", history.getGameName());
        values.put("last_login_time", history.getLastLoginTime());
        // update returns the number of rows changed; 0 means the account has no row yet, so the
        // same values are inserted under a new history_id.
        if (db.update(TABLE, values, "account = ?", new String[]{history.getAccount()}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    /**
     * 全部记录，最近登录的在前
     */
    public List<LoginHistory> findAll() {
        List<LoginHistory> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null,
                "last_login_time DESC, history_id DESC");
        try {
            while (cursor.moveToNext()) {
                // Columns are read by position and depend on the CREATE TABLE order: history_id,
                // uid, account, password, p2, game_name, last_login_time.
                list.add(new LoginHistory(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 最近一次登录的记录，没有时为null
     */
    public LoginHistory findLast() {
        List<LoginHistory> list = findAll();
        return list.isEmpty() ? null : list.get(0);
    }

    public void delete(Integer historyId) {
        helper.getWritableDatabase().delete(TABLE, "history_id = ?", new String[]{String.valueOf(historyId)});
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            // Schema version 1; onUpgrade is empty, so raising this number alone would leave the
            // existing table as it is.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (history_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, "
                    + "account TEXT, password TEXT, p2 TEXT, game_name TEXT, last_login_time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
