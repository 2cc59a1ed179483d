/*
 * Wraps the native OCR engine as a local session. prepare reads size and memory limits from the
 * JSON algorithm config, and initInner checks free memory and builds engine options. preProcess
 * rejects images outside the size limits, and runInner runs the engine on a Bitmap or converted
 * frame and maps its points back to caller coordinates. postProcess reshapes or filters the result
 * by session mode. The limit fields keep their defaults until loadAlgoConfig overrides them, and
 * hasEnoughMemory and preProcess read them later. Failures are reported by setting mErrorCode
 * rather than by throwing.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XCameraFrame;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XImageSecurityResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XOCRResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XRuntime;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XDataUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XOptionParser;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XPositionHelper;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XResultUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XStatistics;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.AlgoResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XOCRLocalSession extends XLocalSession {

    /**
     * Native engine, created in initInner and released and set to null in releaseInner.
     */
    private OCR ocr;
    /**
     * Longest image side preProcess accepts; default 2000, replaced by Img_MaxL from the algorithm
     * config.
     */
    private int maxImageLength = 2000;
    /**
     * Largest long-side to short-side ratio accepted; default 3, replaced by Img_MaxR. For
     * example, a 1800x500 image has ratio 3.6 and is rejected.
     */
    private float maxImageRatio = 3f;
    /**
     * Memory budget read from XNN_Mem, default 40; hasEnoughMemory needs more than 2 * limit + 100
     * available, which is more than 180 with the default.
     */
    private int xnnMemoryLimit = 40;

    public static boolean isOcrSupported() {
        return OCR.isSupported();
    }

    public XOCRLocalSession(XSessionConfig config) {
        super(config);
    }

    @Override
    protected void prepare() {
        super.prepare();
        // A config that fails to parse sets error code 5; an empty config keeps the defaults and
        // is not an error.
        if (!loadAlgoConfig()) {
            mErrorCode = 5;
        }
    }

    @Override
    protected boolean initInner() {
        boolean isInitSuccess;
        // Memory is checked before any native engine is created, using the budget loaded in
        // prepare; too little memory gives error code 263 and no engine.
        if (!hasEnoughMemory()) {
            XLog.e(mXSessionConfig, TAG, "native low memory");
            mErrorCode = 263;
            isInitSuccess = false;
        } else {
            OCR.Options opts = new OCR.Options();
            // The config goes through applyKvPairConfig, so KV-pair modes get the KV_Result flag
            // added before the engine sees it.
            opts.algoConfig = applyKvPairConfig(mAlgoConfig);
            opts.xnnConfig = XConfigManager.getInstance().getXnnConfig(mAlgoConfig);
            // sampling is 1 when this session falls in the statistics sample, otherwise 0.
            opts.sampling = XStatistics.inSampling(mSampling) ? 1 : 0;
            // timeInterval is given in seconds and converted to whole milliseconds; for example
            // 0.5 becomes 500. Only Double, Float and BigDecimal values are used; any other type
            // leaves the option at its default.
            if (mInitOptions.containsKey("timeInterval")) {
                Object timeInterval = mInitOptions.get("timeInterval");
                if (timeInterval instanceof Double) {
                    opts.timeInterval = (int) ((Double) timeInterval * 1000);
                } else if (timeInterval instanceof Float) {
                    opts.timeInterval = (int) ((Float) timeInterval * 1000);
                } else if (timeInterval instanceof BigDecimal) {
                    opts.timeInterval = (int) (((BigDecimal) timeInterval).doubleValue() * 1000);
                }
            }
            // These options are cast straight to Integer, so a value of another type throws
            // ClassCastException out of initInner.
            if (mInitOptions.containsKey("shakingThreshold")) {
                opts.shakingThreshold = (Integer) mInitOptions.get("shakingThreshold");
            }
            if (mInitOptions.containsKey("imageOutput")) {
                opts.imageOutput = (Integer) mInitOptions.get("imageOutput");
            }
            if (mInitOptions.containsKey("roiImageOutput")) {
                opts.roiImageOutput = (Integer) mInitOptions.get("roiImageOutput");
            }
            if (mInitOptions.containsKey("resultImageOutput")) {
                opts.resultImageOutput = (Integer) mInitOptions.get("resultImageOutput");
            }
            ocr = new OCR();
            // Model paths are passed as an array in list order; an engine init failure sets error
            // code 4.
            if (!ocr.init(mXSessionConfig.appId, mModelId, mModelPaths.toArray(new String[mModelPaths.size()]), opts)) {
                mErrorCode = 4;
                isInitSuccess = false;
            } else {
                mErrorCode = 0;
                isInitSuccess = true;
            }
        }
        return isInitSuccess;
    }

    /**
     * If parsing yields null the config is returned unchanged; otherwise it is re-serialized, with
     * KV_Result set to 1 when the mode is a KV-pair type.
     */
    private String applyKvPairConfig(String algoConfig) {
        String newAlgoConfig = algoConfig;
        JSONObject jsonObject = JSON.parseObject(algoConfig);
        if (jsonObject != null) {
            if (XResultUtils.isCVKVPairType(mXSessionConfig.mode)) {
                jsonObject.put("KV_Result", 1);
            }
            newAlgoConfig = jsonObject.toJSONString();
        }
        return newAlgoConfig;
    }

    @Override
    protected void preProcess(Object data, Map<String, Object> options) {
        // Base64 input is only measured with inJustDecodeBounds, so no pixel buffer is allocated
        // here.
        if (data instanceof String) {
            try {
                int width;
                int height;
                byte[] image = Base64.decode((String) data, Base64.DEFAULT);
                BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                bitmapFactoryOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(image, 0, image.length, bitmapFactoryOptions);
                width = bitmapFactoryOptions.outWidth;
                height = bitmapFactoryOptions.outHeight;
                // Non-positive bounds mean the bytes did not decode as an image; this sets error
                // code 257.
                if (width <= 0 || height <= 0) {
                    XLog.e(mXSessionConfig, TAG, "image decode bounds failed");
                    mErrorCode = 257;
                    return;
                }

                // maxR is the long side over the short side. For example, 1200x400 gives maxL 1200
                // and maxR 3.0, which passes with the defaults because the tests are strictly
                // greater-than.
                int maxL = Math.max(width, height);
                float maxR = Math.max(width * 1f / height, height * 1f / width);
                // Besides the configurable limits, sides of 3 pixels or less and pixel counts of
                // 2,995,200 or more are rejected. With the defaults, a 2000x1500 image (3,000,000
                // pixels) fails only the area test.
                if (maxL > maxImageLength || maxR > maxImageRatio || width <= 3 || height <= 3
                        || width * height >= 2995200) {
                    XLog.e(mXSessionConfig, TAG, "image size invalid. width:" + width + " height:" + height + " maxL:"
                            + maxL + "," + maxImageLength + " maxR:" + maxR + "," + maxImageRatio);
                    mErrorCode = 258;
                    return;
                }
            } catch (Throwable tr) {
                XLog.e(mXSessionConfig, TAG, "preProcess exp:", tr);
                mErrorCode = 1;
                return;
            }
        } else if (data instanceof Bitmap) {
            // Bitmaps get the same side and ratio checks as strings but no pixel-count limit.
            int width = ((Bitmap) data).getWidth();
            int height = ((Bitmap) data).getHeight();
            int maxL = Math.max(width, height);
            float maxR = Math.max(width * 1f / height, height * 1f / width);
            if (maxL > maxImageLength || maxR > maxImageRatio || width <= 3 || height <= 3) {
                XLog.e(mXSessionConfig, TAG, "image size invalid. width:" + width + " height:" + height + " maxL:"
                        + maxL + "," + maxImageLength + " maxR:" + maxR + "," + maxImageRatio);
                mErrorCode = 258;
                return;
            }
        } else if (data instanceof XCameraFrame) {
            // camera frames are accepted without a size check
        } else {
            // Only String, Bitmap and XCameraFrame inputs are accepted.
            XLog.e(mXSessionConfig, TAG, "unsupported data format");
            mErrorCode = 1;
            return;
        }
        // Reached only when every check passed; each early return leaves its own error code set.
        mErrorCode = 0;
    }

    @Override
    protected XResult runInner(Object data, Map<String, Object> options) {
        XOCRResult xResult = null;

        long t = System.currentTimeMillis();
        AFrame frame = null;
        int width;
        int height;
        // Bitmaps go to the engine directly. Other inputs are converted to an AFrame, and its
        // width and height are then used for coordinate mapping.
        if (data instanceof Bitmap) {
            width = ((Bitmap) data).getWidth();
            height = ((Bitmap) data).getHeight();
        } else {
            frame = XDataUtils.obtainAFrame(data);
            if (frame == null) {
                mErrorCode = 1;
                return xResult;
            }
            width = frame.width;
            height = frame.height;
        }
        // The conversion time is recorded as decTime only in mode 260, the mode that postProcess
        // turns into an image security result.
        long cost = System.currentTimeMillis() - t;
        if (mXSessionConfig.mode == 260) {
            mExtraEvents.put("decTime", String.valueOf(cost));
        }

        // A caller ROI is mapped into frame coordinates using the frame size, rotation and mirror
        // flag before the engine uses it.
        float[] roi = XOptionParser.parseROI(options);
        int rotation = XOptionParser.parseRotation(options);
        boolean mirror = XOptionParser.parseMirror(options);
        if (roi != null) {
            roi = XPositionHelper
                    .mapViewRoi(mXPositionHandler, roi, width, height, rotation, mirror);
        }
        OCR.Result result;
        if (data instanceof Bitmap) {
            result = ocr.run((Bitmap) data, roi, rotation, mirror, options);
        } else {
            result = ocr.run(frame, roi, rotation, mirror, options);
        }
        // Engine code 0 with null algoResults gives a null result but still counts as success.
        // Code 1005 maps to error 3, and any other nonzero code is logged and maps to error 4.
        if (result.errorInfo.mCode == 0) {
            if (result.algoResults == null) {
                xResult = null;
            } else {
                xResult = new XOCRResult();
                List<XAlgoResult> xAlgoResults = new ArrayList<>();
                for (AlgoResult algoResult : result.algoResults) {
                    XAlgoResult xAlgoResult = new XAlgoResult();
                    xAlgoResult.setKVPair(algoResult.kvPair);
                    xAlgoResult.setKey(algoResult.key);
                    xAlgoResult.setLabel(algoResult.label);
                    xAlgoResult.setValue(algoResult.value);
                    xAlgoResult.setConf(algoResult.conf);
                    // Each engine point is mapped back from frame space to caller space with the
                    // same rotation and mirror used for the ROI.
                    PointF[] ps = new PointF[algoResult.pos.length];
                    for (int i = 0; i < algoResult.pos.length; ++i) {
                        ps[i] = XPositionHelper.mapFramePoint(mXPositionHandler, algoResult.pos[i], width, height,
                                rotation, mirror);
                    }
                    xAlgoResult.setPoints(ps);
                    // The bounding box flattens the first four mapped points into x,y pairs, so
                    // each engine result needs at least four points.
                    float[] boundingBox = new float[] { ps[0].x, ps[0].y, ps[1].x, ps[1].y, ps[2].x, ps[2].y, ps[3].x,
                            ps[3].y };
                    xAlgoResult.setBoundingBox(boundingBox);
                    xAlgoResults.add(xAlgoResult);
                }
                ((XOCRResult) xResult).setAlgoResults(xAlgoResults);
                ((XOCRResult) xResult).setImage((Bitmap) result.extraData.get("image"));
                ((XOCRResult) xResult).setRoiImage((Bitmap) result.extraData.get("roiImage"));
                ((XOCRResult) xResult).setResultImage((Bitmap) result.extraData.get("resultImage"));
                // Extra images are copied as returned, or left null when absent; recFlag is set
                // only when the engine supplied one.
                Integer recFlag = (Integer) result.extraData.get("recFlag");
                if (recFlag != null) {
                    ((XOCRResult) xResult).setRecFlag(recFlag);
                }
            }
            mErrorCode = 0;
        } else if (result.errorInfo.mCode == 1005) {
            mErrorCode = 3;
        } else {
            XLog.e(mXSessionConfig, TAG, "run error:" + result.errorInfo.toString());
            mErrorCode = 4;
        }
        return xResult;
    }

    @Override
    protected XResult postProcess(XResult xResult) {
        XResult newResult;

        // The base post-processing runs first, and its output is cast to XOCRResult, so it must be
        // that type or null.
        XOCRResult result = (XOCRResult) super.postProcess(xResult);

        // Mode 260 wraps the results in an XImageSecurityResult with standard 0. With no result it
        // uses an empty list and records recFlag "0", so this mode never returns null.
        if (mXSessionConfig.mode == 260) {
            XImageSecurityResult securityResult = new XImageSecurityResult();
            newResult = securityResult;
            securityResult.setModelId(mModelId);
            securityResult.setAlgoConfig(mAlgoConfig);
            securityResult.setStandard(0);
            if (result == null) {
                securityResult.setAlgoResults(new ArrayList<XAlgoResult>());
                mExtraEvents.put("recFlag", "0");
            } else {
                securityResult.setAlgoResults(result.getAlgoResults());
                mExtraEvents.put("recFlag", String.valueOf(result.getRecFlag()));
            }
        } else if (mXSessionConfig.mode == 772) {
            newResult = result;
            // check result labels
            if (result != null && !checkResultLabels(result, 6)) {
                XLog.w(mXSessionConfig, TAG, "check labels failed");
                newResult = null;
            }
        } else if (mXSessionConfig.mode == 1028) {
            newResult = result;
            // check result labels
            if (result != null && !checkResultLabels(result, 3)) {
                XLog.w(mXSessionConfig, TAG, "check labels failed");
                newResult = null;
            }
        } else if (mXSessionConfig.mode == 1284) {
            newResult = result;
            // check result
            if (result != null && !checkResultLabels(result, 1)) {
                XLog.w(mXSessionConfig, TAG, "check labels failed");
                newResult = null;
            }
        } else if (mXSessionConfig.mode == 1540) {
            newResult = result;
            // check result
            if (result != null && !checkResultLabels(result, 1)) {
                XLog.w(mXSessionConfig, TAG, "check labels failed");
                newResult = null;
            }
        } else if (mXSessionConfig.mode == 1796) {
            newResult = result;
            // check result
            if (result != null && !checkResultLabels(result, 1)) {
                XLog.w(mXSessionConfig, TAG, "check labels failed");
                newResult = null;
            }
        } else if (mXSessionConfig.mode == 2564) {
            newResult = result;
            // check result
            if (result != null && !checkResultLabels(result, 9) && !checkResultLabels(result, 10)) {
                XLog.w(mXSessionConfig, TAG, "check labels failed");
                newResult = null;
            }
        } else if (mXSessionConfig.mode == 2820) {
            newResult = result;
            // check result
            if (result != null && !checkResultLabels(result, 4)) {
                XLog.w(mXSessionConfig, TAG, "check labels failed");
                newResult = null;
            }
        } else if (mXSessionConfig.mode == 3588) {
            newResult = result;
            // check result
            if (result != null && !checkResultLabels(result, 10)) {
                XLog.w(mXSessionConfig, TAG, "check labels failed");
                newResult = null;
            }
        } else if (mXSessionConfig.mode == 3844) {
            newResult = result;
            // check result
            if (result != null) {
                List<XAlgoResult> xAlgoResultList = result.getAlgoResults();
                // Mode 3844 checks only that there are exactly 9 entries; empty labels are
                // allowed.
                if (xAlgoResultList == null || xAlgoResultList.size() != 9) {
                    XLog.w(mXSessionConfig, TAG, "check labels failed, result size not valid");
                    newResult = null;
                }
            }
        } else if (mXSessionConfig.mode == 3076) {
            newResult = result;
            // check result
            if (result != null && !checkResultLabels(result, 8)) {
                XLog.w(mXSessionConfig, TAG, "check labels failed");
                newResult = null;
            }
        } else if (mXSessionConfig.mode == 4356) {
            newResult = result;
            // check result
            if (result != null && !checkResultLabels(result, 1)) {
                XLog.w(mXSessionConfig, TAG, "check labels failed");
                newResult = null;
            }
        } else {
            // Any other mode returns the base result unfiltered.
            newResult = result;
        }
        return newResult;
    }

    @Override
    protected void releaseInner() {
        // The null check makes a repeated release, or a release after the memory check stopped
        // init, do nothing.
        if (ocr != null) {
            ocr.release();
            ocr = null;
        }
    }

    private boolean loadAlgoConfig() {
        boolean isLoadSuccess = true;
        // With an empty config, the field defaults stay and loading counts as success.
        if (TextUtils.isEmpty(mAlgoConfig)) {
            XLog.w(mXSessionConfig, TAG, "no config set, use default value");
        } else {
            try {
                // Each key is optional, and a missing key leaves the current value. A parse or
                // type error is logged and returns false.
                JSONObject jsonObject = JSONObject.parseObject(mAlgoConfig);
                if (jsonObject.containsKey("Img_MaxL")) {
                    maxImageLength = jsonObject.getIntValue("Img_MaxL");
                }
                if (jsonObject.containsKey("Img_MaxR")) {
                    maxImageRatio = jsonObject.getFloatValue("Img_MaxR");
                }
                if (jsonObject.containsKey("XNN_Mem")) {
                    xnnMemoryLimit = jsonObject.getIntValue("XNN_Mem");
                }
            } catch (Throwable tr) {
                XLog.e(mXSessionConfig, TAG, "parse algo config exp:", tr);
                isLoadSuccess = false;
            }
        }
        return isLoadSuccess;
    }

    private boolean hasEnoughMemory() {
        // Needs strictly more than twice the XNN budget plus 100 available; with the default 40,
        // the threshold is 180.
        return XRuntime.getInstance().getAvailMemory() > 2 * xnnMemoryLimit + 100;
    }

    /**
     * True only when the list has exactly size entries and every label is non-empty. For example,
     * size 3 with three entries, one of them unlabelled, fails.
     */
    private boolean checkResultLabels(XOCRResult result, int size) {
        List<XAlgoResult> xAlgoResultList = result.getAlgoResults();
        if (xAlgoResultList == null || xAlgoResultList.size() != size) {
            XLog.w(mXSessionConfig, TAG, "result size not valid");
            return false;
        }
        for (XAlgoResult xAlgoResult : xAlgoResultList) {
            if (TextUtils.isEmpty(xAlgoResult.getLabel())) {
                XLog.w(mXSessionConfig, TAG, "result label is empty");
                return false;
            }
        }
        return true;
    }
}
