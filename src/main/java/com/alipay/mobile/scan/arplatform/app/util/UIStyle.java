package com.alipay.mobile.scan.arplatform.app.util;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 元年UI适配
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public enum UIStyle {

    /**
     * 默认风格
     */
    NORMAL,

    /**
     * 元年风格
     */
    YEAR,
}
