/*
 * Callback for detection: it turns a relative image path into a full one and receives named
 * detection events with a string payload.
 */
package com.alipay.android.phone.track;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
public abstract interface DetectListener
{
  public abstract String getAliceFullPath(String path);
  
  public abstract void onDetectEvent(String eventName, String eventExtra);
}
