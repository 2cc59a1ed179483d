/*
 * Holds a closed float interval from..to and tests whether a zoom value lies inside any interval
 * of a list.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class Range implements Serializable {
    /**
     * Both bounds default to -1, so an interval left unset matches only a zoom of exactly -1.
     */
    public float from = -1;
    public float to = -1;

    /**
     * 判断该 zoom 值是否在任一 display range 范围内
     *
     * @param zoom          地图缩放级别
     * @param displayRanges 可显示区间数组
     * @return 是否可显示
     */
    public static boolean canDisplay(float zoom, List<Range> displayRanges) {
        // A null or empty list sets no limit, so every zoom counts as displayable.
        if (displayRanges == null || displayRanges.size() == 0) {
            return true;
        } else {
            for (Range range : displayRanges) {
                if (range != null) {
                    // Bounds are inclusive, so zoom 10 is inside from=10, to=15; null entries are
                    // skipped, so a list holding only nulls yields false.
                    if (zoom >= range.from && zoom <= range.to) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
