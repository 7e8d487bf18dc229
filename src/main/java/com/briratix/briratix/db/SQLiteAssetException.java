/*
 * SQLiteException subtype with no-message and message constructors; because it is unchecked,
 * callers need not declare it.
 */
package com.briratix.briratix.db;

import android.database.sqlite.SQLiteException;

public class SQLiteAssetException extends SQLiteException {
    private static final long serialVersionUID = -6105830419122413239L;
    public SQLiteAssetException() {

    }

    public SQLiteAssetException(final String error) {
        super(error);
    }
}
