/*
 * Carries recognized speech text, serialized under the JSON key "text".
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音识别返回结果结构体
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XAudioRecognitionResult extends XResult {

    @JSONField(name = "text")
    private String mText;

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    @Override
    protected String toStandardJsonString() {
        // Delegates to the normal form, so both forms give fastjson's serialization of the text
        // plus any properties inherited from XResult.
        return toNormalJsonString();
    }

    @Override
    protected String toNormalJsonString() {
        return JSON.toJSONString(this);
    }
}
