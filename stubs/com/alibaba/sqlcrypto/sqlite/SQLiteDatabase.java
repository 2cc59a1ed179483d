// Stand-in for the encrypted SQLite library (com.alibaba.sqlcrypto), which this build does not have: declarations
// only, so that the mpaasdb/alibaba wrappers compile. The pom (execution sqlcrypto-absent) takes its classes out of
// target/classes, so at run time the library is absent, MPDBUtil.hasAlibabaSQLite() is false and the ADAPTIVE mode
// picks the Android wrappers.
package com.alibaba.sqlcrypto.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class SQLiteDatabase {

    public interface CursorFactory {
    }

    public abstract void setLockingEnabled(boolean lockingEnabled);
    public abstract void beginTransaction();
    public abstract void beginTransactionNonExclusive();
    public abstract void beginTransactionWithListener(SQLiteTransactionListener transactionListener);
    public abstract void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener transactionListener);
    public abstract void endTransaction();
    public abstract void setTransactionSuccessful();
    public abstract boolean inTransaction();
    public abstract boolean isDbLockedByCurrentThread();
    public abstract boolean isDbLockedByOtherThreads();
    public abstract boolean yieldIfContendedSafely();
    public abstract boolean yieldIfContendedSafely(long sleepAfterYieldDelay);
    public abstract Map<String, String> getSyncedTables();
    public abstract int getVersion();
    public abstract void setVersion(int version);
    public abstract long getMaximumSize();
    public abstract long setMaximumSize(long numBytes);
    public abstract long getPageSize();
    public abstract void setPageSize(long numBytes);
    public abstract void markTableSyncable(String table, String deletedTable);
    public abstract void markTableSyncable(String table, String foreignKey, String updateTable);
    public abstract SQLiteStatement compileStatement(String sql);
    public abstract Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
    public abstract Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);
    public abstract Cursor queryWithFactory(CursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
    public abstract Cursor queryWithFactory(CursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);
    public abstract Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
    public abstract Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
    public abstract Cursor rawQuery(String sql, String[] selectionArgs);
    public abstract Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal);
    public abstract Cursor rawQueryWithFactory(CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable);
    public abstract Cursor rawQueryWithFactory(CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal);
    public abstract long insert(String table, String nullColumnHack, ContentValues values);
    public abstract long insertOrThrow(String table, String nullColumnHack, ContentValues values);
    public abstract long replace(String table, String nullColumnHack, ContentValues initialValues);
    public abstract long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues);
    public abstract long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm);
    public abstract int delete(String table, String whereClause, String[] whereArgs);
    public abstract int update(String table, ContentValues values, String whereClause, String[] whereArgs);
    public abstract int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm);
    public abstract void execSQL(String sql);
    public abstract void execSQL(String sql, Object[] bindArgs);
    public abstract boolean isReadOnly();
    public abstract boolean isOpen();
    public abstract boolean needUpgrade(int newVersion);
    public abstract String getPath();
    public abstract void setLocale(Locale locale);
    public abstract void setMaxSqlCacheSize(int cacheSize);
    public abstract void setForeignKeyConstraintsEnabled(boolean enable);
    public abstract boolean enableWriteAheadLogging();
    public abstract void disableWriteAheadLogging();
    public abstract boolean isWriteAheadLoggingEnabled();
    public abstract List<Pair<String, String>> getAttachedDbs();
    public abstract boolean isDatabaseIntegrityOk();
    public abstract void close();
}
