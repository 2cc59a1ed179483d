/*
 * Base for the algorithm results. Subclasses supply two serializers, and toJSONString picks one
 * from the standard flag, while subclasses read the mode value when they format standard output.
 * Both fields are kept out of fastjson output by their annotations.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 大部分算法的基类结果。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public abstract class XResult {
    /** 结果模式 */
    @JSONField(serialize = false)
    private int mMode;
    /** 结果是否需要标准化 */
    @JSONField(serialize = false)
    private int mStandard;

    /**
     * 转换生成json字符串，标准化或者非标准化处理在子类中实现。
     * @return json字符串结果
     */
    public String toJSONString() {
        String result;
        try {
            // Only the value 1 selects standard output; 0, 2 or any other value uses normal
            // output.
            if (mStandard == 1) {
                result = toStandardJsonString();
            } else {
                result = toNormalJsonString();
            }
        } catch (Throwable exp) {
            // Any exception from a subclass serializer becomes null, so callers must check the
            // result for null.
            result = null;
        }
        return result;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void setStandard(int value) {
        mStandard = value;
    }

    public int getStandard() {
        return mStandard;
    }

    protected abstract String toStandardJsonString();

    protected abstract String toNormalJsonString();
}
