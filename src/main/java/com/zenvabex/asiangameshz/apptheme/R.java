package com.zenvabex.asiangameshz.apptheme;

public final class R {
  public static final class attr {
  }

  public static final class style {
    public static final int AppTheme = 0x2a020000;

    public static final int AppTheme_Main = 0x2a020001;
  }
}
