package com.alipay.android.phone.multimedia.xmediacorebiz.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alipay.android.phone.multimedia.xmediacorebiz.api";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String BUNDLE_NAME = "android-phone-multimedia-xmediacorebiz";
    public static final String BUNDLE_VERSION = "1.0.0.210624193530";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public BuildConfig() {
    }
}
