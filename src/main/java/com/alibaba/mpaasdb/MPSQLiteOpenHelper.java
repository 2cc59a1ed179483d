/*
 * Declares the open-helper contract for the database layer: getReal exposes the wrapped
 * implementation, the two get-database methods return MP database handles, getDao and
 * getConnectionSource serve ORM access, and the configure, create, upgrade, downgrade and open
 * callbacks receive lifecycle events, with ConnectionSource overloads for ORM-based schema work.
 */
package com.alibaba.mpaasdb;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;

public interface MPSQLiteOpenHelper {

  Object getReal();

  String getDatabaseName();

  void setWriteAheadLoggingEnabled(boolean enabled);

  MPSQLiteDatabase getWritableDatabase();

  MPSQLiteDatabase getReadableDatabase();

  void close();

  void setPassword(String password);

  <D extends Dao<T, ?>, T> D getDao(Class<T> clazz);

  ConnectionSource getConnectionSource();

  void onConfigure(MPSQLiteDatabase db);

  void onCreate(MPSQLiteDatabase db);

  void onCreate(MPSQLiteDatabase db, ConnectionSource connectionSource);

  void onUpgrade(MPSQLiteDatabase db, int oldVersion, int newVersion);

  void onUpgrade(MPSQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion);

  void onDowngrade(MPSQLiteDatabase db, int oldVersion, int newVersion);

  void onOpen(MPSQLiteDatabase db);

}
