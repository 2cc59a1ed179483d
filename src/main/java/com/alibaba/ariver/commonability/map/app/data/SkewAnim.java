/*
 * Carries a target skew, null when none is given, and an animation duration that defaults to 5000.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SkewAnim implements Serializable {
    public Float skew;
    public int duration = 5000;
}
