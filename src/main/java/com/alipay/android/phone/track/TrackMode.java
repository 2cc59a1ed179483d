/*
 * Base tracking mode holding a final integer tag: none 0, sensor 1, track 2, SLAM 3. Subclasses
 * pass their tag through the protected constructor, and the public one gives TAG_NONE.
 */
package com.alipay.android.phone.track;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
public class TrackMode
{
  public static final int TAG_NONE = 0;
  public static final int TAG_SENSOR = 1;
  public static final int TAG_SLAM = 3;
  public static final int TAG_TRACK = 2;
  public final int mode;
  
  public TrackMode()
  {
    this(TAG_NONE);
  }
  
  protected TrackMode(int mode)
  {
    this.mode = mode;
  }
  
  @Override
  public String toString()
  {
    return "TrackMode{}";
  }
}
