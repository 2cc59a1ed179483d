/*
 * Holds the string keys for share options, plus a static, mutable APP_NAME that starts out empty.
 */
package com.alipay.mobile.framework.service.impl;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class ShareConstant {

    public static final String THUMB_DATA = "thumbData";
    public static final String NEED_SHOW_TOAST = "needShowToast";
    public static final String IS_APPEND_CHANNEL = "isAppendChannel";

    /**
     * Not final, so any assignment changes the value for every reader in the process.
     */
    public static String APP_NAME = "";

}
