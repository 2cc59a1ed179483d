/*
 * Holds string keys, marker values, activity class names and device-tier durations as constants.
 * The class itself has no behavior.
 */
package com.mpaas.cdp.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 配置类
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class AdConstant {

    public static final String SP_KEY_VERSION = "CDP_VERSION";

    /**
     * Prefix pair marking whether an H5 view id should match or not match.
     */
    public static final String SPACEINFO_H5VIEWID_MATCH = "match:";
    public static final String SPACEINFO_H5VIEWID_UNMATCH = "unmatch:";

    public static final String JUBAO_TABLAUNCHER_ACTIVITY_NAME = "com.alipay.mobile.quinox.LauncherActivity";
    public static final String TABLAUNCHER_ACTIVITY_NAME = "com.eg.android.AlipayGphone.AlipayLogin";

    /**
     * Lottie play durations for middle and high device tiers; the names give the unit as seconds
     * (60 and 300).
     */
    public static final int MIDDLE_DEVICE_LOTTIE_PLAY_TIME_SECOND = 60;
    public static final int HIGH_DEVICE_LOTTIE_PLAY_TIME_SECOND = 300;

    /**
     * Key and value meant to be used together: the startType entry holds "startApp".
     */
    public static final String BIZEXTINFO_KEY_START_TYPE = "startType";
    public static final String BIZEXTINFO_VALUE_STARTAPP = "startApp";
    public static final String DIALOG_TITLE = "CDP_DIALOG_TITLE";
    public static final String DIALOG_ACTION_BTN_NAME = "CDP_DIALOG_ACTION_BTN_NAME";
    public static final String CANCEL_ACTION_BTN_NAME = "CDP_CANCEL_ACTION_BTN_NAME";
    public static final String CDP_H5_PARAM = "CDP_H5_PARAM";
    /**
     * H5 页面token
     */
    public static final String H5_PAGE_TOKEN = "cdpPageToken";
    /**
     * spaceInfo Ext key
     * 标记为该广告位为版本敏感的广告位
     */
    public static final String SPACEINFO_EXTINFO_VERSION_SENSITIVE = "VERSION_SENSITIVE";
    public static final String BIZEXTINFO_KEY_LOTTIE_DEFAULT_RES = "LOTTIE_DEFAULT_RES";
    // 低压设备敏感
    public static final String SPACEINFO_EXTINFO_LOWERDEVICE_SENSITIVE = "LOWERDEVICE_SENSITIVE";
    /**
     * Has the same string value as SPACEINFO_EXTINFO_LOWERDEVICE_SENSITIVE, so the two constants
     * compare equal.
     */
    public static final String SEEDID_LOWERDEVICE_SENSITIVE = "LOWERDEVICE_SENSITIVE";
    public static final String SEEDID_BuiltinImage = "BuiltinImage";
}
