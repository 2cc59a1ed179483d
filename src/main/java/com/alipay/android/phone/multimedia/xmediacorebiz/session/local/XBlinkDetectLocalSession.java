/*
 * Turns the face-detection parent's output into blink events. Only results labeled "close"
 * survive, and each one is logged. The survivors are wrapped in a new XDetectResult, and null is
 * returned when none remain.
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
public class XBlinkDetectLocalSession extends XFaceDetectLocalSession {

    public XBlinkDetectLocalSession(XSessionConfig sessionConfig) {
        super(sessionConfig);
        type = 3;
    }

    /**
     * Availability is delegated entirely to the face-detection check; nothing blink-specific is
     * tested.
     */
    public static boolean isSupported3(XSessionConfig config) {
        return XFaceDetectLocalSession.isAvailable(config);
    }

    @Override
    protected XResult postProcess(XResult xResult) {
        XClassifyResult classifyResult = (XClassifyResult) super.postProcess(xResult);
        // A null or empty parent result short-circuits to null, so callers never see an empty
        // detection.
        if (classifyResult == null || classifyResult.getAlgoResults() == null || classifyResult.getAlgoResults().isEmpty()) {
            return null;
        }
        // 过滤正负样本
        for (Iterator<XAlgoResult> it = classifyResult.getAlgoResults().iterator(); it.hasNext(); ) {
            XAlgoResult algoResult = it.next();
            // Every other label is removed whatever its confidence; confidence is only logged,
            // never used as a filter.
            if (algoResult.getLabel().equals("close")) {
                // 闭眼
                XLog.i(mXSessionConfig, TAG, "label:" + algoResult.getLabel() + " conf:" + algoResult.getConf());
            } else {
                // 睁眼
                it.remove();
            }
        }
        XDetectResult detectResult = null;
        // A detection object is built only when something survived, so an all-open frame yields
        // null.
        if (!classifyResult.getAlgoResults().isEmpty()) {
            detectResult = new XDetectResult();
            detectResult.setAlgoResults(classifyResult.getAlgoResults());
        }
        return detectResult;
    }
}
