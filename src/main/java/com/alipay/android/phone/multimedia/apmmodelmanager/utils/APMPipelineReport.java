/*
 * Runnable whose run only logs and calls ModelManager.getInstance(). Its only effect is whatever
 * creating that singleton does the first time; later runs reuse the existing instance.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.utils;

import com.alipay.android.phone.multimedia.apmmodelmanager.api.ModelManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

@MpaasClassInfo(Level = "product", ExportJarName = "unknown", Product = ":android-phone-multimedia-apmmodelmanager")
public class APMPipelineReport implements Runnable {

    private static final String TAG = "ModelManager";

    @Override
    public void run() {
        Logger.E(TAG, "register clean job");
        ModelManager.getInstance();
    }
}
