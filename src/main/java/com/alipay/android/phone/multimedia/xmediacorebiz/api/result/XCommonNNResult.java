/*
 * Passes through a raw output string: both JSON forms return it unchanged, and they return null if
 * setOutputString was never called.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XCommonNNResult extends XResult {

    private String mOutputString;

    public void setOutputString(String outputString) {
        mOutputString = outputString;
    }

    public String getOutputString() {
        return mOutputString;
    }

    @Override
    protected String toStandardJsonString() {
        return getOutputString();
    }

    @Override
    protected String toNormalJsonString() {
        return getOutputString();
    }
}
