/*
 * Holds an image-classification result: a list of XAlgoResult items and an optional extra map. The
 * standard JSON is built by XResultUtils from the mode, the list and the extras, while the normal
 * JSON is fastjson's serialization of this object.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XResultUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

/**
 * 图像分类返回结果结构体
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XClassifyResult extends XResult {

    @JSONField(name = "result")
    private List<XAlgoResult> mAlgoResults;

    private Map<String, Object> mExtra;

    public void setAlgoResults(List<XAlgoResult> algoResults) {
        mAlgoResults = algoResults;
    }

    public List<XAlgoResult> getAlgoResults() {
        return mAlgoResults;
    }

    public void setExtra(Map<String, Object> extra) {
        mExtra = extra;
    }

    public Map<String, Object> getExtra() {
        return mExtra;
    }

    @Override
    protected String toStandardJsonString() {
        // Passes the inherited mode, the item list, an empty string and the extras; XDetectResult
        // calls the same utility but without extras.
        return XResultUtils.resultsToJsonString(getMode(), mAlgoResults, "", getExtra());
    }

    @Override
    protected String toNormalJsonString() {
        // Here the item list appears under the key "result", as set by its @JSONField.
        return JSON.toJSONString(this);
    }
}
