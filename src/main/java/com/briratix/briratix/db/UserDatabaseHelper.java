/*
 * Opens the app's SQLite database through OrmLite under a fixed file name and version. onCreate
 * builds no tables and onUpgrade only logs, so this helper neither creates nor migrates any schema
 * itself.
 */
package com.briratix.briratix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.briratix.briratix.util.LogUtil;

public class UserDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = UserDatabaseHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "123.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 1;

    public UserDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION brings an existing database here, where the tables are left
        // exactly as they were.
        LogUtil.i(TAG, "onUpgrade");
    }
}
