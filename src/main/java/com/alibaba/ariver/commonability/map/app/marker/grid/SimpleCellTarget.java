/*
 * A Point that serves as its own CellTarget and is used as the position of group cells; toPoint
 * returns this same object.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SimpleCellTarget extends Point implements CellTarget {
    //构造函数，外部需要创建的是x，y坐标
    public SimpleCellTarget(int x, int y) {
        super(x, y);
    }

    public SimpleCellTarget() {
    }

    @Override
    public Point toPoint() {
        return this;
    }
}
