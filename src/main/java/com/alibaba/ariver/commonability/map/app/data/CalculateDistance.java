package com.alibaba.ariver.commonability.map.app.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The calculateDistance call: a line (points, or WKT text), the distances to find points at, and what to answer.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CalculateDistance implements Serializable {
    public List<Point> points;
    public String wktPoints;
    public List<Double> targetDistances;
    public boolean exportTotalDistance;
    public boolean exportPolylines;
    public boolean async = true;
    public int requestType;
    public int responseType;
}
