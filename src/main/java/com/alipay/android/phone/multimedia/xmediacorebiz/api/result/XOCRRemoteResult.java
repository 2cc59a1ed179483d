/*
 * Holds the raw JSON text returned by a remote OCR service and an optional base64 image, and
 * reshapes them in two ways. Standard mode digs out the nested dataValue string and passes its
 * parsed object and the image to XResultUtils.objectToJsonString. Normal mode keeps the whole
 * response and inserts the image into it. Both paths log errors and return null instead of
 * throwing.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XResultUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 远程服务OCR识别的结果。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XOCRRemoteResult extends XResult {
    private static final String TAG = "XOCRRemoteResult";

    /** 远程服务返回的检测结果 */
    private String mResult;
    /** 远程服务返回的图片base64字符串 */
    private String mOutputImage;

    public void setResult(String result) {
        mResult = result;
    }

    public void setOutputImage(String outputImage) {
        mOutputImage = outputImage;
    }

    @Override
    protected String toStandardJsonString() {
        String jsonText = null;
        try {
            // The response must be JSON text; a parse error jumps to the catch and leaves jsonText
            // null.
            JSONObject jsonObject = parseDataValue(mResult);
            jsonText = XResultUtils.objectToJsonString(getMode(), jsonObject, mOutputImage);
        } catch (Throwable thr) {
            XLog.e(TAG, "exp:", thr);
        }
        return jsonText;
    }

    @Override
    protected String toNormalJsonString() {
        String text = null;
        try {
            JSONObject jsonObject = JSON.parseObject(mResult);
            if (jsonObject != null) {
                // The image goes into outputs[0].outputValue when that path exists, and otherwise
                // at the top level under image. With no image the response is written back out
                // without changes to its content.
                if (!TextUtils.isEmpty(mOutputImage)) {
                    boolean imageInserted = false;
                    JSONArray outputs = jsonObject.getJSONArray("outputs");
                    if (outputs != null && outputs.size() > 0) {
                        JSONObject outputObj = outputs.getJSONObject(0);
                        if (outputObj != null) {
                            JSONObject outputValue = outputObj.getJSONObject("outputValue");
                            if (outputValue != null) {
                                outputValue.put("image", mOutputImage);
                                imageInserted = true;
                            }
                        }
                    }

                    if (!imageInserted) {
                        jsonObject.put("image", mOutputImage);
                    }
                }
                text = jsonObject.toJSONString();
            }
        } catch (Throwable thr) {
            XLog.e(TAG, "exp:", thr);
        }
        return text;
    }

    /**
     * Walks outputs[0].outputValue.dataValue, where dataValue is itself JSON text, and returns
     * that inner object. If outputs or outputValue is missing, the whole parsed response is
     * returned instead.
     */
    private JSONObject parseDataValue(String result) {
        JSONObject jsonData = JSON.parseObject(result);
        if (jsonData == null) {
            return null;
        }

        JSONArray outputs = jsonData.getJSONArray("outputs");
        if (outputs != null && outputs.size() > 0) {
            JSONObject outputObj = outputs.getJSONObject(0);
            if (outputObj != null) {
                JSONObject outputValue = outputObj.getJSONObject("outputValue");
                if (outputValue != null) {
                    String dataValue = outputValue.getString("dataValue");
                    jsonData = JSON.parseObject(dataValue);
                }
            }
        }
        return jsonData;
    }
}
