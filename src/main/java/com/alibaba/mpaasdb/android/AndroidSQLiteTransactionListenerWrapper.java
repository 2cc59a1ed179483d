/*
 * Presents an Android SQLiteTransactionListener as an MPSQLiteTransactionListener. getReal() hands
 * back the original so that AndroidSQLiteDatabaseWrapper can pass it to the Android transaction
 * methods, and the three callbacks forward to it unchanged.
 */
package com.alibaba.mpaasdb.android;

import android.database.sqlite.SQLiteTransactionListener;

import com.alibaba.mpaasdb.MPSQLiteTransactionListener;

/**
 * android平台下事务监听器包装类
 * 
 * @see MPSQLiteTransactionListener
 * @see SQLiteTransactionListener
 */
public class AndroidSQLiteTransactionListenerWrapper implements MPSQLiteTransactionListener {
    private SQLiteTransactionListener mReal;

    public AndroidSQLiteTransactionListenerWrapper(SQLiteTransactionListener real) {
        mReal = real;
    }

    @Override
    public Object getReal() {
        return mReal;
    }

    @Override
    public void onBegin() {
        mReal.onBegin();
    }

    @Override
    public void onCommit() {
        mReal.onCommit();
    }

    @Override
    public void onRollback() {
        mReal.onRollback();
    }
}
