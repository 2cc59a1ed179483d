package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The render data of a {@code <map>} element, by the attribute names the page sends (those of
 * H5MapRenderOptimizer).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapData implements Serializable {
    public double latitude;
    public double longitude;
    public float scale;
    @JSONField(name = "min-scale")
    public Float minScale;
    @JSONField(name = "max-scale")
    public Float maxScale;
    public Float skew;
    public float rotate;
    public SkewAnim skewAnim;
    public List<Marker> markers;
    public List<Polyline> polyline;
    public List<Polygon> polygon;
    public List<Circle> circles;
    public List<Control> controls;
    public List<Panel> panels;
    @JSONField(name = "include-points")
    public List<Point> includePoints;
    @JSONField(name = "include-padding")
    public IncludePadding includePadding;
    @JSONField(name = "show-location")
    public boolean showLocation;
    @JSONField(name = "map-type")
    public Integer mapType;
    @JSONField(name = "enable-satellite")
    public Boolean enableSatellite;
    @JSONField(name = "custom-map-style")
    public String customMapStyle;
    @JSONField(name = "limit-region")
    public List<Point> limitRegion;
    @JSONField(name = "tile-overlay")
    public TileOverlay tileOverlay;
    @JSONField(name = "ground-overlays")
    public List<GroundOverlay> groundOverlays;
    public String bindEvents;
    public String element;
    public Setting setting;
    public MapCommand command;

    /** The switches of the map's setting attribute; -1 leaves one as it is. */
    public static class Setting implements Serializable {
        public int showCompass = -1;
        public int showScale = -1;
        public int showMapText = -1;
        public int gestureEnable = -1;
        public int tiltGesturesEnabled = -1;
        public LocationMarker locationMarker;
        public MarkerCluster markerCluster;
        public MarkerCollision markerCollision;
        public String customMapStyleId;
        public String customMapStyleSrc;
        public String customMapStyleOverseaSrc;
        public String customTextureSrc;
    }

    /** A polygon: its points, colours (#RRGGBBAA) and stroke width (dp). */
    public static class Polygon implements Serializable {
        public List<Point> points;
        public String color;
        public String fillColor;
        public float width = -1;
    }

    /** A button over the map: icon, place (dp: left, top, width, height), clickable. */
    public static class Control implements Serializable {
        public int id;
        public String iconPath;
        public JSONObject position;
        public boolean clickable = true;
    }

    /** A panel over the map: id, place (dp), its text. */
    public static class Panel implements Serializable {
        public int id;
        public JSONObject position;
        public String text;
        public boolean clickable = true;
    }

    /** An image laid over a rectangle of the map. */
    public static class GroundOverlay implements Serializable {
        public String image;
        @JSONField(name = "include-points")
        public List<Point> includePoints;
        public float alpha = 1;
        public int zIndex;
    }

    /** Checked data: a scale that is none falls back to the default, null lists stay null. */
    public static MapData check(MapData data) {
        if (data != null && !(data.scale > 0)) {
            data.scale = 16;
        }
        return data;
    }

    public static float valueOfSkew(Float skew) {
        return skew != null ? skew : -1;
    }

    /** Drops what applies once (the command), before the data is rendered again. */
    public void reset() {
        command = null;
    }
}
