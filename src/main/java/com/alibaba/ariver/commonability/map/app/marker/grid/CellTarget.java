/*
 * Supplies the screen point a cell is grouped by; a null point keeps the item out of any group.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface CellTarget {

    Point toPoint();
}
