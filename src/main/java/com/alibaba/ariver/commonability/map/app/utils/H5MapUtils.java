/*
 * Static helpers with no shared state. They cover lenient number reads from fastjson objects and
 * arrays that fall back to a default, page colours turned into Android ARGB ints, and bitmap
 * scaling. They also cover straight-line interpolation between two map points, key copying between
 * JSON objects with change detection, and a view-tree search.
 */
package com.alibaba.ariver.commonability.map.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Helpers of the map component: numbers out of the page's JSON, the page's colours, bitmaps,
 * points along a line, and the render data.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5MapUtils {
    private static final String TAG = "H5MapUtils";

    public static double getDoubleValue(JSONObject data, String key) {
        return getDoubleValue(data, key, 0d);
    }

    /** The number under key (a numeric string too), or defaultValue. */
    public static double getDoubleValue(JSONObject data, String key, double defaultValue) {
        // A numeric string is converted by fastjson's getDouble. Anything it can't convert throws
        // and ends at defaultValue, as do a null object and a missing key.
        try {
            Double value = data != null ? data.getDouble(key) : null;
            return value != null ? value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double getDoubleValue(JSONArray data, int index, double defaultValue) {
        try {
            // An index at or past the size gives defaultValue without a read, and any exception
            // from the read does too.
            Double value = data != null && index < data.size() ? data.getDouble(index) : null;
            return value != null ? value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloatValue(JSONObject data, String key, float defaultValue) {
        return (float) getDoubleValue(data, key, defaultValue);
    }

    public static int getIntValue(JSONObject data, String key) {
        // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
        return (int) getDoubleValue(data, key, 0d);
    }

    /** A page colour: #RGB, #RRGGBB or #RRGGBBAA (alpha last); black if unreadable. */
    public static int convertRGBAColor(String color) {
        return convertRGBAColor(color, Color.BLACK);
    }

    public static int convertRGBAColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color) || color.charAt(0) != '#') {
            return defaultColor;
        }
        try {
            String hex = color.substring(1);
            if (hex.length() == 3) {
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            }
            if (hex.length() == 6) {
                // Parsed as a long because eight-digit values exceed int. Six digits get full
                // alpha, and three digits are doubled first, so #f0a becomes ff00aa and then
                // 0xffff00aa.
                return (int) (0xff000000L | Long.parseLong(hex, 16));
            }
            if (hex.length() == 8) {
                long rgba = Long.parseLong(hex, 16);
                // Alpha moves from last to first: 11223380 puts 0x80 at the top and 0x112233
                // below, giving 0x80112233. Other lengths fall to defaultColor.
                return (int) (((rgba & 0xff) << 24) | (rgba >> 8));
            }
        } catch (NumberFormatException e) {
            RVLogger.e(TAG, "color " + color, e);
        }
        return defaultColor;
    }

    public static Bitmap resizeBitmap(Bitmap source, int width, int height) {
        // Null or non-positive sizes return source unchanged; otherwise a new filtered copy at the
        // given size comes back.
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /** The point that lies distance metres from start toward end (end itself past the end). */
    public static RVLatLng getPointOnLine(RVLatLng start, RVLatLng end, double distance) {
        double length = RVAMapUtils.calculateLineDistance(start, end);
        // Coincident points give ratio 0, the start, and a distance past the end is capped at 1.
        // E.g. a 200 m span and 50 m gives 0.25 of each degree difference, interpolated linearly
        // in latitude and longitude.
        double ratio = length <= 0 ? 0 : Math.min(1, distance / length);
        return new RVLatLng(start, start.getLatitude() + (end.getLatitude() - start.getLatitude()) * ratio,
                start.getLongitude() + (end.getLongitude() - start.getLongitude()) * ratio);
    }

    /** Copies the key's value from element into data; true if data changed. */
    public static boolean sync(JSONObject data, JSONObject element, String key) {
        // A key absent from element leaves data alone, but a key present with a null value copies
        // null.
        if (data == null || element == null || !element.containsKey(key)) {
            return false;
        }
        Object value = element.get(key);
        Object old = data.put(key, value);
        // Changed means null replaced by a value, or a value replaced by one not equal to it.
        return old == null ? value != null : !old.equals(value);
    }

    public static boolean sync(JSONObject data, JSONObject element, String[] keys) {
        boolean changed = false;
        for (String key : keys) {
            // The |= operator has no short cut, so every key is copied even after one has changed.
            changed |= sync(data, element, key);
        }
        return changed;
    }

    /** The first view under root (root included) of that class name. */
    public static View findViewByClassName(View root, String className) {
        if (root == null) {
            return null;
        }
        // Matches the exact runtime class name only, so subclasses don't match. Children are
        // searched depth first, in child order.
        if (root.getClass().getName().equals(className)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findViewByClassName(group.getChildAt(i), className);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
