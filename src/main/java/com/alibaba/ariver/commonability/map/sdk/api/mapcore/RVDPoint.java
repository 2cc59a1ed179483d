/*
 * Mutable pair of double coordinates passed to geo2LonLat, which takes integer x and y but a
 * double-precision point.
 */
package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVDPoint {
    public double x;

    public double y;
}
