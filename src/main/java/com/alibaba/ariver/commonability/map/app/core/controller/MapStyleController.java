/*
 * Keeps one style-options object, created from the first non-null map it sees. Every setter edits
 * that object and then sets it on the map again. setCustomMapStyle works on a map passed in, while
 * the other setters use the container's current map. If there is no map and no options yet, a call
 * does nothing. The options build up across calls: a style id, data paths and a texture path stay
 * set until a later call overwrites them.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCustomMapStyleOptions;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The map's custom style: a named style ("default" turns it off), a style id, or style files
 * (map data, texture, oversea data) that the page names.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapStyleController extends H5MapController {
    public static final String STYLE_DEFAULT = "default";

    /**
     * Created once and then reused, even if a later call passes or finds another map object.
     */
    private RVCustomMapStyleOptions mOptions;

    public MapStyleController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Returns the existing options whatever map is given. Only the first non-null map creates
     * them, so a null map before that gives null.
     */
    private RVCustomMapStyleOptions options(RVAMap map) {
        if (mOptions == null && map != null) {
            mOptions = new RVCustomMapStyleOptions(map);
        }
        return mOptions;
    }

    /**
     * Does nothing without a map. The edits stay in mOptions and reach the map with a later call
     * that has one.
     */
    private void apply(RVAMap map) {
        if (map != null && mOptions != null) {
            map.setCustomMapStyle(mOptions);
        }
    }

    public void setCustomMapStyle(RVAMap map, String style) {
        RVCustomMapStyleOptions options = options(map);
        if (options == null) {
            return;
        }
        // For example, null, "" and "default" all give enable false and clear the style id. A
        // style such as "dark" gives enable true with style id "dark".
        boolean enable = !TextUtils.isEmpty(style) && !STYLE_DEFAULT.equals(style);
        options.setEnable(enable);
        options.setStyleId(enable ? style : null);
        apply(map);
    }

    public void setCustomMapStyleId(String styleId) {
        RVAMap map = mMapContainer.getMap();
        RVCustomMapStyleOptions options = options(map);
        if (options != null) {
            // Turns the style on even if setCustomMapStyle turned it off earlier.
            options.setEnable(true);
            options.setStyleId(styleId);
            apply(map);
        }
    }

    public void setCustomMapStyleSource(String path) {
        RVAMap map = mMapContainer.getMap();
        RVCustomMapStyleOptions options = options(map);
        if (options != null) {
            options.setEnable(true);
            options.setStyleDataPath(path);
            apply(map);
        }
    }

    public void setCustomMapStyleSourceOversea(String path) {
        RVAMap map = mMapContainer.getMap();
        RVCustomMapStyleOptions options = options(map);
        if (options != null) {
            options.setEnable(true);
            options.setStyleDataOverseaPath(path);
            apply(map);
        }
    }

    public void setCustomTextureSource(String path) {
        RVAMap map = mMapContainer.getMap();
        RVCustomMapStyleOptions options = options(map);
        if (options != null) {
            // Unlike the other setters, this one leaves the enable flag as it was, so a texture
            // alone does not turn on a disabled style.
            options.setStyleTexturePath(path);
            apply(map);
        }
    }
}
