/*
 * Adapts the encrypted ORM open helper to the MPSQLiteOpenHelper contract. Each constructor
 * unwraps the MP cursor factory, and in one case the error handler, into encrypted-library objects
 * via getReal, then builds the inner helper and hands it the outer helper. Queries and settings go
 * straight to the inner helper, and database handles come back wrapped in
 * AlibabaSQLiteDatabaseWrapper. Lifecycle callbacks go the other way, to the outer helper, so a
 * null outer helper makes every callback throw NullPointerException.
 */
package com.alibaba.mpaasdb.alibaba;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alibaba.sqlcrypto.DatabaseErrorHandler;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;

public class AlibabaOrmLiteSqliteOpenHelperWrapper implements MPSQLiteOpenHelper {

  /**
   * Inner helper doing the real work; every constructor sets it.
   */
  private AlibabaOrmLiteSqliteOpenHelper mReal;
  /**
   * Receives the lifecycle callbacks; the same object is also passed to the inner helper.
   */
  private MPSQLiteOpenHelper mOuterHelper;

  public AlibabaOrmLiteSqliteOpenHelperWrapper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory,
                                               int version, MPDatabaseErrorHandler errorHandler, MPSQLiteOpenHelper outerHelper) {
    mOuterHelper = outerHelper;
    // A null factory stays null; otherwise its getReal result must be an encrypted-library
    // CursorFactory or the cast throws ClassCastException.
    SQLiteDatabase.CursorFactory realCursorFactory = (factory == null ? null
        : (SQLiteDatabase.CursorFactory) factory.getReal());
    // Same rule as the factory: null passes through, anything else must unwrap to the
    // encrypted-library DatabaseErrorHandler.
    DatabaseErrorHandler realErrorHandler = (errorHandler != null ? (DatabaseErrorHandler) errorHandler.getReal() : null);
    mReal = new AlibabaOrmLiteSqliteOpenHelper(context, name, realCursorFactory, version, realErrorHandler, outerHelper);
  }

  /**
   * Variant that gives the inner helper an InputStream instead of an error handler.
   */
  public AlibabaOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory,
                                               int databaseVersion, InputStream stream, MPSQLiteOpenHelper outerHelper) {
    mOuterHelper = outerHelper;
    SQLiteDatabase.CursorFactory realCursorFactory = (factory == null ? null
        : (SQLiteDatabase.CursorFactory) factory.getReal());
    mReal = new AlibabaOrmLiteSqliteOpenHelper(context, databaseName, realCursorFactory, databaseVersion, stream, outerHelper);
  }

  /**
   * Variant that gives the inner helper a config file instead of an error handler.
   */
  public AlibabaOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory,
                                               int databaseVersion, File configFile, MPSQLiteOpenHelper outerHelper) {
    mOuterHelper = outerHelper;
    SQLiteDatabase.CursorFactory realCursorFactory = (factory == null ? null
        : (SQLiteDatabase.CursorFactory) factory.getReal());
    mReal = new AlibabaOrmLiteSqliteOpenHelper(context, databaseName, realCursorFactory, databaseVersion, configFile, outerHelper);
  }

  /**
   * Variant with neither error handler, stream nor config file.
   */
  public AlibabaOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory,
                                               int databaseVersion, MPSQLiteOpenHelper outerHelper) {
    mOuterHelper = outerHelper;
    SQLiteDatabase.CursorFactory realCursorFactory = (factory == null ? null
        : (SQLiteDatabase.CursorFactory) factory.getReal());
    mReal = new AlibabaOrmLiteSqliteOpenHelper(context, databaseName, realCursorFactory, databaseVersion, outerHelper);
  }

  /**
   * Returns the inner helper itself, for callers that need the encrypted-library type.
   */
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
    // Each call allocates a new wrapper around the database the inner helper returns, so two calls
    // yield distinct wrapper objects even for the same database.
    return new AlibabaSQLiteDatabaseWrapper(mReal.getWritableDatabase());
  }

  @Override
  public MPSQLiteDatabase getReadableDatabase() {
    // Wrapped the same way as the writable database, a new wrapper per call.
    return new AlibabaSQLiteDatabaseWrapper(mReal.getReadableDatabase());
  }

  @Override
  public void close() {
    mReal.close();
  }

  @Override
  public void setPassword(String password) {
    mReal.setPassword(password);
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
    // Forwards to the outer helper with the MP-level database exactly as received; no unwrapping
    // happens here.
    mOuterHelper.onConfigure(db);
  }

  @Override
  public void onCreate(MPSQLiteDatabase db) {
    mOuterHelper.onCreate(db);
  }

  @Override
  public void onCreate(MPSQLiteDatabase db, ConnectionSource connectionSource) {
    // The ORM overloads forward the ConnectionSource unchanged alongside the database.
    mOuterHelper.onCreate(db, connectionSource);
  }

  @Override
  public void onUpgrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
    mOuterHelper.onUpgrade(db, oldVersion, newVersion);
  }

  @Override
  public void onUpgrade(MPSQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    mOuterHelper.onUpgrade(db, connectionSource, oldVersion, newVersion);
  }

  @Override
  public void onDowngrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
    // Version numbers pass through untouched; the outer helper decides what a downgrade does.
    mOuterHelper.onDowngrade(db, oldVersion, newVersion);
  }

  @Override
  public void onOpen(MPSQLiteDatabase db) {
    mOuterHelper.onOpen(db);
  }
}
