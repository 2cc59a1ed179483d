/*
 * Holds the float array from a prediction model and writes it in both modes as a bare JSON array,
 * with no wrapping object.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 机器学习结果。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XPredictResult extends XResult {
    /** 机器学习返回的数组结果 */
    @JSONField(name = "result")
    private float[] mData;

    public void setData(float[] data) {
        mData = data;
    }

    public float[] getData() {
        return mData;
    }

    @Override
    protected String toStandardJsonString() {
        return toNormalJsonString();
    }

    @Override
    protected String toNormalJsonString() {
        JSONArray dataArray = new JSONArray();
        // A null array gives an empty array, and values keep their order, so {0.1, 0.9} becomes
        // [0.1,0.9].
        if (mData != null) {
            for (int index = 0; index < mData.length; ++index) {
                dataArray.add(index, mData[index]);
            }
        }
        return dataArray.toJSONString();
    }

}
