/*
 * Image tracking mode, tagged TAG_TRACK, holding model paths, a hybrid flag, a sensor attitude tag
 * and a picture-or-SLAM type.
 */
package com.alipay.android.phone.track;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
public class TrackModeImage
  extends TrackMode
{
  /**
   * Has no initializer, so it starts at 0, the default type; TYPE_TRACK_SLAM is 1.
   */
  public static int TYPE_TRACK_PIC;
  public static int TYPE_TRACK_SLAM = 1;
  public boolean isHybrid;
  public List<String> modelPaths;
  public int sensorAttitude;
  public int type = TYPE_TRACK_PIC;
  
  public TrackModeImage()
  {
    super(TAG_TRACK);
    this.isHybrid = false;
    // Defaults to reset-to-center (256), the same default as TrackModeSensor.
    this.sensorAttitude = TrackModeSensor.TAG_RESET_ATTITUDE_CENTER;
    this.type = TYPE_TRACK_PIC;
  }
  
  @Override
  public String toString()
  {
    return "TrackModeImage{modelPaths=" + this.modelPaths + ", isHybrid=" + this.isHybrid + ", sensorAttitude=" + this.sensorAttitude + '}';
  }
}
