/*
 * Implements the WKT point builder interface by creating a Point from a latitude and longitude
 * pair. The private constructor leaves INSTANCE as the only instance, so callers share it.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5WktPointBuilder implements WKT.WKTPoint.Builder {
    public static final H5WktPointBuilder INSTANCE = new H5WktPointBuilder();

    // ------------- 构造函数 -----------------//
    private H5WktPointBuilder() {
    }

    @Override
    public WKT.WKTPoint build(final double latitude, final double longitude) {
        // The arguments are passed to Point in the same latitude-then-longitude order they arrive
        // in.
        return new Point(latitude, longitude);
    }
}
