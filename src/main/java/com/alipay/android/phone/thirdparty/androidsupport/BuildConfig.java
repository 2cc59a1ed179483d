package com.alipay.android.phone.thirdparty.androidsupport;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig{
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.android.phone.thirdparty.androidsupport";
  public static final String BUILD_TYPE = "release";
 // Fields from default config.
  public static final String BUNDLE_NAME = "android-phone-thirdparty-androidsupport";
  public static final String BUNDLE_VERSION = "13.23.2.190624145529";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "13.23.2.1";
  public static final String FLAVOR = "";
}
