/*
 * Holds the start and end offsets of a text span and a parsed color int; RichTextInfo uses these
 * to place foreground-color spans.
 */
package com.alibaba.ariver.commonability.map.app.data;

import android.graphics.Color;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class StringInfo {
    public int start;
    public int end;
    public int color;

    public static StringInfo initStringInfo(int start, int end, String colorStr) {
        StringInfo stringInfo = new StringInfo();
        stringInfo.start = start;
        stringInfo.end = end;
        // Black is the fallback: if parsing throws, for example on a malformed color string, the
        // failure is logged and black is kept.
        int color = Color.BLACK;
        try {
            color = Color.parseColor(colorStr);
        } catch (Throwable e) {
            RVLogger.d("RVEmbedMapView", "parseColor error, color=" + colorStr);
        }
        stringInfo.color = color;
        return stringInfo;
    }
}
