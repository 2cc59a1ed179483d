/*
 * Logging contract with debug, warning and error levels; only the error method takes a Throwable.
 */
package com.alipay.birdnest.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-templatemanager")
public abstract interface Logger
{
  public abstract void d(String tag, String msg);

  public abstract void e(String tag, String msg, Throwable throwable);

  public abstract void w(String tag, String msg);
}
