// Stand-in for the encrypted SQLite library's transaction listener (see SQLiteDatabase).
package com.alibaba.sqlcrypto.sqlite;

public interface SQLiteTransactionListener {
    void onBegin();

    void onCommit();

    void onRollback();
}
