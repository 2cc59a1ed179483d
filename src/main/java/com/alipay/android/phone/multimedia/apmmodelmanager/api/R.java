package com.alipay.android.phone.multimedia.apmmodelmanager.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-apmmodelmanager")
public final class R {
    public R() {
    }
}
