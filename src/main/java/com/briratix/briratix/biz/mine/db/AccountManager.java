/*
 * Opens the "industry" database through SQLiteAssetHelper, which copies a prepackaged database out
 * of the app's assets, and forwards raw SQL, inserts and queries to one cached writable
 * connection. Every operation goes through getDatabase, which opens the connection on first use
 * and reopens it whenever the cached handle is closed, so calls made after close still work.
 */
package com.briratix.briratix.biz.mine.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class AccountManager extends SQLiteAssetHelper {
    private static final String TAG = AccountManager.class.getSimpleName();
    private static final String NAME = "industry";
    private static final int VERSION = 1;

    private SQLiteDatabase database;

    public AccountManager(Context context) {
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

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getDatabase().rawQuery(sql, selectionArgs);
    }

    @Override
    public void close() {
        // Closes only the cached handle; a later getDatabase call opens a fresh one.
        if (this.database != null)
            this.database.close();
    }

    private void openDatabase() {
        this.database = super.getWritableDatabase();
    }

    /**
     * Synchronized so two threads cannot both see a missing handle and open the database twice.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if ((this.database == null) || (!this.database.isOpen()))
            openDatabase();
        return this.database;
    }
}
