/*
 * Search history kept in an SQLite table with an autoincrement id and a name column. add inserts
 * one row; searchByName and searchAll read names newest first into maps keyed "name"; clearAlldata
 * deletes every row; dbClose closes this instance's helper. The database file is opened on the
 * first call that needs it.
 */
package com.common.myapplibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:搜索历史,保存在SQLite中;每个实例有自己的连接,关闭互不影响
 */
public class CacheUtils {

    private static final String TABLE = "search_history";
    private final SQLiteOpenHelper helper;

    public CacheUtils(Context context) {
        // The application context is used so the helper does not hold on to the passed Activity.
        // The schema version is 1.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "search_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file is first created.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
            }

            // Empty; it runs only if the version number passed above is raised.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * No duplicate check, so adding the same name twice stores two rows and searchAll returns it
     * twice.
     */
    public void add(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 按名字查找
     */
    public List<HashMap<String, String>> searchByName(String name) {
        // Exact match using the default BINARY collation, so "Abc" does not match "abc".
        return query("name = ?", new String[]{name});
    }

    /**
     * 全部记录,最近的在前,每项的键是"name"
     */
    public List<HashMap<String, String>> searchAll() {
        return query(null, null);
    }

    private List<HashMap<String, String>> query(String selection, String[] args) {
        List<HashMap<String, String>> list = new ArrayList<>();
        // Ordering by _id DESC puts the newest insert first. For example, adding "a" and then "b"
        // returns [b, a].
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"name"}, selection, args,
                null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", cursor.getString(0));
                list.add(map);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    public void clearAlldata() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    public void dbClose() {
        // Closes the open database; a later call to a read or write method opens it again.
        helper.close();
    }
}
