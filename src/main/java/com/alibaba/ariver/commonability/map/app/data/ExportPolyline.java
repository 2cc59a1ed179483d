package com.alibaba.ariver.commonability.map.app.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The start of a line up to a distance (calculateDistance): as points, or as WKT text.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ExportPolyline implements Serializable {
    public int index;
    public double targetDistance;
    public List<Point> points;
    public String wktPoints;
}
