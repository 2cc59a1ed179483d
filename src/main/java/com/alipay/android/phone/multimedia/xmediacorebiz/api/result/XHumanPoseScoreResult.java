/*
 * Wraps one body pose score. It is serialized identically in both modes by fastjson, with the
 * score field named result and the base class mode and standard fields excluded by their
 * annotations.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XHumanPoseScoreResult extends XResult {
    /** 人体打分结果 */
    @JSONField(name = "result")
    private float mScore;

    public void setScore(float score) {
        mScore = score;
    }

    public float getScore() {
        return mScore;
    }

    @Override
    protected String toStandardJsonString() {
        return JSON.toJSONString(this);
    }

    @Override
    protected String toNormalJsonString() {
        return JSON.toJSONString(this);
    }
}
