package com.alibaba.mpaasdb;

import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps an engine-specific handler; getReal returns the object handed to the underlying database
 * library.
 */
public interface MPDatabaseErrorHandler {

  /**
   * Gets the actual error handler
   *
   * @return actual error handler
   */
  public Object getReal();

  /**
   * Called when the database shall consider corrupted
   *
   * @param dbObj the database object that is corrupted
   */
  public void onCorruption(SQLiteDatabase dbObj);
}
