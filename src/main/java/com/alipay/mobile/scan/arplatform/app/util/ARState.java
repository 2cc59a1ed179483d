package com.alipay.mobile.scan.arplatform.app.util;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Define internal AR states
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public enum  ARState {

    /**
     * None of any previous state
     */
    NONE,

    /**
     * Ready to start recognition
     */
    START_RECOGNIZE,

    /**
     * Recognizing an object
     */
    RECOGNIZING,

    /**
     * Loading
     */
    LOADING,

    /**
     * Rendering
     */
    RENDERING,
}
