package com.alipay.android.phone.thirdparty.fastjson;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig{
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.android.phone.thirdparty.fastjson";
  public static final String BUILD_TYPE = "release";
 // Fields from default config.
  public static final String BUNDLE_NAME = "android-phone-thirdparty-fastjson";
  public static final String BUNDLE_VERSION = "1.1.70.190213120120";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.54";
  public static final String FLAVOR = "";
}
