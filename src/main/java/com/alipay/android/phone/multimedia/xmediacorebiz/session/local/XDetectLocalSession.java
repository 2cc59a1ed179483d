/*
 * Runs object detection through the Detect engine. initInner loads the first model path with an
 * xNN config derived from the algorithm config and a sampling flag. runInner maps an optional ROI
 * into frame coordinates, runs detection and maps each result's points back out through the
 * inherited position handler, and releaseInner frees the engine. Every run that gets past frame
 * conversion resets mErrorCode to 0, even when the engine returns nothing.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.graphics.PointF;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XDetectResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XDataUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XOptionParser;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XPositionHelper;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XStatistics;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.algorithm.Detect;
import com.ant.phone.xmedia.params.AFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @class XDetectLocalSession
 * @description 目标检测本地算法session
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XDetectLocalSession extends XLocalSession {

    private Detect detect;

    public static boolean isSupported6() {
        return Detect.isSupported();
    }

    /**
     * 构造函数
     *
     * @param xSessionConfig 配置项
     */
    public XDetectLocalSession(XSessionConfig xSessionConfig) {
        super(xSessionConfig);
    }

    @Override
    protected boolean initInner() {
        Detect.Options options = new Detect.Options();
        // XConfigManager derives the xNN config from the algorithm config. The sampling flag is 1
        // only when XStatistics places this session's sampling value in sample.
        options.xnnConfig = XConfigManager.getInstance().getXnnConfig(mAlgoConfig);
        options.sampling = XStatistics.inSampling(mSampling) ? 1 : 0;

        detect = new Detect();
        // An init failure is reported with a fixed code rather than an engine error.
        if (!detect.init(mXSessionConfig.appId, mModelId, mModelPaths.get(0), options)) {
            mErrorCode = 4;
            return false;
        } else {
            mErrorCode = 0;
            return true;
        }
    }

    @Override
    protected XResult runInner(Object input, Map<String, Object> options) {
        AFrame aFrame = XDataUtils.obtainAFrame(input);
        if (aFrame == null) {
            mErrorCode = 1;
            return null;
        }

        float[] roi = XOptionParser.parseROI(options);
        int rotation = XOptionParser.parseRotation(options);
        boolean mirror = XOptionParser.parseMirror(options);
        if (roi != null) {
            roi = XPositionHelper.mapViewRoi(mXPositionHandler, roi, aFrame.width, aFrame.height, rotation, mirror);
        }

        XDetectResult xResult = null;
        // The engine receives only the rotation; mirror is used here just for mapping the ROI in
        // and the points out.
        List<Detect.Result> results = detect.run(aFrame, roi, rotation);
        // A null list leaves the result null, while an empty list yields a result with an empty
        // algorithm list.
        if (results != null) {
            xResult = new XDetectResult();
            List<XAlgoResult> algoResults = new ArrayList<>();
            for (Detect.Result result : results) {
                XAlgoResult algoResult = new XAlgoResult();
                algoResult.setLabel(result.label);
                algoResult.setConf(result.conf);
                PointF[] points = new PointF[result.points.length];
                for (int i = 0; i < result.points.length; i++) {
                    // Each point is mapped from frame coordinates back through the position
                    // handler, using the same size, rotation and mirror as the ROI.
                    points[i] = XPositionHelper.mapFramePoint(mXPositionHandler, result.points[i], aFrame.width, aFrame.height, rotation, mirror);
                }
                algoResult.setPoints(points);

                // points[0]和points[1]是对角两点，映射后取最小值为左上
                float left = Math.min(points[0].x, points[1].x);
                float top = Math.min(points[0].y, points[1].y);
                // Width and height are absolute differences, so they stay positive when mapping
                // swaps the corners. For points (50, 80) and (10, 20) the box is {10, 20, 40, 60}.
                // Each result needs at least two points.
                float[] boundingBox = new float[]{left, top, Math.abs(points[1].x - points[0].x), Math.abs(points[1].y - points[0].y)};
                algoResult.setBoundingBox(boundingBox);

                algoResults.add(algoResult);
            }
            xResult.setAlgoResults(algoResults);
        }

        // Success is recorded even when the result is null.
        mErrorCode = 0;
        return xResult;
    }

    @Override
    protected void releaseInner() {
        // Nulling the field turns a second release into a no-op.
        if (detect != null) {
            detect.release();
            detect = null;
        }
    }
}
