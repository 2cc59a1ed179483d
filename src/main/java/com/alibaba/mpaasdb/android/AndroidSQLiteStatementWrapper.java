/*
 * Presents an Android SQLiteStatement as an MPSQLiteStatement by forwarding bind, execute, query
 * and close calls one-to-one. Instances come from AndroidSQLiteDatabaseWrapper.compileStatement.
 * Bind the parameters first, then execute, then close.
 */
package com.alibaba.mpaasdb.android;

import android.database.sqlite.SQLiteStatement;
import android.os.ParcelFileDescriptor;

import com.alibaba.mpaasdb.MPSQLiteStatement;

/**
 * android平台下的PreparedStatement包装类
 * 
 * @see MPSQLiteStatement
 * @see SQLiteStatement
 */
public class AndroidSQLiteStatementWrapper implements MPSQLiteStatement {

	private SQLiteStatement mReal;

	public AndroidSQLiteStatementWrapper(SQLiteStatement real) {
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
		// Returns the new row ID, or -1 when the insert does not succeed.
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
		// Bind indices are 1-based as in SQLite, so the first ? placeholder is index 1.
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
		mReal.bindString(index, value);
	}

	@Override
	public void bindBlob(int index, byte[] value) {
		mReal.bindBlob(index, value);
	}

}
