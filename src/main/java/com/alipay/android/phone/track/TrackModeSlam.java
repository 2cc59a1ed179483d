/*
 * SLAM tracking mode: it carries only the TAG_SLAM tag (3) and has no settings of its own.
 */
package com.alipay.android.phone.track;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
public class TrackModeSlam
  extends TrackMode
{
  public TrackModeSlam()
  {
    super(TAG_SLAM);
  }
  
  @Override
  public String toString()
  {
    return "TrackModeSlam{}";
  }
}
