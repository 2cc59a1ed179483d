/*
 * Request data for running a marker along a path, whose points are read from WKT text when no list
 * is given.
 */
package com.alibaba.ariver.commonability.map.app.data;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.H5WktPointBuilder;
import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The smoothMoveMarker call: the marker, the points (or WKT text) it runs along, in duration ms.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SmoothMoveMarker implements Serializable {
    public static final String ACTION_START = "start";
    public static final String ACTION_STOP = "stop";

    public String markerId;
    public String action = ACTION_START;
    public List<Point> points;
    public String wktPoints;
    public double duration = 5000;

    /**
     * Only a null list falls back to WKT, so an empty given list is returned as is. The parsed
     * list is stored in points, so the text is read once. With neither source, the result is null.
     */
    public List<Point> obtainPoints() {
        if (points == null && !TextUtils.isEmpty(wktPoints)) {
            points = WKT.fromLineString(wktPoints, H5WktPointBuilder.INSTANCE);
        }
        return points;
    }
}
