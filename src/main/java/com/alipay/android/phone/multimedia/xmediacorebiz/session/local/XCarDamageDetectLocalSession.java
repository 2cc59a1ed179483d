/*
 * Wraps the DamageDetect engine as a local session that reports multi-task labels, car parts and
 * damage regions for each frame. A static check picks which engine variant's support test to run
 * from a "newWay" extra. initInner builds engine options from the algorithm config and init
 * options. runInner converts the frame and region of interest, runs the engine and passes every
 * returned point through the position helper. releaseInner frees the engine, and the detector
 * exists only between a successful initInner and releaseInner.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XDamageDetectResult;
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
import com.ant.phone.xmedia.algorithm.DamageDetect;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.AlgoResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XCarDamageDetectLocalSession extends XLocalSession {
    /**
     * Set in initInner and cleared in releaseInner; runInner assumes it is set.
     */
    private DamageDetect detector;

    /**
     * newWay 1 and 2 select their own support checks. A missing extras map, a missing key or any
     * other value falls back to the default check.
     */
    public static boolean isSupportedByWay(XSessionConfig config) {
        int newWay = 0;
        if (config.extras != null && config.extras.containsKey("newWay")) {
            newWay = (Integer) config.extras.get("newWay");
        }
        if (newWay == 1) {
            return DamageDetect.isNewWay1Support();
        } else if (newWay == 2) {
            return DamageDetect.isNewWay2Supported();
        } else {
            return DamageDetect.isSupported();
        }
    }

    public XCarDamageDetectLocalSession(XSessionConfig sessionConfig) {
        super(sessionConfig);
    }

    @Override
    protected boolean initInner() {
        DamageDetect.Options options = new DamageDetect.Options();
        options.algoConfig = mAlgoConfig;
        options.xnnConfig = XConfigManager.getInstance().getXnnConfig(options.algoConfig);
        options.sampling = XStatistics.inSampling(mSampling) ? 1 : 0;
        // The engine variant here comes from the init options, not from the config extras read by
        // isSupportedByWay.
        if (mInitOptions.containsKey("newWay")) {
            options.newWay = (int) mInitOptions.get("newWay");
        }
        // timeInterval is read in seconds and converted to milliseconds with truncation. 0.5 as
        // Double gives 500, 0.0015 gives 1, and Integer 2 gives 2000. Any other type, or no key,
        // gives the 400 ms default.
        if (mInitOptions.containsKey("timeInterval")) {
            Object timeObj = mInitOptions.get("timeInterval");
            if (timeObj instanceof Double) {
                double timeInSeconds = (Double) timeObj;
                options.timeInterval = (int) (timeInSeconds * 1000);
            } else if (timeObj instanceof Float) {
                float timeInSeconds = (Float) timeObj;
                options.timeInterval = (int) (timeInSeconds * 1000);
            } else if (timeObj instanceof BigDecimal) {
                BigDecimal timeInSeconds = (BigDecimal) timeObj;
                options.timeInterval = (int) (timeInSeconds.doubleValue() * 1000);
            } else if (timeObj instanceof Integer) {
                int timeInSeconds = (Integer) timeObj;
                options.timeInterval = timeInSeconds * 1000;
            } else {
                options.timeInterval = 400;
            }
        } else {
            // 默认400ms
            options.timeInterval = 400;
        }
        // Asks the engine to return an image, which runInner reads from extraData under "image".
        options.imageOutput = 1;

        detector = new DamageDetect();
        // Every model path is passed, unlike the classify session, which uses only the first. A
        // false return marks error 4.
        boolean res = detector.init(mXSessionConfig.appId, mModelId, mModelPaths.toArray(new String[mModelPaths.size()]), options);
        if (!res) {
            mErrorCode = 4;
        } else {
            mErrorCode = 0;
        }
        return res;
    }

    @Override
    public XResult runInner(Object data, Map<String, Object> options) {
        AFrame frame = XDataUtils.obtainAFrame(data);
        if (frame == null) {
            XLog.e(mXSessionConfig, TAG, "unsupported data format");
            mErrorCode = 1;
            return null;
        }
        // The ROI, rotation and mirror flag come from the per-run options. The ROI is converted
        // with mapViewRoi against the frame size before it reaches the engine, and the raw options
        // map is forwarded as well.
        float[] workRegion = XOptionParser.parseROI(options);
        int rotation = XOptionParser.parseRotation(options);
        boolean frontCamera = XOptionParser.parseMirror(options);
        if (workRegion != null) {
            workRegion = XPositionHelper.mapViewRoi(mXPositionHandler, workRegion, frame.width, frame.height, rotation, frontCamera);
        }
        DamageDetect.Result results = detector.run(frame, workRegion, rotation, frontCamera, options);
        // A null engine result means no output for this frame, not a failure, so the error code is
        // cleared.
        if (results == null) {
            mErrorCode = 0;
            return null;
        }
        XDamageDetectResult damageDetectResult = new XDamageDetectResult();
        // Each of the three lists is set only when the engine returned a non-empty array;
        // otherwise that field is left unset.
        if (results.multiTask != null && results.multiTask.length != 0) {
            List<XAlgoResult> xAlgoResults = new ArrayList<>();
            for (AlgoResult algoResult : results.multiTask) {
                XAlgoResult xAlgoResult = new XAlgoResult();
                xAlgoResult.setLabel(algoResult.label);
                xAlgoResult.setConf(algoResult.conf);
                // multiTask 不处理position信息
                xAlgoResults.add(xAlgoResult);
            }
            damageDetectResult.setMultiTask(xAlgoResults);
        }
        if (results.partsDetect != null && results.partsDetect.length != 0) {
            List<XAlgoResult> xAlgoResults = new ArrayList<>();
            for (AlgoResult algoResult : results.partsDetect) {
                XAlgoResult xAlgoResult = new XAlgoResult();
                xAlgoResult.setLabel(algoResult.label);
                xAlgoResult.setConf(algoResult.conf);
                xAlgoResult.setPoints(algoResult.pos);
                PointF[] positions = new PointF[algoResult.pos.length];
                // Part points are mapped with the same rotation and camera-mirror flag used for
                // the ROI.
                for (int i = 0; i < algoResult.pos.length; i++) {
                    positions[i] = XPositionHelper.mapFramePoint(mXPositionHandler, algoResult.pos[i], frame.width, frame.height, rotation, frontCamera);
                }
                xAlgoResult.setPoints(positions);
                float[] boundingBox = new float[4];
                // The box is [left, top, width, height] from the first two points in either order.
                // Points (30, 20) and (10, 40) give [10, 20, 20, 20]. Each entry needs at least
                // two points.
                boundingBox[0] = Math.min(positions[0].x, positions[1].x);
                boundingBox[1] = Math.min(positions[0].y, positions[1].y);
                boundingBox[2] = Math.abs(positions[1].x - positions[0].x);
                boundingBox[3] = Math.abs(positions[1].y - positions[0].y);
                xAlgoResult.setBoundingBox(boundingBox);
                xAlgoResults.add(xAlgoResult);
            }
            damageDetectResult.setPartsDetect(xAlgoResults);
        }
        if (results.damageDetect != null && results.damageDetect.length != 0) {
            List<XAlgoResult> xAlgoResults = new ArrayList<>();
            for (AlgoResult algoResult : results.damageDetect) {
                XAlgoResult xAlgoResult = new XAlgoResult();
                xAlgoResult.setLabel(algoResult.label);
                xAlgoResult.setConf(algoResult.conf);
                PointF[] positions = new PointF[algoResult.pos.length];
                for (int i = 0; i < algoResult.pos.length; i++) {
                    // Damage points are mapped with mirroring off, whatever the camera flag.
                    positions[i] = XPositionHelper.mapFramePoint(mXPositionHandler, algoResult.pos[i], frame.width, frame.height, rotation, false);
                }
                xAlgoResult.setPoints(positions);
                float[] boundingBox = new float[4];
                boundingBox[0] = Math.min(positions[0].x, positions[1].x);
                boundingBox[1] = Math.min(positions[0].y, positions[1].y);
                boundingBox[2] = Math.abs(positions[1].x - positions[0].x);
                boundingBox[3] = Math.abs(positions[1].y - positions[0].y);
                xAlgoResult.setBoundingBox(boundingBox);
                xAlgoResults.add(xAlgoResult);
            }
            damageDetectResult.setDamageDetect(xAlgoResults);
        }
        damageDetectResult.setSSIM(results.SSIM);
        damageDetectResult.setDarkHorse(results.darkHorse);
        // Present because initInner set imageOutput to 1.
        Bitmap image = (Bitmap) results.extraData.get("image");
        damageDetectResult.setImage(image);
        mErrorCode = 0;
        return damageDetectResult;
    }

    @Override
    public void releaseInner() {
        if (detector != null) {
            // Nulling the field makes a second release a no-op.
            detector.release();
            detector = null;
        }
    }
}
