/*
 * Adapts the platform-neutral MPSQLiteOpenHelper interface onto an AndroidOrmLiteSqliteOpenHelper.
 * Each constructor unwraps the MP cursor factory, and where given the error handler, into Android
 * types through getReal(). It then builds the inner helper and also hands it the outer helper.
 * Database access calls go to the inner helper, and the databases it returns come back wrapped as
 * AndroidSQLiteDatabaseWrapper. Lifecycle callbacks (configure, create, upgrade, downgrade, open)
 * go to the outer helper instead. Every method reads a field set by the constructor, so the object
 * is usable only once construction completes.
 */
package com.alibaba.mpaasdb.android;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.InputStream;

public class AndroidOrmLiteSqliteOpenHelperWrapper implements MPSQLiteOpenHelper{

	/**
	 * Inner helper that does the database work; set once in each constructor and exposed unwrapped
	 * through getReal().
	 */
	private AndroidOrmLiteSqliteOpenHelper mReal;
	
	/**
	 * Receives every lifecycle callback below and is also passed into the inner helper; no null
	 * check is made, so a null outer helper makes each callback method throw NullPointerException.
	 */
	private MPSQLiteOpenHelper mOuterHelper;
	
	private final static String TAG = "AndroidOrmLiteSqliteOpenHelperWrapper";
	
	public AndroidOrmLiteSqliteOpenHelperWrapper(Context context,
			String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
			MPDatabaseErrorHandler errorHandler, MPSQLiteOpenHelper outerHelper) {
		mOuterHelper = outerHelper;
        // A null MP factory becomes a null Android factory; a non-null one must return a
        // SQLiteDatabase.CursorFactory from getReal(), or the cast throws ClassCastException.
        SQLiteDatabase.CursorFactory androidFactory = factory==null?null:(SQLiteDatabase.CursorFactory)factory.getReal();
        // Same unwrapping for the error handler: null stays null, otherwise getReal() must yield a
        // DatabaseErrorHandler.
        DatabaseErrorHandler androidErrorHandler = errorHandler!=null?(DatabaseErrorHandler)errorHandler.getReal():null;
        mReal = new AndroidOrmLiteSqliteOpenHelper(context,databaseName,androidFactory,databaseVersion,androidErrorHandler,outerHelper);
	}

	public AndroidOrmLiteSqliteOpenHelperWrapper(Context context,
			String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
			InputStream stream, MPSQLiteOpenHelper outerHelper) {
		mOuterHelper = outerHelper;
		SQLiteDatabase.CursorFactory androidFactory = factory==null?null:(SQLiteDatabase.CursorFactory)factory.getReal();
		// This variant supplies an input stream to the inner helper in place of an error handler.
		mReal = new AndroidOrmLiteSqliteOpenHelper(context,databaseName,androidFactory,databaseVersion,stream,outerHelper);
	}

	public AndroidOrmLiteSqliteOpenHelperWrapper(Context context,
			String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion,
			File configFile, MPSQLiteOpenHelper outerHelper) {
		mOuterHelper = outerHelper;
		SQLiteDatabase.CursorFactory androidFactory = factory==null?null:(SQLiteDatabase.CursorFactory)factory.getReal();
		// This variant supplies a config file in place of a stream or error handler.
		mReal = new AndroidOrmLiteSqliteOpenHelper(context,databaseName,androidFactory,databaseVersion,configFile,outerHelper);
	}

	public AndroidOrmLiteSqliteOpenHelperWrapper(Context context,
			String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, MPSQLiteOpenHelper outerHelper) {
		mOuterHelper = outerHelper;
		SQLiteDatabase.CursorFactory androidFactory = factory==null?null:(SQLiteDatabase.CursorFactory)factory.getReal();
		// This variant supplies none of the error handler, stream or config file.
		mReal = new AndroidOrmLiteSqliteOpenHelper(context,databaseName,androidFactory,databaseVersion,outerHelper);
	}
	
	@Override
	public Object getReal() {
		return mReal;
	}

	@Override
	public String getDatabaseName() {
		return mReal.getDatabaseName();
	}

	@Override
	public void setWriteAheadLoggingEnabled(boolean enabled) {
		mReal.setWriteAheadLoggingEnabled(enabled);
	}

	@Override
	public MPSQLiteDatabase getWritableDatabase() {
		// Each call creates a fresh wrapper around the database the inner helper returns, so two
		// calls yield distinct wrapper objects; compare the results of getReal() to test for the
		// same underlying database.
		return new AndroidSQLiteDatabaseWrapper(mReal.getWritableDatabase());
	}

	@Override
	public MPSQLiteDatabase getReadableDatabase() {
		return new AndroidSQLiteDatabaseWrapper(mReal.getReadableDatabase());
	}

	@Override
	public void close() {
		mReal.close();
	}

	@Override
	public void setPassword(String password) {
		// Nothing reaches the database here: the password is dropped and only a warning is logged.
		LoggerFactory.getTraceLogger().warn(TAG, "can not encrypt android sqlite!!");
	}

	@Override
	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        return mReal.getDao(clazz);
	}

	@Override
	public ConnectionSource getConnectionSource() {
		return mReal.getConnectionSource();
	}
	
	@Override
	public void onConfigure(MPSQLiteDatabase db) {
		// The database argument is forwarded exactly as received, with no wrapping or unwrapping,
		// and the same holds for every callback below.
		mOuterHelper.onConfigure(db);
	}

	@Override
	public void onCreate(MPSQLiteDatabase db) {
		mOuterHelper.onCreate(db);
	}
	
	@Override
	public void onCreate(MPSQLiteDatabase db, ConnectionSource connSource) {
		mOuterHelper.onCreate(db,connSource);
	}

	@Override
	public void onUpgrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
		mOuterHelper.onUpgrade(db, oldVersion, newVersion);
	}
	
	@Override
	public void onUpgrade(MPSQLiteDatabase db, ConnectionSource connSource,
			int oldVersion, int newVersion) {
		mOuterHelper.onUpgrade(db, connSource, oldVersion, newVersion);
	}
	

	@Override
	public void onDowngrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
		mOuterHelper.onDowngrade(db, oldVersion, newVersion);
	}

	@Override
	public void onOpen(MPSQLiteDatabase db) {
		mOuterHelper.onOpen(db);
	}
}
