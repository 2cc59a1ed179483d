/*
 * Holds the parameters for moving a marker to a destination point: the marker's id, an auto-rotate
 * flag, a rotate value, and a duration that defaults to 1000.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TranslateMarker implements Serializable {
    public String markerId;
    public String element;
    public Point destination;
    public boolean autoRotate;
    public int translateMarkerId;
    public int rotate;
    public int duration = 1000;
}
