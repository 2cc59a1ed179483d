package com.alipay.multimedia.apxmmusic;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alipay.multimedia.apxmmusic";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 200;
    public static final String VERSION_NAME = "2.0.0";
    public static final boolean DEBUG = false;
    public static final String BUNDLE_NAME = "multimedia-apxmmusic";
    public static final String BUNDLE_VERSION = "1.19.0.210610111556";
}
