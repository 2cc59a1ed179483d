/*
 * Carries only the process id needed to stop an engine run, under the same JSON key "processId"
 * that RunParams uses.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 调度引擎停止参数
 *
 * @hide
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class StopParams {

    @JSONField(name = "processId")
    public String processId;
}
