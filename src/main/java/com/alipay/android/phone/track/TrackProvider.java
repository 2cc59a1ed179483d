/*
 * Frame sink that also reports which TrackMode it tracks with.
 */
package com.alipay.android.phone.track;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
public abstract interface TrackProvider
  extends FrameSink
{
  public abstract TrackMode getMode();
}
