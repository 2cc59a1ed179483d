package com.alibaba.ariver.zebra;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alibaba.ariver.zebra";
    public static final String BUILD_TYPE = "release";
    public static final String BUNDLE_NAME = "com-alibaba-ariver-commonability";
    public static final String BUNDLE_VERSION = "1.0.0.211028111026";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "";
}
