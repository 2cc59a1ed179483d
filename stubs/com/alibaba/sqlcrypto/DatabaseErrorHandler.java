// Stand-in for the encrypted SQLite library's corruption handler (see sqlite/SQLiteDatabase).
package com.alibaba.sqlcrypto;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase db);
}
