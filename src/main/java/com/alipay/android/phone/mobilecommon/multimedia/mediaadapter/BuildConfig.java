package com.alipay.android.phone.mobilecommon.multimedia.mediaadapter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.xmedia.mediaadapter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";

  public static final String BUNDLE_NAME = "xmedia-mediaadapter";
  public static final String BUNDLE_VERSION = "1.0.0.210223185322";
}
