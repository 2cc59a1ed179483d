/*
 * Exposes an Android SQLiteDatabase through the MPSQLiteDatabase interface by forwarding each call
 * to the held instance. Arguments that arrive as MP wrappers, namely cursor factories and
 * transaction listeners, are unwrapped with getReal() before the call. Compiled statements are
 * returned wrapped as AndroidSQLiteStatementWrapper, while cursors and other results pass back
 * untouched. The only state is the database reference, so transactions, locking, versioning and
 * close behave exactly as on the Android database.
 */
package com.alibaba.mpaasdb.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteStatement;
import com.alibaba.mpaasdb.MPSQLiteTransactionListener;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * android平台下的database包装类
 * 
 * @see MPSQLiteDatabase
 * @see SQLiteDatabase
 */
public class AndroidSQLiteDatabaseWrapper implements MPSQLiteDatabase {

	/**
	 * Set once in the constructor and never null-checked; a null argument surfaces as
	 * NullPointerException on the first forwarded call.
	 */
	private SQLiteDatabase mReal;

	public AndroidSQLiteDatabaseWrapper(SQLiteDatabase real) {
		super();
		this.mReal = real;
	}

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
	public void beginTransactionWithListener(
			MPSQLiteTransactionListener transactionListener) {
		// A null listener passes through as null; otherwise getReal() must return an Android
		// SQLiteTransactionListener, such as the one held by
		// AndroidSQLiteTransactionListenerWrapper, or the cast throws ClassCastException.
		SQLiteTransactionListener realListener = transactionListener == null ? null
				: (SQLiteTransactionListener) transactionListener.getReal();
		mReal.beginTransactionWithListener(realListener);
	}

	@Override
	public void beginTransactionWithListenerNonExclusive(
			MPSQLiteTransactionListener transactionListener) {
		SQLiteTransactionListener realListener = transactionListener == null ? null
				: (SQLiteTransactionListener) transactionListener.getReal();
		// Same unwrapping as the exclusive variant; only the begin mode differs.
		mReal.beginTransactionWithListenerNonExclusive(realListener);
	}

	@Override
	public void endTransaction() {
		// Must pair with an earlier begin call; the Android database commits only if
		// setTransactionSuccessful was called in between, and otherwise rolls back.
		mReal.endTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		// Call this after the transaction work and before endTransaction; any further work after
		// it and before endTransaction is still inside the transaction.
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

	@Override
	public boolean yieldIfContended() {
		// Both this method and yieldIfContendedSafely() forward to yieldIfContendedSafely on the
		// Android database, so the two behave identically through this wrapper.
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
		// Sets the schema version stored in the database file; getVersion and needUpgrade read the
		// same value.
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
	public void markTableSyncable(String table, String foreignKey,
			String updateTable) {
		mReal.markTableSyncable(table, foreignKey, updateTable);
	}

	@Override
	public MPSQLiteStatement compileStatement(String sql) {
		// Each compile returns a new statement wrapper owned by the caller, whose close() closes
		// the underlying SQLiteStatement.
		return new AndroidSQLiteStatementWrapper(mReal.compileStatement(sql));
	}

	@Override
	public Cursor query(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return mReal.query(distinct, table, columns, selection, selectionArgs,
				groupBy, having, orderBy, limit);
	}

	@Override
	public Cursor query(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit,
			CancellationSignal cancellationSignal) {
		return mReal.query(distinct, table, columns, selection, selectionArgs,
				groupBy, having, orderBy, limit, cancellationSignal);
	}

	@Override
	public Cursor queryWithFactory(MPCursorFactory cursorFactory,
			boolean distinct, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// A null factory stays null; otherwise getReal() must yield a
		// SQLiteDatabase.CursorFactory, or the cast throws ClassCastException.
		SQLiteDatabase.CursorFactory realFactory = cursorFactory == null ? null
				: (SQLiteDatabase.CursorFactory) cursorFactory.getReal();
		return mReal.queryWithFactory(realFactory, distinct, table, columns,
				selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	@Override
	public Cursor queryWithFactory(MPCursorFactory cursorFactory,
			boolean distinct, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit, CancellationSignal cancellationSignal) {
		SQLiteDatabase.CursorFactory realFactory = cursorFactory == null ? null
				: (SQLiteDatabase.CursorFactory) cursorFactory.getReal();
		// The cancellation signal is passed on unchanged, so cancelling it aborts the Android
		// query.
		return mReal.queryWithFactory(realFactory, distinct, table, columns,
				selection, selectionArgs, groupBy, having, orderBy, limit,
				cancellationSignal);
	}

	@Override
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return mReal.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	@Override
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		return mReal.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);
	}

	@Override
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return mReal.rawQuery(sql, selectionArgs);
	}

	@Override
	public Cursor rawQuery(String sql, String[] selectionArgs,
			CancellationSignal cancellationSignal) {
		return mReal.rawQuery(sql, selectionArgs, cancellationSignal);
	}

	@Override
	public Cursor rawQueryWithFactory(MPCursorFactory cursorFactory,
			String sql, String[] selectionArgs, String editTable) {
		// Same factory unwrapping as queryWithFactory; editTable is forwarded untouched.
		SQLiteDatabase.CursorFactory realFactory = cursorFactory == null ? null
				: (SQLiteDatabase.CursorFactory) cursorFactory.getReal();
		return mReal.rawQueryWithFactory(realFactory, sql, selectionArgs,
				editTable);
	}

	@Override
	public Cursor rawQueryWithFactory(MPCursorFactory cursorFactory,
			String sql, String[] selectionArgs, String editTable,
			CancellationSignal cancellationSignal) {
		SQLiteDatabase.CursorFactory realFactory = cursorFactory == null ? null
				: (SQLiteDatabase.CursorFactory) cursorFactory.getReal();
		// Same unwrapping as the overload above, plus the cancellation signal.
		return mReal.rawQueryWithFactory(realFactory, sql, selectionArgs,
				editTable, cancellationSignal);
	}

	@Override
	public long insert(String table, String nullColumnHack,
			ContentValues values) {
		// Returns the Android row ID, which is -1 when the insert fails; insertOrThrow below
		// throws an SQLException instead.
		return mReal.insert(table, nullColumnHack, values);
	}

	@Override
	public long insertOrThrow(String table, String nullColumnHack,
			ContentValues values) {
		return mReal.insertOrThrow(table, nullColumnHack, values);
	}

	@Override
	public long replace(String table, String nullColumnHack,
			ContentValues initialValues) {
		// Replaces any row that conflicts on a unique key, else inserts; returns the row ID, or -1
		// on failure, while replaceOrThrow throws.
		return mReal.replace(table, nullColumnHack, initialValues);
	}

	@Override
	public long replaceOrThrow(String table, String nullColumnHack,
			ContentValues initialValues) {
		return mReal.replaceOrThrow(table, nullColumnHack, initialValues);
	}

	@Override
	public long insertWithOnConflict(String table, String nullColumnHack,
			ContentValues initialValues, int conflictAlgorithm) {
		// conflictAlgorithm is one of the SQLiteDatabase CONFLICT_ constants, passed through
		// unchecked.
		return mReal.insertWithOnConflict(table, nullColumnHack, initialValues,
				conflictAlgorithm);
	}

	@Override
	public int delete(String table, String whereClause, String[] whereArgs) {
		// Returns the number of rows removed; on Android a null whereClause deletes every row in
		// the table.
		return mReal.delete(table, whereClause, whereArgs);
	}

	@Override
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		// Returns the number of rows changed; a null whereClause updates every row.
		return mReal.update(table, values, whereClause, whereArgs);
	}

	@Override
	public int updateWithOnConflict(String table, ContentValues values,
			String whereClause, String[] whereArgs, int conflictAlgorithm) {
		return mReal.updateWithOnConflict(table, values, whereClause,
				whereArgs, conflictAlgorithm);
	}

	@Override
	public void execSQL(String sql) {
		mReal.execSQL(sql);
	}

	@Override
	public void execSQL(String sql, Object[] bindArgs) {
		// bindArgs fill the ? placeholders in order; for example "DELETE FROM t WHERE id=?" with
		// {5} deletes the row whose id is 5.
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
		// True only when newVersion exceeds the stored version; with a stored version of 3,
		// needUpgrade(4) is true and needUpgrade(3) is false.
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
		// Returns the Android result, which is false when write-ahead logging could not be turned
		// on.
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
		// Closes the Android database itself; this wrapper keeps its reference, so later calls
		// reach a closed database.
		mReal.close();
	}
}
