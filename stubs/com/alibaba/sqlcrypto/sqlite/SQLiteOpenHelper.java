// Stand-in for the encrypted SQLite library's open helper: the calls fail, the hooks are
// for subclasses (see SQLiteDatabase).
package com.alibaba.sqlcrypto.sqlite;

import android.content.Context;

import com.alibaba.sqlcrypto.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {
    /**
     * The arguments are dropped, and each public call from getDatabaseName to close throws
     * UnsupportedOperationException, where a working open helper keeps the name and version and
     * opens the database when asked.
     */
    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                            DatabaseErrorHandler errorHandler) {
    }

    public String getDatabaseName() {
        throw new UnsupportedOperationException("the encrypted SQLite library is absent");
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        throw new UnsupportedOperationException("the encrypted SQLite library is absent");
    }

    public SQLiteDatabase getWritableDatabase() {
        throw new UnsupportedOperationException("the encrypted SQLite library is absent");
    }

    public SQLiteDatabase getReadableDatabase() {
        throw new UnsupportedOperationException("the encrypted SQLite library is absent");
    }

    public void setPassword(String password) {
        throw new UnsupportedOperationException("the encrypted SQLite library is absent");
    }

    public void close() {
        throw new UnsupportedOperationException("the encrypted SQLite library is absent");
    }

    public void onConfigure(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
