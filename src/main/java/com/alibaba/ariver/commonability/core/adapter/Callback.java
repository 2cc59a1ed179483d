/*
 * Single-method listener that delivers a JSON payload together with an integer error code.
 */
package com.alibaba.ariver.commonability.core.adapter;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface Callback {

    void onTrigger(JSONObject data, int errorCode);

}
