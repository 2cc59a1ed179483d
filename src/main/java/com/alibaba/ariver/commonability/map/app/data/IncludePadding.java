package com.alibaba.ariver.commonability.map.app.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

/**
 * Space (dp) kept free on each side when points are fitted into view.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class IncludePadding implements Serializable {
    public double left;
    public double right;
    public double top;
    public double bottom;
}
