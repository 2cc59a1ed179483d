/*
 * Converts between a list of points and LINESTRING text. Longitude is written before latitude, as
 * the text format orders them, and the two are swapped back when parsing; points are made by a
 * builder the caller supplies.
 */
package com.alibaba.ariver.commonability.map.app.utils;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Well-known text of a line: LINESTRING(lng lat, lng lat, ...).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class WKT {

    public interface WKTPoint {
        double getLatitude();

        double getLongitude();

        interface Builder {
            WKTPoint build(double latitude, double longitude);
        }
    }

    /** The points of a LINESTRING, made by the builder; empty for text that is none. */
    @SuppressWarnings("unchecked")
    public static <T extends WKTPoint> List<T> fromLineString(String text, WKTPoint.Builder builder) {
        List<T> points = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return points;
        }
        // Only the text between the first '(' and the last ')' is read; text with no '(', or with
        // ')' before it, yields an empty list.
        int start = text.indexOf('(');
        int end = text.lastIndexOf(')');
        if (start < 0 || end < start) {
            return points;
        }
        for (String pair : text.substring(start + 1, end).split(",")) {
            // Pairs with fewer than two numbers are skipped and extra ones, such as a third
            // coordinate, are ignored; a non-number makes parseDouble throw NumberFormatException.
            // "120.1 30.2" builds latitude 30.2, longitude 120.1.
            String[] parts = pair.trim().split("\\s+");
            if (parts.length >= 2) {
                points.add((T) builder.build(Double.parseDouble(parts[1]), Double.parseDouble(parts[0])));
            }
        }
        return points;
    }

    public static String toLineString(List<? extends WKTPoint> points) {
        StringBuilder sb = new StringBuilder("LINESTRING(");
        // A null list gives "LINESTRING()", which fromLineString reads back as an empty list.
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(points.get(i).getLongitude()).append(' ').append(points.get(i).getLatitude());
            }
        }
        return sb.append(')').toString();
    }
}
