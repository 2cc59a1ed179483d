/*
 * Holds one static landscape-adjust flag shared by all callers of the class; it starts false, and
 * resetAdjustLandscape sets it back to false.
 */
package com.alipay.device;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-scancode-bqcscanservice")
public final class LandscapeAdjust
{
  private static boolean adjustLandscape;

  public static boolean isAdjustLandscape()
  {
    return adjustLandscape;
  }

  public static void resetAdjustLandscape()
  {
    setAdjustLandscape(false);
  }

  public static void setAdjustLandscape(boolean adjustDisplayLandScape)
  {
    adjustLandscape = adjustDisplayLandScape;
  }
}
