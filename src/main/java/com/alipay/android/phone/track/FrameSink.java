/*
 * Receiver for camera frames as raw bytes with width, height and a flag, plus a start and end
 * timestamp pair for timing.
 */
package com.alipay.android.phone.track;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
public abstract interface FrameSink
{
  public abstract void feedFrame(byte[] data, int width, int height, boolean flag);
  
  public abstract void onFrameData(byte[] data, int width, int height, boolean flag);
  
  public abstract void onTimestamps(long startTime, long endTime);
}
