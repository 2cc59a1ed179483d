package com.alibaba.ariver.commonability.map.app.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The includePoints call: the points to show and the padding, [all] or [top, right, bottom, left] in dp.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class IncludePoints implements Serializable {
    public List<Point> points;
    public List<Double> padding;
}
