/*
 * Every constructor ends at the first one, which stores the outer helper; the stream and file
 * variants also load OrmLite table configs into the shared DAO cache. Each callback that runs
 * while the database opens wraps the library's database in a new AlibabaSQLiteDatabaseWrapper. It
 * then forwards that wrapper, with any version numbers, to the outer helper.
 */
package com.alibaba.mpaasdb.alibaba;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alibaba.mpaasdb.android.AndroidOrmLiteSqliteOpenHelper;
import com.alibaba.sqlcrypto.DatabaseErrorHandler;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Open helper over the encrypted SQLite library: its callbacks reach the outer helper with the
 * database wrapped as an MPSQLiteDatabase. OrmLite has no connection source for that library in
 * this build, so getDao and getConnectionSource fail; MODE_ADAPTIVE never picks this helper while
 * the library is absent.
 */
public class AlibabaOrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

  /**
   * Receives every forwarded callback; a null here fails at the first callback, not in the
   * constructor.
   */
  private final MPSQLiteOpenHelper mOuterHelper;

  public AlibabaOrmLiteSqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                                        DatabaseErrorHandler errorHandler, MPSQLiteOpenHelper outerHelper) {
    super(context, name, factory, version, errorHandler);
    mOuterHelper = outerHelper;
  }

  public AlibabaOrmLiteSqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                                        InputStream stream, MPSQLiteOpenHelper outerHelper) {
    // The cast picks the constructor that takes an error handler, since a bare null would also
    // match the InputStream and File overloads.
    this(context, name, factory, version, (DatabaseErrorHandler) null, outerHelper);
    // A null stream loads nothing; otherwise the Android helper's loader reads the stream and
    // closes it.
    AndroidOrmLiteSqliteOpenHelper.loadTableConfigs(stream);
  }

  public AlibabaOrmLiteSqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                                        File configFile, MPSQLiteOpenHelper outerHelper) {
    this(context, name, factory, version, (DatabaseErrorHandler) null, outerHelper);
    try {
      // A null file means no configs; a file that cannot be opened becomes an
      // IllegalArgumentException that names it.
      AndroidOrmLiteSqliteOpenHelper.loadTableConfigs(configFile == null ? null : new FileInputStream(configFile));
    } catch (IOException e) {
      throw new IllegalArgumentException("Could not open config file " + configFile, e);
    }
  }

  public AlibabaOrmLiteSqliteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                                        MPSQLiteOpenHelper outerHelper) {
    this(context, name, factory, version, (DatabaseErrorHandler) null, outerHelper);
  }

  /**
   * Throws whatever class is passed.
   */
  public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
    throw new UnsupportedOperationException("no OrmLite connection source for the encrypted SQLite library");
  }

  public ConnectionSource getConnectionSource() {
    throw new UnsupportedOperationException("no OrmLite connection source for the encrypted SQLite library");
  }

  @Override
  public void onConfigure(SQLiteDatabase db) {
    // Each callback builds a fresh wrapper, so the outer helper gets a different wrapper object
    // each time for the same database.
    mOuterHelper.onConfigure(new AlibabaSQLiteDatabaseWrapper(db));
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    mOuterHelper.onCreate(new AlibabaSQLiteDatabaseWrapper(db));
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The versions pass through as the library reports them, for example 1 and 2 for an upgrade
    // from version 1 to version 2.
    mOuterHelper.onUpgrade(new AlibabaSQLiteDatabaseWrapper(db), oldVersion, newVersion);
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    mOuterHelper.onDowngrade(new AlibabaSQLiteDatabaseWrapper(db), oldVersion, newVersion);
  }

  @Override
  public void onOpen(SQLiteDatabase db) {
    mOuterHelper.onOpen(new AlibabaSQLiteDatabaseWrapper(db));
  }
}
