/*
 * Holds an image-detection result as a list of XAlgoResult items. The standard JSON is built by
 * XResultUtils from the inherited mode and the list, while the normal JSON is fastjson's
 * serialization, with the list under "result".
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XResultUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 图像检测返回结果结构体
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XDetectResult extends XResult {

    @JSONField(name = "result")
    private List<XAlgoResult> mAlgoResults;

    public void setAlgoResults(List<XAlgoResult> algoResults) {
        mAlgoResults = algoResults;
    }

    public List<XAlgoResult> getAlgoResults() {
        return mAlgoResults;
    }

    @Override
    protected String toStandardJsonString() {
        // Uses the same utility as XClassifyResult, but with no extras argument.
        return XResultUtils.resultsToJsonString(getMode(), mAlgoResults, "");
    }

    @Override
    protected String toNormalJsonString() {
        return JSON.toJSONString(this);
    }
}
