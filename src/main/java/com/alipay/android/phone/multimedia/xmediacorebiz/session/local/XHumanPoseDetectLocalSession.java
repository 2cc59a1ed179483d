/*
 * Wraps a native PoseDetect engine as a local session that finds body keypoints in camera frames.
 * initInner builds the engine options, turning an optional "mode" init option into a minimum time
 * between runs, and loads the models; it must succeed before runInner is used. runInner maps the
 * caller's ROI into frame space, runs the engine, and converts each returned keypoint into an
 * XAlgoResult whose point and zero-size box are mapped back through the position handler. The
 * session's mErrorCode records the outcome of each step, and releaseInner frees the engine so the
 * session can be torn down.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.graphics.PointF;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XHumanPoseDetectResult;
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
import com.ant.phone.xmedia.algorithm.PoseDetect;
import com.ant.phone.xmedia.params.AFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XHumanPoseDetectLocalSession extends XLocalSession {

    /**
     * Native engine created in initInner and set back to null by releaseInner, so it is non-null
     * only between a successful init and release.
     */
    private PoseDetect poseDetect;

    /**
     * Static check that asks PoseDetect itself whether the device can run it, so callers can test
     * support before building a session.
     */
    public static boolean checkSupported() {
        return PoseDetect.isSupported();
    }

    public XHumanPoseDetectLocalSession(XSessionConfig config) {
        super(config);
    }

    @Override
    public boolean initInner() {
        int maxFPS;
        PoseDetect.Options opts = new PoseDetect.Options();
        // Fixed inline JSON config that replaces whatever mAlgoConfig held before; it is passed
        // both raw and through XConfigManager to derive the xNN config.
        mAlgoConfig = "{\n" +
                "        \"xNN_config\": \"common:xnnnextgen=1|xNNSec:enginenames=xInt8$\",\n" +
                "        \"adaptiveCpu\": 0.8,\n" +
                "        \"adaptiveMinInterval\": 0.0,\n" +
                "        \"adaptiveMaxInterval\": 0.1,\n" +
                "        \"person\":10\n" +
                "    }";

        opts.algoConfig = mAlgoConfig;
        opts.xnnConfig = XConfigManager.getInstance().getXnnConfig(mAlgoConfig);
        // Statistics sampling is sent to the engine as 1 or 0 depending on whether mSampling falls
        // in the sampling window.
        opts.sampling = XStatistics.inSampling(mSampling) ? 1 : 0;

        // Mode 1 gives 20 fps and mode 2 gives 30 fps; mode 0, any other value, or a missing key
        // falls back to 10 fps. A non-Integer "mode" value makes the cast throw.
        if (mInitOptions.containsKey("mode")) {
            int mode = (int) mInitOptions.get("mode");
            switch (mode) {
                case 1:
                    maxFPS = 20;
                    break;
                case 2:
                    maxFPS = 30;
                    break;
                case 0:
                default:
                    maxFPS = 10;
                    break;
            }
        } else {
            maxFPS = 10;
        }
        XLog.i(mXSessionConfig, TAG, "set MAXFPS:" + maxFPS);
        // Integer division turns the fps cap into a millisecond interval: 10 gives 100, 20 gives
        // 50, and 30 gives 33.
        opts.timeInterval = 1000 / maxFPS;
        this.poseDetect = new PoseDetect();

        // The model paths list is copied into an array; the app id and model id come from the
        // session config and base class.
        boolean initSuccess = this.poseDetect.init(
                mXSessionConfig.appId,
                mModelId,
                mModelPaths.toArray(new String[mModelPaths.size()]),
                opts);

        // On failed engine init the half-built PoseDetect object stays in the field, and
        // releaseInner will still release it.
        if (!initSuccess) {
            mErrorCode = 4;
            return false;
        }

        mErrorCode = 0;
        return true;
    }

    @Override
    public XResult runInner(Object data, Map<String, Object> options) {
        AFrame frame = XDataUtils.obtainAFrame(data);
        // Data that XDataUtils cannot turn into an AFrame is reported as error 1 (bad input) with
        // no result.
        if (frame == null) {
            mErrorCode = 1;
            return null;
        }
        float[] roi = XOptionParser.parseROI(options);
        int rotation = XOptionParser.parseRotation(options);
        boolean mirror = XOptionParser.parseMirror(options);
        // The ROI from the options is only remapped when present; a null ROI is passed to the
        // engine unchanged.
        if (roi != null) {
            roi = XPositionHelper.mapViewRoi(mXPositionHandler, roi, frame.width, frame.height, rotation, mirror);
        }
        PoseDetect.Result result = poseDetect.run(frame, roi, rotation, mirror, options);

        // Engine code 0 is success, 1005 maps to session error 3, and every other code maps to 4
        // and is logged.
        if (result.errorInfo.mCode == 0) {

            XHumanPoseDetectResult xResult = null;
            // A successful run with no algoResults still returns null but with mErrorCode 0, so
            // callers cannot treat null as failure by itself.
            if (result.algoResults != null) {
                xResult = new XHumanPoseDetectResult();
                List<List<XAlgoResult>> xAlgoResultsArray = new ArrayList<>();

                // Each row of the engine's 2D result array becomes its own list, keeping the
                // engine's grouping in the output.
                for (int i = 0; i < result.algoResults.length; i++) {

                    List<XAlgoResult> xAlgoResults = new ArrayList<>();

                    for (int j = 0; j < result.algoResults[i].length; j++) {
                        XAlgoResult xAlgoResult = new XAlgoResult();
                        xAlgoResult.setLabel(result.algoResults[i][j].label);
                        xAlgoResult.setConf(result.algoResults[i][j].conf);
                        PointF[] points = new PointF[1];
                        // Only the first position of each engine item is used, mapped from frame
                        // coordinates with the same rotation and mirror as the input.
                        points[0] = XPositionHelper.mapFramePoint(mXPositionHandler, result.algoResults[i][j].pos[0], frame.width, frame.height, rotation, mirror);
                        xAlgoResult.setPoints(points);

                        // The box is the keypoint itself with zero width and height, e.g. a point
                        // at (0.3, 0.6) gives {0.3, 0.6, 0, 0}.
                        float[] boundingBox = new float[4];
                        boundingBox[0] = points[0].x;
                        boundingBox[1] = points[0].y;
                        boundingBox[2] = 0;
                        boundingBox[3] = 0;
                        xAlgoResult.setBoundingBox(boundingBox);

                        xAlgoResults.add(xAlgoResult);
                    }
                    xAlgoResultsArray.add(xAlgoResults);
                }
                xResult.setAlgoResultsArray(xAlgoResultsArray);
            }

            mErrorCode = 0;
            return xResult;
        } else if (result.errorInfo.mCode == 1005) {
            mErrorCode = 3;
        } else {
            mErrorCode = 4;
            XLog.e(mXSessionConfig, TAG, "run error:" + result.errorInfo.toString());
        }

        return null;
    }

    @Override
    public void releaseInner() {
        // Safe to call more than once: the field is cleared after release, so a second call does
        // nothing.
        if (poseDetect != null) {
            poseDetect.release();
            poseDetect = null;
        }
    }

}
