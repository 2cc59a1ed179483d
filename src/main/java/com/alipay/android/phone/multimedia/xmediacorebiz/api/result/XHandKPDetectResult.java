/*
 * Holds hand keypoint results and formats them in both modes through
 * XResultUtils.resultsToJsonString, with the current mode and an empty image string. The normal
 * serializer calls the standard one, so the standard flag in XResult has no effect on the output.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XResultUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 手势关键点检测结果。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XHandKPDetectResult extends XResult {
    /** 算法返回的手势结果数组 */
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
        return XResultUtils.resultsToJsonString(getMode(), mAlgoResults, "");
    }

    @Override
    protected String toNormalJsonString() {
        return toStandardJsonString();
    }
}
