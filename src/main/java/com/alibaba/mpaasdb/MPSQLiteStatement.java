/*
 * A statement made by MPSQLiteDatabase.compileStatement, filled in with the bind methods and run
 * with one of the execute or simpleQuery methods.
 */
package com.alibaba.mpaasdb;

import android.os.ParcelFileDescriptor;

/**
 * Engine-neutral compiled statement; getReal returns the engine's own statement.
 */
public interface MPSQLiteStatement {

  Object getReal();
  void close();
  void execute();
  int executeUpdateDelete();
  long executeInsert();
  long simpleQueryForLong();
  String simpleQueryForString();
  ParcelFileDescriptor simpleQueryForBlobFileDescriptor();
  /**
   * Indexes start at 1, as in the platform's statements.
   */
  void bindNull(int index);
  void bindLong(int index, long value);
  void bindDouble(int index, double value);
  void bindString(int index, String value);
  void bindBlob(int index, byte[] value);

}
