/*
 * Pairs a text fragment with a color string, and joins a list of such fragments into one styled
 * Android string in which each fragment has its own foreground color. getRichTextInfoString
 * concatenates the fragments, records each one's start and end offsets as a StringInfo, then
 * applies one ForegroundColorSpan per entry once the whole text is in place. equals and hashCode
 * compare by text and color.
 */
package com.alibaba.ariver.commonability.map.app.data;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RichTextInfo implements Serializable {

    public String desc;
    public String descColor;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof RichTextInfo)) {
            return false;
        } else {
            RichTextInfo st = (RichTextInfo) obj;
            return TextUtils.equals(this.desc, st.desc) && TextUtils.equals(this.descColor, st.descColor);
        }
    }

    @Override
    public int hashCode() {
        // Concatenation lets different pairs collide ("ab"+"c" and "a"+"bc"), which still keeps
        // equal objects at equal hashes; null fields become the text "null".
        return (desc + descColor).hashCode();
    }

    public static SpannableStringBuilder getRichTextInfoString(List<RichTextInfo> richTextInfos) {
        SpannableStringBuilder label = new SpannableStringBuilder("");
        if (richTextInfos != null && !richTextInfos.isEmpty()) {
            StringBuilder sb = new StringBuilder("");
            List<StringInfo> stringInfos = new ArrayList<>();
            int length = 0;
            for (RichTextInfo richTextInfo : richTextInfos) {
                // Null entries and empty text are skipped, so they get no span and do not shift
                // the offsets.
                if (richTextInfo != null && !TextUtils.isEmpty(richTextInfo.desc) ) {
                    sb.append(richTextInfo.desc);
                    // Offsets are cumulative: fragments "ab" and "cde" give spans [0,2) and [2,5).
                    int end = length + richTextInfo.desc.length();
                    stringInfos.add(StringInfo.initStringInfo(length, end, richTextInfo.descColor));
                    length = end;
                }
            }
            // The text is appended before any span is set, because setSpan needs those offsets to
            // exist in the builder.
            label.append(sb.toString());
            for (StringInfo s : stringInfos) {
                label.setSpan(new ForegroundColorSpan(s.color), s.start, s.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Null or empty input yields an empty builder.
        return label;
    }
}
