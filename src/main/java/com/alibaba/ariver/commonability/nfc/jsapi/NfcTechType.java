package com.alibaba.ariver.commonability.nfc.jsapi;

import android.nfc.tech.TagTechnology;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A tag technology's name in the JS API and its Android class.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class NfcTechType {

    public final String name;
    public final Class<? extends TagTechnology> techClass;

    public NfcTechType(String name, Class<? extends TagTechnology> techClass) {
        this.name = name;
        this.techClass = techClass;
    }
}
