/*
 * Opens the "city" asset database with the same lazily opened, reopen-on-demand connection as the
 * other asset helper, and adds lookups that turn region ids into names. getNameById reads the name
 * column of the matching city row, and getFullName joins a province name and a city name by
 * calling it twice. All queries go through getDatabase, so no open call is needed first.
 */
package com.briratix.briratix.biz.mine.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MineManager extends SQLiteAssetHelper {
    private static final String TAG = MineManager.class.getSimpleName();
    private static final String NAME = "city";
    private static final int VERSION = 1;

    private SQLiteDatabase database;

    public MineManager(Context context) {
        super(context, NAME, null, VERSION);
    }

    public void execSQL(String sql) {
        getDatabase().execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        getDatabase().execSQL(sql, bindArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getDatabase().rawQuery(sql, selectionArgs);
    }

    @Override
    public void close() {
        if (this.database != null)
            this.database.close();
    }

    private void openDatabase() {
        this.database = super.getWritableDatabase();
    }

    public synchronized SQLiteDatabase getDatabase() {
        if ((this.database == null) || (!this.database.isOpen())) {
            openDatabase();
        }
        return this.database;
    }

    public String getFullName(String proId, String cityId) {
        // Each part already ends in a space, so names "A" and "B" give "A  B " with two inner
        // spaces and a trailing one. An unknown id adds an empty string.
        return getNameById(proId) + " " + getNameById(cityId);
    }

    public String getNameById(String id) {
        // Stays empty when no row matches, so callers get "" rather than null.
        String src = "";
        // String.valueOf turns a null id into the text "null", which is then bound as an ordinary
        // parameter.
        Cursor cursor = rawQuery("select * from city where id=?", new String[] {
            String.valueOf(id)
        });
        if (cursor != null) {
            // 移动至第一行
            if (cursor.getCount() > 0) {
                // Only the first matching row is read, even if several rows share the id.
                cursor.moveToFirst();
                src = cursor.getString(cursor.getColumnIndex("name")) + " ";
            }
            // The cursor is closed whether or not a row matched.
            cursor.close();
        }
        return src;
    }
}
