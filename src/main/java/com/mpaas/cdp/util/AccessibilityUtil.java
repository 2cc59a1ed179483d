/*
 * Sets accessibility properties on Android views: content descriptions, with DEFAULT_DESC as the
 * fallback text, and whether a view is exposed to accessibility services.
 */
package com.mpaas.cdp.util;

import android.os.Build;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * mPaaS util类 ： 辅助功能
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class AccessibilityUtil {
    public static final String DEFAULT_DESC = "推荐广告";

    public static void setDefaultContentDesc(View v) {
        // A null view is ignored rather than causing an exception.
        if (v != null) {
            v.setContentDescription(DEFAULT_DESC);
        }
    }

    public static void setContentDesc(View v, String desc) {
        if (v != null) {
            v.setContentDescription(desc);
        }
    }

    public static void setImportantForAccessibility(View v) {
        // View.setImportantForAccessibility exists only from API 16 (Jelly Bean), so on older
        // devices this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public static void setDisable(View v) {
        if (v != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }
}
