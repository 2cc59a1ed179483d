package com.alibaba.ariver.commonability.map.app.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

/**
 * How a render applies its parts, e.g. whether include-points keep the skew and rotation.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapCommand implements Serializable {
    public IncludePointsCommand includePoints;

    public static class IncludePointsCommand implements Serializable {
        public boolean keepSkew;
        public boolean keepRotate;
        public boolean animate;
        public IncludePadding padding;
    }
}
