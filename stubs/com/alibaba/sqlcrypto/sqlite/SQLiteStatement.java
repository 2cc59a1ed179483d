// Stand-in for the encrypted SQLite library's compiled statement: declarations only (see SQLiteDatabase).
package com.alibaba.sqlcrypto.sqlite;

import android.os.ParcelFileDescriptor;

public abstract class SQLiteStatement {
    public abstract void close();
    public abstract void execute();
    public abstract int executeUpdateDelete();
    public abstract long executeInsert();
    public abstract long simpleQueryForLong();
    public abstract String simpleQueryForString();
    public abstract ParcelFileDescriptor simpleQueryForBlobFileDescriptor();
    public abstract void bindNull(int index);
    public abstract void bindLong(int index, long value);
    public abstract void bindDouble(int index, double value);
    public abstract void bindString(int index, String value);
    public abstract void bindBlob(int index, byte[] value);
}
