/*
 * Holds body joint results as nested lists. In standard mode XResultUtils.resultsArrayToJsonString
 * formats them with the mode and no image. Normal mode is plain fastjson serialization, where both
 * the field and the getter map to the key result.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XResultUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XHumanPoseDetectResult extends XResult {
    /** 标准输出：算法返回的人体节点结果数组 */
    @JSONField(name = "result")
    private List<List<XAlgoResult>> mAlgoResultsArray;

    public void setAlgoResultsArray(List<List<XAlgoResult>> algoResultsArray) {
        mAlgoResultsArray = algoResultsArray;
    }

    /**
     * Giving the getter the same name as the field keeps fastjson from also emitting the list
     * under a second key taken from the getter name.
     */
    @JSONField(name = "result")
    public List<List<XAlgoResult>> getAlgoResults() {
        return mAlgoResultsArray;
    }

    @Override
    protected String toStandardJsonString() {
        return XResultUtils.resultsArrayToJsonString(getMode(), mAlgoResultsArray, "");
    }

    @Override
    protected String toNormalJsonString() {
        return JSON.toJSONString(this);
    }
}
