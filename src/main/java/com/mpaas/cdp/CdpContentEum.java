/*
 * Content types with numeric codes, plus checks that classify a content type string by comparing
 * it with enum names, ignoring case.
 */
package com.mpaas.cdp;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 内容类型
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public enum CdpContentEum {
    /**
     * Codes are explicit and skip 6 and 8, so getValue() differs from ordinal() from PIC_TEXT
     * onward; for example, PIC_TEXT is 7 but its ordinal is 6.
     */
    ALL(0), TEXT(1), PIC(2), HTML(3), URL(4), TEMPLATE(5), PIC_TEXT(7), LOTTIE(9), DIALOG(10), VIDEO(11), BADGE(12), GIF(13);

    private final int value;

    /**
     * 私有构造方法
     *
     * @param value 类型值
     */
    private CdpContentEum(int value) {
        this.value = value;
    }

    public static boolean isLottie(String contentType){
        return LOTTIE.name().equalsIgnoreCase(contentType);
    }

    public static boolean isPicture(String contentType){
        // Null or empty input returns false. "gif" or "Pic" return true because the match ignores
        // case.
        return !TextUtils.isEmpty(contentType) && (GIF.name().equalsIgnoreCase(contentType) || PIC.name().equalsIgnoreCase(contentType));
    }


    public static boolean isWeb(String contentType) {
        return HTML.name().equalsIgnoreCase(contentType);
    }

    public final int getValue() {
        return value;
    }
}
