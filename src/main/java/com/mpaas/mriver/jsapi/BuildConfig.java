package com.mpaas.mriver.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.mpaas.mriver.jsapi";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    
    
    public final static int VERSION_CODE = 1;
    public final static String VERSION_NAME = "1.0";
    public static final String BUNDLE_NAME = "com-mpaas-mriver-mriverjsapi";
    
    public static final String BUNDLE_VERSION = "1.0.0.211102155216";
}
