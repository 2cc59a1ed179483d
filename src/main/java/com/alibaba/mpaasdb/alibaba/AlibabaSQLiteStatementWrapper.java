/*
 * Adapts a sqlcrypto SQLiteStatement to MPSQLiteStatement by forwarding each bind, execute and
 * query call to the one wrapped statement, which holds all bound values and compiled state.
 * Instances come from AlibabaSQLiteDatabaseWrapper.compileStatement. The wrapper adds no state, so
 * binding before executing and closing when done follow the wrapped statement's rules.
 */
package com.alibaba.mpaasdb.alibaba;

import android.os.ParcelFileDescriptor;

import com.alibaba.mpaasdb.MPSQLiteStatement;
import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;

/**
 * 对AlibabaSQLiteStatement的包装类。
 */
public class AlibabaSQLiteStatementWrapper implements MPSQLiteStatement {

    /**
     * The statement every call forwards to; it is set only in the constructor and never
     * reassigned.
     */
    private SQLiteStatement mReal;

    public AlibabaSQLiteStatementWrapper(SQLiteStatement real) {
        mReal = real;
    }

    @Override
    public Object getReal() {
        return mReal;
    }

    @Override
    public void close() {
        mReal.close();
    }

    @Override
    public void execute() {
        mReal.execute();
    }

    @Override
    public int executeUpdateDelete() {
        return mReal.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return mReal.executeInsert();
    }

    @Override
    public long simpleQueryForLong() {
        return mReal.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return mReal.simpleQueryForString();
    }

    @Override
    public ParcelFileDescriptor simpleQueryForBlobFileDescriptor() {
        return mReal.simpleQueryForBlobFileDescriptor();
    }

    @Override
    public void bindNull(int index) {
        mReal.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        mReal.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        mReal.bindDouble(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        // Values, including a null string, go straight to the wrapped statement; any check on
        // index range or null is left to it.
        mReal.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        mReal.bindBlob(index, value);
    }
}
