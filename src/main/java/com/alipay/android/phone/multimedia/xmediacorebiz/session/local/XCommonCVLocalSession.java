/*
 * Wraps the CommonCV engine as a local session. initInner builds engine options from the inherited
 * init options and loads the first model path. runInner feeds either a Bitmap or a converted
 * AFrame to the engine and packs its JSON string and optional images into an XCommonCVResult, and
 * releaseInner frees the engine. Each step records its outcome in the inherited mErrorCode, and
 * runInner and releaseInner both use the commonCV instance that initInner creates.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.graphics.Bitmap;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XCommonCVResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XDataUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XOptionParser;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XPositionHelper;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.algorithm.CommonCV;
import com.ant.phone.xmedia.params.AFrame;

import java.util.Map;

/**
 * @class XCommonCVLocalSession
 * @description CommonCV本地算法session
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XCommonCVLocalSession extends XLocalSession {

    private CommonCV commonCV;

    /**
     * Only reports whether the CommonCV engine is supported on this device and touches no session
     * state.
     */
    public static boolean isSupported4() {
        return CommonCV.isSupported();
    }

    /**
     * 构造函数
     *
     * @param xSessionConfig 配置项
     */
    public XCommonCVLocalSession(XSessionConfig xSessionConfig) {
        super(xSessionConfig);
    }

    @Override
    protected boolean initInner() {
        // Each of the three keys is copied only when present, so an absent key leaves the Options
        // default in place; a present value must already be a String or Integer for its cast to
        // succeed.
        CommonCV.Options options = new CommonCV.Options();
        if (mInitOptions.containsKey("xnnConfig")) {
            options.xnnConfig = (String) mInitOptions.get("xnnConfig");
        }
        if (mInitOptions.containsKey("imageOutput")) {
            options.imageOutput = (Integer) mInitOptions.get("imageOutput");
        }
        if (mInitOptions.containsKey("roiImageOutput")) {
            options.roiImageOutput = (Integer) mInitOptions.get("roiImageOutput");
        }
        // The algorithm config is always passed on, unlike the optional keys above.
        options.algoConfig = mAlgoConfig;

        commonCV = new CommonCV();
        // Only the first model path is used, so mModelPaths must hold at least one entry; on
        // failure the engine's own error code is kept.
        if (!commonCV.init(mModelPaths.get(0), options)) {
            mErrorCode = commonCV.getError();
            return false;
        } else {
            mErrorCode = 0;
            return true;
        }
    }

    @Override
    protected XResult runInner(Object input, Map<String, Object> options) {
        float[] roi = XOptionParser.parseROI(options);
        int rotation = XOptionParser.parseRotation(options);
        boolean mirror = XOptionParser.parseMirror(options);
        CommonCV.Result result;
        // A Bitmap goes to the engine with the ROI as given. Any other input is converted to an
        // AFrame, and its ROI is mapped into frame coordinates with the same rotation and mirror
        // the engine receives.
        if (input instanceof Bitmap) {
            result = commonCV.run((Bitmap) input, roi, rotation, mirror, options);
        } else {
            AFrame frame = XDataUtils.obtainAFrame(input);
            if (frame == null) {
                mErrorCode = 1;
                return null;
            }
            if (roi != null) {
                roi = XPositionHelper.mapViewRoi(mXPositionHandler, roi, frame.width, frame.height, rotation, mirror);
            }
            result = commonCV.run(frame, roi, rotation, mirror, options);
        }

        // The engine error is read before the null check, so a null result still leaves the
        // engine's code in mErrorCode.
        mErrorCode = commonCV.getError();
        if (result != null) {
            XCommonCVResult xResult = new XCommonCVResult();
            xResult.setOutputString(result.algoResultsJson);
            // Both image entries are optional; a missing key leaves that image unset on the
            // result.
            if (result.extraData.containsKey("image")) {
                xResult.setImage((Bitmap) (result.extraData.get("image")));
            }
            if (result.extraData.containsKey("roiImage")) {
                xResult.setRoiImage((Bitmap) (result.extraData.get("roiImage")));
            }
            return xResult;
        }
        return null;
    }

    @Override
    protected void releaseInner() {
        // Nulling the field turns a second release into a no-op.
        if (commonCV != null) {
            commonCV.release();
            commonCV = null;
        }
    }
}
