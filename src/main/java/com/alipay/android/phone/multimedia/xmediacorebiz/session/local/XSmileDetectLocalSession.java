/*
 * Turns face detection into smile detection. setup sets type to 1 after the parent setup runs.
 * postProcess keeps only entries labelled "smile" and returns them in an XDetectResult, or null
 * when none remain.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XClassifyResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XDetectResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XSmileDetectLocalSession extends XFaceDetectLocalSession {

    public static boolean isSmileDetectSupported(XSessionConfig config) {
        return XFaceDetectLocalSession.isAvailable(config);
    }

    public XSmileDetectLocalSession(XSessionConfig config) {
        super(config);
    }

    @Override
    protected void setup() {
        super.setup();
        // Assigned after super.setup, so it replaces any value the parent setup set.
        type = 1;
    }

    @Override
    protected XResult postProcess(XResult xResult) {
        // The parent's result is cast to XClassifyResult, so the parent must return that type or
        // null.
        XClassifyResult result = (XClassifyResult) super.postProcess(xResult);
        XDetectResult newResult = null;
        // A null result or an empty result list gives null.
        if (result == null || result.getAlgoResults() == null || result.getAlgoResults().isEmpty()) {

        } else {
            // Non-smile entries are removed through the iterator so the list can change during the
            // loop. Each label must be non-null, because equals is called on it.
            Iterator<XAlgoResult> it = result.getAlgoResults().iterator();
            while (it.hasNext()) {
                XAlgoResult algoResult = it.next();
                if (!algoResult.getLabel().equals("smile")) {
                    it.remove();
                } else {
                    XLog.i(mXSessionConfig, TAG, "label:" + algoResult.getLabel() + " conf:" + algoResult.getConf());
                }
            }
            // If every entry was removed, null is returned instead of an empty detect result.
            if (!result.getAlgoResults().isEmpty()) {
                newResult = new XDetectResult();
                newResult.setAlgoResults(result.getAlgoResults());
            }
        }
        return newResult;
    }
}
