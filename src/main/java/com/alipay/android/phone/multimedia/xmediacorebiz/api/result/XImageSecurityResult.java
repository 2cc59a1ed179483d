/*
 * Holds a model id, the algorithm config as raw JSON text and the detection results, and writes
 * them as one JSON object in both modes. The object also carries useEdgeResult, a 1 or 0 flag set
 * from the labels of the items. Any failure while building the object, such as config text that
 * does not parse, is logged and gives an empty string.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 安全检测结果。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XImageSecurityResult extends XResult {
    private static final String   TAG                = "XImageSecurityResult";

    private String                mModelId;
    private String                mAlgoConfig;
    private List<XAlgoResult> mAlgoResults;

    public void setModelId(String modelId) {
        mModelId = modelId;
    }

    public String getModelId() {
        return mModelId;
    }

    public void setAlgoConfig(String config) {
        mAlgoConfig = config;
    }

    public String getAlgoConfig() {
        return mAlgoConfig;
    }

    public void setAlgoResults(List<XAlgoResult> items) {
        mAlgoResults = items;
    }

    public List<XAlgoResult> getAlgoResults() {
        return mAlgoResults;
    }

    public boolean hasText() {
        // True when at least one result item is present; a null list and an empty list both give
        // false.
        return mAlgoResults != null && !mAlgoResults.isEmpty();
    }

    @Override
    protected String toStandardJsonString() {
        return toNormalJsonString();
    }

    @Override
    protected String toNormalJsonString() {
        String result;
        try {
            JSONObject values = new JSONObject();
            values.put("modelId", mModelId);
            // The config is parsed so that it is embedded as a nested object rather than as an
            // escaped string.
            values.put("algoConfig", JSON.parseObject(mAlgoConfig));
            values.put("resultItems", mAlgoResults);

            // Edge result is used only when every item carries a label
            boolean useEdge = true;
            // For example, labels "a" and "" stop the loop at the second item and give 0, while a
            // null list skips the loop and gives 1.
            if (mAlgoResults != null) {
                for (XAlgoResult algoResult : mAlgoResults) {
                    if (TextUtils.isEmpty(algoResult.getLabel())) {
                        useEdge = false;
                        break;
                    }
                }
            }
            values.put("useEdgeResult", useEdge ? 1 : 0);
            result = values.toJSONString();
        } catch (Throwable exp) {
            XLog.e(TAG, "exp:", exp);
            result = "";
        }
        return result;
    }

}
