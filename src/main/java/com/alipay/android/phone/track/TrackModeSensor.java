/*
 * Sensor tracking mode, tagged TAG_SENSOR, carrying an attitude tag, plus a mapping from config
 * strings to those tags.
 */
package com.alipay.android.phone.track;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
public class TrackModeSensor
  extends TrackMode
{
  static final int RESETMODE_IMMEDIATELY = 1;
  static final int RESETMODE_NORESET = 0;
  static final int RESETMODE_ONFIRSTTRANSFORM = 2;
  public static final int TAG_RESET_ATTITUDE_ANTIGRAVITY = 1280;
  public static final int TAG_RESET_ATTITUDE_CENTER = 256;
  public static final int TAG_RETAIN_ATTITUDE_CENTER = 512;
  public static final int TAG_RETAIN_ATTITUDE_NOCENTER = 768;
  public static final int TAG_RETAIN_ATTITUDE_SMART = 1024;
  public int sensorAttitude = TAG_RESET_ATTITUDE_CENTER;
  
  public TrackModeSensor()
  {
    super(TAG_SENSOR);
  }
  
  /**
   * Maps "1" to 512, "2" to 768, "3" to 1024 and "4" to 1280. Any other value, null included,
   * falls back to reset-to-center (256), because each comparison is made on the literal.
   */
  public static int getTagFromConfigValue(String value)
  {
    if ("1".equals(value)) {
      return TAG_RETAIN_ATTITUDE_CENTER;
    }
    if ("2".equals(value)) {
      return TAG_RETAIN_ATTITUDE_NOCENTER;
    }
    if ("3".equals(value)) {
      return TAG_RETAIN_ATTITUDE_SMART;
    }
    if ("4".equals(value)) {
      return TAG_RESET_ATTITUDE_ANTIGRAVITY;
    }
    return TAG_RESET_ATTITUDE_CENTER;
  }
  
  @Override
  public String toString()
  {
    return "TrackModeSensor{sensorAttitude=" + this.sensorAttitude + '}';
  }
}
