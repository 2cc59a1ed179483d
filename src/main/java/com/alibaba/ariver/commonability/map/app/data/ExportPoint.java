package com.alibaba.ariver.commonability.map.app.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

/**
 * A point found at a distance along a line (calculateDistance).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ExportPoint implements Serializable {
    public int index;
    public double targetDistance;
    public int targetLineIndex;
    public double latitude;
    public double longitude;
}
