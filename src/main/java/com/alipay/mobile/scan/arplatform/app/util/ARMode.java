/*
 * Holds AR run modes as bit flags that can be OR-ed into one int, with static helpers that each
 * test a single flag by bitwise AND. DEFAULT is zero, so it carries no flag and every helper
 * returns false for it.
 */
package com.alipay.mobile.scan.arplatform.app.util;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Define modes of AR services
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ARMode {
    /**
     * Default mode
     */
    public static final int DEFAULT = 0;

    /**
     * Preview mode
     */
    public static final int PREVIEW = 0x01;

    /**
     * Render mode
     */
    public static final int RENDER = 0x02;

    /**
     * Auto test mode
     */
    public static final int AUTO_TEST = 0x04;

    /**
     * Exclusive mode
     */
    public static final int EXCLUSIVE = 0x08;

    /**
     * A mode can carry several flags at once: PREVIEW | RENDER is 3, and 3 & 0x01 is nonzero, so
     * this returns true for it.
     */
    public static boolean isPreviewMode(int mode) {
        return (mode & PREVIEW) != 0;
    }

    public static boolean isAutoTestMode(int mode) {
        return (mode & AUTO_TEST) != 0;
    }

    public static boolean isRenderMode(int mode) {
        return (mode & RENDER) != 0;
    }

    public static boolean isExclusiveMode(int mode) {
        return (mode & EXCLUSIVE) != 0;
    }
}
