/*
 * Adapts a sqlcrypto SQLiteDatabase to the MPSQLiteDatabase interface by forwarding each call to
 * the one wrapped instance held in mReal. Most methods pass their arguments and results through
 * unchanged. The exceptions are where MP-side types must cross over: transaction listeners and
 * cursor factories are unwrapped through their getReal() before the call, and compiled statements
 * are wrapped on the way out in an AlibabaSQLiteStatementWrapper. The wrapper keeps no state of
 * its own, so transaction nesting, locking and open or closed status live only in the wrapped
 * database. Call order, such as beginTransaction, then setTransactionSuccessful, then
 * endTransaction, is therefore whatever that database requires.
 */
package com.alibaba.mpaasdb.alibaba;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteStatement;
import com.alibaba.mpaasdb.MPSQLiteTransactionListener;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteTransactionListener;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * AlibabaSQLiteDatabase的包装类。
 */
public class AlibabaSQLiteDatabaseWrapper implements MPSQLiteDatabase {

    /**
     * The database every method delegates to; it is assigned only in the constructor and never
     * reassigned, so one wrapper always speaks for the same database.
     */
    private SQLiteDatabase mReal;

    /**
     * Stores the given database without a null check; if real is null, construction succeeds but
     * every later delegating call throws NullPointerException.
     */
    public AlibabaSQLiteDatabaseWrapper(SQLiteDatabase real) {
        mReal = real;
    }

    /**
     * Hands back the wrapped sqlcrypto database as a plain Object, so callers holding only the MP
     * interface can reach the library type by casting.
     */
    @Override
    public Object getReal() {
        return mReal;
    }

    @Override
    public void setLockingEnabled(boolean lockingEnabled) {
        mReal.setLockingEnabled(lockingEnabled);
    }

    @Override
    public void beginTransaction() {
        mReal.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        mReal.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(MPSQLiteTransactionListener listener) {
        // A null listener is passed on as null rather than unwrapped; a non-null one must wrap a
        // sqlcrypto SQLiteTransactionListener, as AlibabaSQLiteTransactionListenerWrapper does, or
        // the cast throws ClassCastException before any transaction begins.
        SQLiteTransactionListener real = null;
        if (listener != null) {
            real = (SQLiteTransactionListener) listener.getReal();
        }

        mReal.beginTransactionWithListener(real);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(MPSQLiteTransactionListener listener) {
        // Same unwrapping rule as beginTransactionWithListener, then the non-exclusive form is
        // started.
        SQLiteTransactionListener real = null;
        if (listener != null) {
            real = (SQLiteTransactionListener) listener.getReal();
        }

        mReal.beginTransactionWithListenerNonExclusive(real);
    }

    @Override
    public void endTransaction() {
        mReal.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        mReal.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        return mReal.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return mReal.isDbLockedByCurrentThread();
    }

    @Override
    public boolean isDbLockedByOtherThreads() {
        return mReal.isDbLockedByOtherThreads();
    }

    /**
     * Maps to the wrapped database's yieldIfContendedSafely rather than a separate
     * yieldIfContended, so this method and the no-argument overload below make the identical call.
     */
    @Override
    public boolean yieldIfContended() {
        return mReal.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return mReal.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return mReal.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    /**
     * The map comes straight from the wrapped database; the wrapper makes no copy of its own.
     */
    @Override
    public Map<String, String> getSyncedTables() {
        return mReal.getSyncedTables();
    }

    @Override
    public int getVersion() {
        return mReal.getVersion();
    }

    @Override
    public void setVersion(int version) {
        mReal.setVersion(version);
    }

    @Override
    public long getMaximumSize() {
        return mReal.getMaximumSize();
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return mReal.setMaximumSize(numBytes);
    }

    @Override
    public long getPageSize() {
        return mReal.getPageSize();
    }

    @Override
    public void setPageSize(long numBytes) {
        mReal.setPageSize(numBytes);
    }

    @Override
    public void markTableSyncable(String table, String deletedTable) {
        mReal.markTableSyncable(table, deletedTable);
    }

    @Override
    public void markTableSyncable(String table, String foreignKey, String updateTable) {
        mReal.markTableSyncable(table, foreignKey, updateTable);
    }

    /**
     * Compiles on the wrapped database and wraps the result in a new AlibabaSQLiteStatementWrapper
     * on every call; nothing is cached, so two calls with the same SQL give two distinct wrappers,
     * each with its own close().
     */
    @Override
    public MPSQLiteStatement compileStatement(String sql) {
        return new AlibabaSQLiteStatementWrapper(mReal.compileStatement(sql));
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // Cursor, selection arrays and CancellationSignal are Android types shared by both
        // interfaces, so query calls like this forward with no conversion.
        return mReal.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        return mReal.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
    }

    @Override
    public Cursor queryWithFactory(MPCursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // Unwraps the MP cursor factory with the same null-passes-through rule as the listener
        // methods; a factory whose getReal() is not a sqlcrypto CursorFactory makes the cast throw
        // ClassCastException.
        SQLiteDatabase.CursorFactory real = null;
        if (cursorFactory != null) {
            real = (SQLiteDatabase.CursorFactory) cursorFactory.getReal();
        }

        return mReal.queryWithFactory(real, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor queryWithFactory(MPCursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        // Identical unwrapping to the overload above, with the cancellation signal forwarded
        // unchanged.
        SQLiteDatabase.CursorFactory real = null;
        if (cursorFactory != null) {
            real = (SQLiteDatabase.CursorFactory) cursorFactory.getReal();
        }

        return mReal.queryWithFactory(real, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return mReal.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return mReal.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mReal.rawQuery(sql, selectionArgs);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        return mReal.rawQuery(sql, selectionArgs, cancellationSignal);
    }

    @Override
    public Cursor rawQueryWithFactory(MPCursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
        // Same factory unwrapping as queryWithFactory; sql, selectionArgs and editTable go through
        // as given.
        SQLiteDatabase.CursorFactory real = null;
        if (cursorFactory != null) {
            real = (SQLiteDatabase.CursorFactory) cursorFactory.getReal();
        }

        return mReal.rawQueryWithFactory(real, sql, selectionArgs, editTable);
    }

    @Override
    public Cursor rawQueryWithFactory(MPCursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal) {
        // Same unwrapping again, adding only the cancellation signal.
        SQLiteDatabase.CursorFactory real = null;
        if (cursorFactory != null) {
            real = (SQLiteDatabase.CursorFactory) cursorFactory.getReal();
        }

        return mReal.rawQueryWithFactory(real, sql, selectionArgs, editTable, cancellationSignal);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // The returned row id or status is whatever the wrapped database returns; no meaning is
        // added here.
        return mReal.insert(table, nullColumnHack, values);
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return mReal.insertOrThrow(table, nullColumnHack, values);
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        return mReal.replace(table, nullColumnHack, initialValues);
    }

    @Override
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) {
        return mReal.replaceOrThrow(table, nullColumnHack, initialValues);
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        return mReal.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return mReal.delete(table, whereClause, whereArgs);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mReal.update(table, values, whereClause, whereArgs);
    }

    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return mReal.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    @Override
    public void execSQL(String sql) {
        mReal.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        mReal.execSQL(sql, bindArgs);
    }

    @Override
    public boolean isReadOnly() {
        return mReal.isReadOnly();
    }

    @Override
    public boolean isOpen() {
        return mReal.isOpen();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return mReal.needUpgrade(newVersion);
    }

    @Override
    public String getPath() {
        return mReal.getPath();
    }

    @Override
    public void setLocale(Locale locale) {
        mReal.setLocale(locale);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        mReal.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        mReal.setForeignKeyConstraintsEnabled(enable);
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return mReal.enableWriteAheadLogging();
    }

    @Override
    public void disableWriteAheadLogging() {
        mReal.disableWriteAheadLogging();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return mReal.isWriteAheadLoggingEnabled();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return mReal.getAttachedDbs();
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return mReal.isDatabaseIntegrityOk();
    }

    @Override
    public void close() {
        // Closes the wrapped database; the wrapper holds nothing else, and any later call still
        // reaches the closed database, which decides how to respond.
        mReal.close();
    }
}
