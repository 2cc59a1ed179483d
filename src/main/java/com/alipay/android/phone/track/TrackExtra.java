/*
 * Base for per-mode extra tracking settings; a subclass passes its type, for example TYPE_FACE
 * (0), into mode.
 */
package com.alipay.android.phone.track;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="base-component", Product=":android-phone-wallet-ant3d")
public abstract class TrackExtra
{
  static final int TYPE_FACE = 0;
  static final int TYPE_UNKNOW = -1;
  int mode;
  
  protected TrackExtra(int mode)
  {
    this.mode = mode;
  }
}
