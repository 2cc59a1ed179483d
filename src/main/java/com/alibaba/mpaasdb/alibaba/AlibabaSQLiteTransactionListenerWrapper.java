/*
 * Adapts a sqlcrypto SQLiteTransactionListener to MPSQLiteTransactionListener, forwarding onBegin,
 * onCommit and onRollback to the wrapped listener. Its getReal() supplies the library listener
 * that AlibabaSQLiteDatabaseWrapper casts when a transaction begins with a listener.
 */
package com.alibaba.mpaasdb.alibaba;

import com.alibaba.mpaasdb.MPSQLiteTransactionListener;
import com.alibaba.sqlcrypto.sqlite.SQLiteTransactionListener;

/**
 * AlibabaSQLiteTransactionListener的包装类。
 */
public class AlibabaSQLiteTransactionListenerWrapper implements MPSQLiteTransactionListener {

    private SQLiteTransactionListener mReal;

    public AlibabaSQLiteTransactionListenerWrapper(SQLiteTransactionListener real) {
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
