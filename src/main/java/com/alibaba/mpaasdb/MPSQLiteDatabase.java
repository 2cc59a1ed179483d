/*
 * Callers write code against this interface rather than against one engine's SQLiteDatabase. The
 * open helpers in this package pass it to the outer helper's callbacks, and compileStatement
 * yields the matching MPSQLiteStatement. The methods mirror the platform's SQLiteDatabase in name
 * and signature, so their contracts follow it.
 */
package com.alibaba.mpaasdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Engine-neutral database: the Android and the Alibaba wrappers forward each call to their
 * engine's SQLiteDatabase, which getReal returns.
 */
public interface MPSQLiteDatabase {

  /**
   * Engine-neutral cursor factory; getReal returns the engine's own CursorFactory.
   */
  interface MPCursorFactory {

    /**
     * Typed as Object so the interface names no engine's class; callers cast the result to the
     * factory type of the engine they use.
     */
    Object getReal();
  }

  /**
   * Returns Object for the same reason; code that needs calls only one engine has must know which
   * engine is in use before it casts.
   */
  Object getReal();
  void setLockingEnabled(boolean lockingEnabled);
  /**
   * In the platform contract a transaction is begun, marked with setTransactionSuccessful and then
   * closed by endTransaction in a finally block; without the mark, endTransaction rolls it back.
   */
  void beginTransaction();
  /**
   * In the platform database the NonExclusive variants begin an immediate transaction rather than
   * an exclusive one, so under write-ahead logging readers on other connections are not blocked.
   */
  void beginTransactionNonExclusive();
  void beginTransactionWithListener(MPSQLiteTransactionListener transactionListener);
  void beginTransactionWithListenerNonExclusive(MPSQLiteTransactionListener transactionListener);
  void endTransaction();
  void setTransactionSuccessful();
  boolean inTransaction();
  boolean isDbLockedByCurrentThread();
  boolean isDbLockedByOtherThreads();
  /**
   * When another thread wants the lock, yielding commits what the transaction has done so far and
   * starts a new one; the variant with a delay sleeps after it yields.
   */
  boolean yieldIfContended();
  boolean yieldIfContendedSafely();
  boolean yieldIfContendedSafely(long sleepAfterYieldDelay);
  Map<String, String> getSyncedTables();
  int getVersion();
  void setVersion(int version);
  long getMaximumSize();
  long setMaximumSize(long numBytes);
  long getPageSize();
  void setPageSize(long numBytes);
  void markTableSyncable(String table, String deletedTable);
  void markTableSyncable(String table, String foreignKey, String updateTable);
  MPSQLiteStatement compileStatement(String sql);
  /**
   * distinct adds DISTINCT, and limit is SQL limit text such as "10" or "5,10"; a null argument
   * leaves that clause out.
   */
  Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
  Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);
  Cursor queryWithFactory(MPCursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
  Cursor queryWithFactory(MPCursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);
  Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
  Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
  Cursor rawQuery(String sql, String[] selectionArgs);
  Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal);
  Cursor rawQueryWithFactory(MPCursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable);
  Cursor rawQueryWithFactory(MPCursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal);
  /**
   * In the platform contract insert returns the new row id, or -1 on error, while insertOrThrow
   * throws instead; the replace methods work the same way with INSERT OR REPLACE.
   */
  long insert(String table, String nullColumnHack, ContentValues values);
  long insertOrThrow(String table, String nullColumnHack, ContentValues values);
  long replace(String table, String nullColumnHack, ContentValues initialValues);
  long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues);
  long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm);
  /**
   * Returns the number of rows affected.
   */
  int delete(String table, String whereClause, String[] whereArgs);
  int update(String table, ContentValues values, String whereClause, String[] whereArgs);
  int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm);
  void execSQL(String sql);
  /**
   * bindArgs fill the ? placeholders in order.
   */
  void execSQL(String sql, Object[] bindArgs);
  boolean isReadOnly();
  boolean isOpen();
  /**
   * True when newVersion is greater than getVersion().
   */
  boolean needUpgrade(int newVersion);
  String getPath();
  void setLocale(Locale locale);
  void setMaxSqlCacheSize(int cacheSize);
  void setForeignKeyConstraintsEnabled(boolean enable);
  boolean enableWriteAheadLogging();
  void disableWriteAheadLogging();
  boolean isWriteAheadLoggingEnabled();
  List<Pair<String, String>> getAttachedDbs();
  boolean isDatabaseIntegrityOk();
  void close();

}
