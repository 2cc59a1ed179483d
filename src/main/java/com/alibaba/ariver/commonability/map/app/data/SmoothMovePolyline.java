/*
 * Extends Polyline with a start or stop action and a duration, and can build a plain Polyline that
 * keeps this line's styling but takes a new point list.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SmoothMovePolyline extends Polyline {

    public static final String ACTION_START = "start";
    public static final String ACTION_STOP = "stop";

    public String action = ACTION_START;
    public double duration = 5000;

    /**
     * Returns this same object, not a copy, so changes to the result change this line.
     */
    public Polyline toPolyline() {
        return this;
    }

    /**
     * Only the style fields assigned below carry over, and the rest keep Polyline's defaults. The
     * points are converted to Point data first, and the WKT line string is built from that
     * converted data, so both fields describe the same points.
     */
    public Polyline toPolyline(List<RVLatLng> points) {
        Polyline polyline = new Polyline();
        polyline.wktPointsData = Point.toPoints(points);
        polyline.wktPoints = WKT.toLineString(polyline.wktPointsData);
        polyline.color = this.color;
        polyline.width = this.width;
        polyline.iconWidth = this.iconWidth;
        polyline.dottedLine = this.dottedLine;
        polyline.zIndex = this.zIndex;
        polyline.iconPath = this.iconPath;
        polyline.colorList = this.colorList;
        return polyline;
    }
}
