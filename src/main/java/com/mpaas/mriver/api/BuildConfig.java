package com.mpaas.mriver.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mpaas.mriver.api";
    public static final String BUILD_TYPE = "release";
    public static final String BUNDLE_NAME = "com-mpaas-mriver-mriver";
    public static final String BUNDLE_VERSION = "1.0.0.211115155014";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
