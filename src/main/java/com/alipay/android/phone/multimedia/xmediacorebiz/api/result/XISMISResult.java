/*
 * Holds a real-time text recognition result string and a final-result flag, and writes them as a
 * JSON object with the keys result and isFinalResult. Both modes produce this same object.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 实时文本识别检测结果。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XISMISResult extends XResult {
    /** 算法返回的实时文本识别检测结果 */
    private String mResult;

    /** 实时文本识别检测结果是否是最终结果标志，1：最终结果， 0：非最终结果 */
    private int    mIsFinalResult;

    public void setResult(String result) {
        mResult = result;
    }

    public String getResult() {
        return mResult;
    }

    public void setIsFinalResult(int isFinalResult) {
        mIsFinalResult = isFinalResult;
    }

    public int getIsFinalResult() {
        return mIsFinalResult;
    }

    @Override
    protected String toStandardJsonString() {
        return toNormalJsonString();
    }

    @Override
    protected String toNormalJsonString() {
        JSONObject jsonResult = new JSONObject();
        // The result string is stored as a JSON string value and is not parsed, so any JSON inside
        // it stays escaped.
        jsonResult.put("result", mResult);
        jsonResult.put("isFinalResult", mIsFinalResult);
        return jsonResult.toJSONString();
    }
}
