/*
 * Holds the accumulated render attributes of one map element and merges each update into them
 * under the object's lock. wrapData either replaces the stored attributes or, when the update
 * carries optimize set to true, merges in only the keys it contains; put, putAll and the two sync
 * methods change the same object directly.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product",
        Product = ":com-alibaba-ariver-commonability")
public class H5MapRenderOptimizer {
    public static final String KEY_MARKERS = "markers";
    public static final String KEY_PANELS = "panels";
    public static final String KEY_MAP_TYPE = "map-type";
    public static final String KEY_SCALE = "scale";
    public static final String KEY_MIN_SCALE = "min-scale";
    public static final String KEY_MAX_SCALE = "max-scale";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_ENABLE_SATELLITE = "enable-satellite";
    public static final String KEY_INCLUDE_POINTS = "include-points";
    public static final String KEY_INCLUDE_PADDING = "include-padding";
    public static final String KEY_POLYLINE = "polyline";
    public static final String KEY_POLYGON = "polygon";
    public static final String KEY_SHOW_LOCATION = "show-location";
    public static final String KEY_CUSTOM_MAP_STYLE = "custom-map-style";

    public static final String KEY_SKEW = "skew";
    public static final String KEY_ROTATE = "rotate";
    public static final String KEY_LIMIT_REGION = "limit-region";
    public static final String KEY_SKEW_ANIM = "skewAnim";
    public static final String KEY_MARKER_CLUSTER = "markerCluster";
    public static final String KEY_CUSTOM_TEXTURE_SRC = "customTextureSrc";
    public static final String KEY_CUSTOM_MAP_STYLE_ID = "customMapStyleId";
    public static final String KEY_CUSTOM_MAP_STYLE_SRC = "customMapStyleSrc";
    public static final String KEY_CUSTOM_MAP_STYLE_OVERSEA_SRC = "customMapStyleOverseaSrc";
    public static final String KEY_SETTING = "setting";
    public static final String KEY_LOCATION_MARKER = "locationMarker";

    public static final String KEY_OPTIMIZE = "optimize";
    /**
     * This live object is what getData and wrapData return, not a copy, so callers see later
     * updates and their changes land here; getData reads it without the lock.
     */
    private JSONObject mRenderData = new JSONObject();

    public JSONObject getData() {
        return mRenderData;
    }

    /**
     * Returns null for a null element. With stored {scale:10, latitude:30}, the element
     * {optimize:true, scale:12} gives {scale:12, latitude:30}, while {scale:12} alone gives
     * {scale:12}, because a missing or false optimize clears first.
     */
    public synchronized JSONObject wrapData(JSONObject element) {
        JSONObject result;
        if (element == null) {
            result = null;
        } else {
            if (!element.getBooleanValue(KEY_OPTIMIZE)) {
                mRenderData.clear();
            }
            for (Map.Entry<String, Object> entry : element.entrySet()) {
                String key = entry.getKey();
                // The optimize flag only steers the merge and is never stored.
                if (!KEY_OPTIMIZE.equals(key)) {
                    mRenderData.put(key, entry.getValue());
                }
            }
            result = mRenderData;
        }
        return result;
    }

    public synchronized void put(String key, Object value) {
        mRenderData.put(key, value);
    }

    public synchronized void putAll(Map<? extends String, ? extends Object> map) {
        mRenderData.putAll(map);
    }

    /**
     * Hands the stored attributes to H5MapUtils.sync while holding the lock, so no wrapData or put
     * interleaves; the result is whatever that helper returns.
     */
    public synchronized boolean sync(JSONObject element, String[] keys) {
        return H5MapUtils.sync(mRenderData, element, keys);
    }

    public synchronized boolean sync(JSONObject element, String key) {
        return H5MapUtils.sync(mRenderData, element, key);
    }
}
