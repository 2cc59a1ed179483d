/*
 * Holds one algorithm output item: a key, a label and confidence, an optional key/value pair flag
 * and value, points, and a bounding box. fastjson names most fields through @JSONField. The normal
 * JSON form is the fastjson serialization of the whole object, while the standard form is left to
 * the list holders.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import android.graphics.PointF;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XAlgoResult extends XResult {

    @JSONField(name = "key")
    private String mKey;

    @JSONField(name = "label")
    private String mLabel;

    /**
     * Stored as a float and written to JSON under "conf".
     */
    @JSONField(name = "conf")
    private float mConf;

    private String mValue;

    private boolean mKVPair = false;

    /**
     * Marked serialize=false, so fastjson leaves the PointF array out of toNormalJsonString's
     * output.
     */
    @JSONField(serialize = false)
    private PointF[] mPoints;

    /**
     * Still written to JSON under "bbox", even though its accessors are deprecated.
     */
    @JSONField(name = "bbox")
    private float[] mBoundingBox;

    public void setKVPair(boolean isKVPair) {
        mKVPair = isKVPair;
    }

    public boolean getKVPair() {
        return mKVPair;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setConf(float conf) {
        mConf = conf;
    }

    public float getConf() {
        return mConf;
    }

    @Deprecated
    public void setBoundingBox(float[] boundingBox) {
        mBoundingBox = boundingBox;
    }

    @Deprecated
    public float[] getBoundingBox() {
        return mBoundingBox;
    }

    public void setPoints(PointF[] points) {
        mPoints = points;
    }

    public PointF[] getPoints() {
        return mPoints;
    }

    @Override
    protected String toStandardJsonString() {
        // Always returns null; XClassifyResult and XDetectResult build their standard JSON from
        // lists of these objects through XResultUtils.
        return null;
    }

    @Override
    protected String toNormalJsonString() {
        return JSON.toJSONString(this);
    }
}
