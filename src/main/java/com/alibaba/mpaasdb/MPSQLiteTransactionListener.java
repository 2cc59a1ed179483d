package com.alibaba.mpaasdb;

public interface MPSQLiteTransactionListener {

  /**
   * Called immediately after the transaction begins.
   */
  public void onBegin();

  /**
   * Called immediately before commiting the transaction.
   */
  public void onCommit();

  /**
   * Called if the transaction is rolled back.
   */
  public void onRollback();

  /**
   * Returns the wrapped listener object that the underlying engine receives.
   */
  public Object getReal();

}
