package com.alibaba.ariver.commonability.nfc.jsapi;

import android.nfc.tech.TagTechnology;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A tag technology the page got under its instance id (getNFCTag).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class NfcTagInstance {

    public final String instanceId;
    public TagTechnology technology;

    public NfcTagInstance(String instanceId) {
        this.instanceId = instanceId;
    }
}
