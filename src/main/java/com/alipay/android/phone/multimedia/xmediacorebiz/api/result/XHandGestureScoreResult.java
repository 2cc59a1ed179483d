/*
 * Wraps one gesture score and serializes it the same way in both modes, through fastjson with the
 * score field named result. The mode and standard fields of XResult stay out through their
 * annotations.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 手势打分结果。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XHandGestureScoreResult extends XResult {
    /** 手势打分结果 */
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
