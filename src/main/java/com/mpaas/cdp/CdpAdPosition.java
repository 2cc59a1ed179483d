/*
 * Lists ad placement positions with integer codes, and matches position strings to constants
 * without regard to case.
 */
package com.mpaas.cdp;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public enum CdpAdPosition {
    TOP(0), BOTTOM(1), HEADER(2), FOOTER(3), FULL(4), FLOAT_TOP(5), NULL(6),
    //浮窗底部
    FLOATBOTTOM(7),
    //一屏左上
    FIRSTSCREENTOPLEFT(8),
    //一屏右上
    FIRSTSCREENTOPRIGHT(9),
    //一屏左下
    FIRSTSCREENBOTTOMLEFT(10),
    //一屏右下
    FIRSTSCREENBOTTOMRIGHT(11),
    //一屏中左
    FIRSTSCREENMIDDLELEFT(12),
    //一屏中右
    FIRSTSCREENMIDDLERIGHT(13);

    /**
     * Codes follow declaration order from 0 to 13, so each code equals the constant's ordinal().
     */
    public int code;

    CdpAdPosition(int code) {
        this.code = code;
    }

    /**
     * True only for the six FIRSTSCREEN positions. Input is upper-cased first, so
     * "firstScreenTopLeft" matches, while null, empty or any other name gives false.
     */
    public static boolean isBUOY(String position) {
        boolean isBuoy = false;
        if (!TextUtils.isEmpty(position)) {
            String s = position.toUpperCase();
            isBuoy = TextUtils.equals(FIRSTSCREENTOPLEFT.name(), s) || TextUtils.equals(FIRSTSCREENTOPRIGHT.name(), s) || TextUtils.equals(FIRSTSCREENBOTTOMLEFT.name(), s) || TextUtils.equals(FIRSTSCREENBOTTOMRIGHT.name(), s) || TextUtils.equals(FIRSTSCREENMIDDLELEFT.name(), s) || TextUtils.equals(FIRSTSCREENMIDDLERIGHT.name(), s);
        }
        return isBuoy;
    }

    /**
     * Looks up a constant by name without regard to case, e.g. "float_top" returns FLOAT_TOP. It
     * returns null both for null or empty input and for unknown names, while the string "null"
     * returns the NULL constant.
     */
    public static CdpAdPosition location(String position) {
        if (!TextUtils.isEmpty(position)) {
            CdpAdPosition[] values = CdpAdPosition.values();
            for (CdpAdPosition value : values) {
                if (TextUtils.equals(position.toUpperCase(), value.name().toUpperCase())) {
                    return value;
                }
            }
            return null;
        }
        return null;
    }
}
