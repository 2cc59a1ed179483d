package com.alibaba.ariver.commonability.map.app.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

/**
 * A circle the page draws: centre, radius (m), colours (#RRGGBBAA) and stroke width (dp, -1 for the default).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class Circle implements Serializable {
    public double latitude;
    public double longitude;
    public double radius;
    public String color;
    public String fillColor;
    public double strokeWidth = -1;
}
