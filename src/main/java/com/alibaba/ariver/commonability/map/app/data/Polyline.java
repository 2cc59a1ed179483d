package com.alibaba.ariver.commonability.map.app.data;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.H5WktPointBuilder;
import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A line the page draws: its points (or WKT text), colour or colours (#RRGGBBAA), width (dp),
 * dotted, texture (iconPath, iconWidth) and z-index.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class Polyline implements Serializable {
    public String id;
    public List<Point> points;
    public String wktPoints;
    public List<Point> wktPointsData;
    public String color;
    public List<String> colorList;
    public float width = -1;
    public float iconWidth = -1;
    public boolean dottedLine;
    public String iconPath;
    public int zIndex;

    public String obtainId() {
        return id;
    }

    /** The points: given ones, else those of the WKT text. */
    public List<Point> obtainPoints() {
        if (points != null && !points.isEmpty()) {
            return points;
        }
        if (wktPointsData == null && !TextUtils.isEmpty(wktPoints)) {
            wktPointsData = WKT.fromLineString(wktPoints, H5WktPointBuilder.INSTANCE);
        }
        return wktPointsData;
    }
}
