/*
 * Carries a single integer speech result under the JSON key "result". The standard and normal
 * forms are the same fastjson serialization of the whole object.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XAsrResult extends XResult {

    @JSONField(name = "result")
    public int result;

    @Override
    protected String toStandardJsonString() {
        return JSON.toJSONString(this);
    }

    @Override
    protected String toNormalJsonString() {
        return JSON.toJSONString(this);
    }
}
