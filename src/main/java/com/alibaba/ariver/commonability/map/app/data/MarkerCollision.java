package com.alibaba.ariver.commonability.map.app.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

/**
 * Whether markers nearer than collisionDistance (dp) hide the lower ranked one.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MarkerCollision implements Serializable {
    public boolean enable;
    public double collisionDistance = 20;
}
