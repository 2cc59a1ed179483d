package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

/**
 * A marker the page draws: id, place, icon (iconPath, width, height in dp), anchor, rotation,
 * alpha, title, callout (a bubble {content, color, fontSize, bgColor, ...}), label, fixed screen
 * point, rank (for collisions) and z-index.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class Marker implements Serializable {
    public String id;
    public double latitude;
    public double longitude;
    public String title;
    public String iconPath;
    public Integer width;
    public Integer height;
    public Integer rotate;
    public Float alpha;
    public Float anchorX;
    public Float anchorY;
    public JSONObject callout;
    public JSONObject customCallout;
    public JSONObject label;
    public FixedPoint fixedPoint;
    public Integer rank;
    public int zIndex;
    public Boolean collision;

    /** A screen point (dp) the marker stays at whatever the camera does. */
    public static class FixedPoint implements Serializable {
        public int originX;
        public int originY;
    }
}
