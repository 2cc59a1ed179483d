/*
 * Runs an on-device image classifier as a local session and converts its labels and confidences
 * into an XClassifyResult. In session mode 260, preProcess validates the input's type and size,
 * setting error codes 1, 257 or 258, and records the "tasks" and "queue" options. postProcess then
 * marks the result with mode 2 and attaches those values plus the model id as extras. initInner
 * must succeed before runInner because it creates the classifier, and releaseInner frees it.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XCameraFrame;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XFalconFrame;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XClassifyResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XDataUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XOptionParser;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XPositionHelper;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XStatistics;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.algorithm.Classify;
import com.ant.phone.xmedia.params.AFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XClassifyLocalSession extends XLocalSession {
    /**
     * Created in initInner and cleared in releaseInner.
     */
    private Classify classifier;
    /**
     * This map is never cleared. tasks and queue from earlier runs persist until overwritten, and
     * every mode-260 result receives its own copy of it.
     */
    private Map<String, Object> extraParams = new HashMap<>();

    public XClassifyLocalSession(XSessionConfig sessionConfig) {
        super(sessionConfig);
    }

    /**
     * Static support check, also used by the AR scan session's availability test.
     */
    public static boolean isSupported2() {
        return Classify.isSupported();
    }

    @Override
    protected boolean initInner() {
        Classify.Options options = new Classify.Options();
        options.xnnConfig = XConfigManager.getInstance().getXnnConfig(mAlgoConfig);
        options.sampling = XStatistics.inSampling(mSampling) ? 1 : 0;
        classifier = new Classify();
        // Only the first model path is used, so at least one path is required.
        boolean res = classifier.init(mXSessionConfig.appId, mModelId, mModelPaths.get(0), options);
        if (!res) {
            mErrorCode = 4;
        } else {
            mErrorCode = 0;
        }
        return res;
    }

    @Override
    protected void preProcess(Object data, Map<String, Object> options) {
        // Outside mode 260 this method does nothing, leaving mErrorCode as it was.
        if (mXSessionConfig.mode == 260) {
            if (data instanceof String) {
                try {
                    // Text that is not valid Base64 makes decode throw, and the catch turns that
                    // into error 1.
                    byte[] imgBytes = Base64.decode((String) data, Base64.DEFAULT);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Only the image header is read for its dimensions, so no pixel memory is
                    // allocated for the check.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, opts);
                    int width = opts.outWidth;
                    int height = opts.outHeight;
                    // Non-positive bounds mean the bytes could not be read as an image, which
                    // gives error 257.
                    if (width <= 0 || height <= 0) {
                        XLog.e(mXSessionConfig, TAG, "image decode bounds failed");
                        mErrorCode = 257;
                        return;
                    }
                    // The long cast keeps the product from overflowing int. The area limit is
                    // exclusive: 1920x1560 is exactly 2995200 and is rejected, while 1920x1559
                    // (2993280) passes. Any side of 3 pixels or less also gives 258.
                    if (width <= 3 || height <= 3 || (long) width * height >= 2995200) {
                        XLog.e(mXSessionConfig, TAG, "image size invalid. width:" + width + " height:" + height);
                        mErrorCode = 258;
                        return;
                    }
                } catch (Throwable e) {
                    XLog.e(mXSessionConfig, TAG, "preProcess exp:", e);
                    mErrorCode = 1;
                    return;
                }
            } else if (data instanceof android.graphics.Bitmap) {
                int width = ((Bitmap) data).getWidth();
                int height = ((Bitmap) data).getHeight();
                // Bitmaps get only the minimum-side check; no area limit applies to them.
                if (width <= 3 || height <= 3) {
                    XLog.e(mXSessionConfig, TAG, "image size invalid. width:" + width + " height:" + height);
                    mErrorCode = 258;
                    return;
                }
            } else if (data instanceof XCameraFrame || data instanceof XFalconFrame) {
                // 相机帧和Falcon帧不检查大小
            } else {
                XLog.e(mXSessionConfig, TAG, "unsupported data format");
                mErrorCode = 1;
                return;
            }
            if (options != null) {
                // Values are copied as given, with no type check.
                if (options.containsKey("tasks")) {
                    extraParams.put("tasks", options.get("tasks"));
                }
                if (options.containsKey("queue")) {
                    extraParams.put("queue", options.get("queue"));
                }
            }
            mErrorCode = 0;
        }
    }

    @Override
    protected XResult runInner(Object data, Map<String, Object> options) {
        AFrame frame = XDataUtils.obtainAFrame(data);
        if (frame == null) {
            mErrorCode = 1;
            return null;
        }
        float[] workRegion = XOptionParser.parseROI(options);
        int rotation = XOptionParser.parseRotation(options);
        boolean frontCamera = XOptionParser.parseMirror(options);
        if (workRegion != null) {
            workRegion = XPositionHelper.mapViewRoi(mXPositionHandler, workRegion, frame.width, frame.height, rotation, frontCamera);
        }
        // The classifier receives the mapped ROI and the rotation. The mirror flag is used only
        // when mapping the ROI.
        List<Classify.Result> results = classifier.run(frame, workRegion, rotation);
        // Null from the classifier means no result for this frame, not an error.
        if (results == null) {
            mErrorCode = 0;
            return null;
        }
        XClassifyResult classifyResult = new XClassifyResult();
        List<XAlgoResult> algoResults = new ArrayList<>();
        // Results keep the classifier's order and carry only label and confidence.
        for (int i = 0; i < results.size(); i++) {
            XAlgoResult algoResult = new XAlgoResult();
            algoResult.setLabel(results.get(i).label);
            algoResult.setConf(results.get(i).conf);
            algoResults.add(algoResult);
        }
        classifyResult.setAlgoResults(algoResults);
        mErrorCode = 0;
        return classifyResult;
    }

    @Override
    protected XResult postProcess(XResult xResult) {
        XClassifyResult classifyResult = (XClassifyResult) super.postProcess(xResult);
        // Mode 260 results also get mode 2 and the current model id in their extras, alongside any
        // recorded tasks and queue.
        if (mXSessionConfig.mode == 260 && classifyResult != null) {
            classifyResult.setMode(2);
            extraParams.put("modelId", mModelId);
            classifyResult.setExtra(new HashMap<>(extraParams));
        }
        return classifyResult;
    }

    @Override
    protected void releaseInner() {
        if (classifier != null) {
            classifier.release();
            classifier = null;
        }
    }
}
