package com.briratix.briratix.biz.mine.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Wraps the "industry" database and caches one writable connection, reopened when needed.
 */
public class AccountManager extends SQLiteAssetHelper {
    private static final String TAG = AccountManager.class.getSimpleName();
    private static final String NAME = "industry";
    private static final int VERSION = 1;

    private SQLiteDatabase database;

    public AccountManager(Context paramContext) {
        super(paramContext, NAME, null, VERSION);
    }

    public void execSQL3(String paramString) {
        getDatabase().execSQL(paramString);
    }

    public void execSQL2(String paramString, Object[] paramArrayOfObject) {
        getDatabase().execSQL(paramString, paramArrayOfObject);
    }

    public long insert2(String paramString1, String paramString2, ContentValues paramContentValues) {
        return getDatabase().insert(paramString1, paramString2, paramContentValues);
    }

    public Cursor rawQuery(String paramString, String[] paramArrayOfString) {
        return getDatabase().rawQuery(paramString, paramArrayOfString);
    }

    /**
     * Closes only the cached connection. The next getDatabase call opens it again.
     */
    @Override
    public void close() {
        if (this.database != null)
            this.database.close();
    }

    private void openDatabase() {
        this.database = super.getWritableDatabase();
    }

    /**
     * Synchronized so concurrent callers share one open handle. A closed handle is replaced on the
     * next call.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if ((this.database == null) || (!this.database.isOpen()))
            openDatabase();
        return this.database;
    }
}
