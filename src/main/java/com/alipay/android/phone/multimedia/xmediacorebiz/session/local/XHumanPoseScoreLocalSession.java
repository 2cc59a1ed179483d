/*
 * Scores a detected human pose against a reference item using a native PoseScore engine.
 * preProcess checks that the input is an XHumanPoseDetectResult and reads itemId, viewWidth and
 * viewHeight from the options into fields. runInner then flattens the first keypoint list into x,
 * y, confidence triples and passes them with those fields to the engine, returning the score. The
 * fields carry state from preProcess to runInner, so preProcess must run and leave mErrorCode at 0
 * first.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.text.TextUtils;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XHumanPoseDetectResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XHumanPoseScoreResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.algorithm.PoseScore;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XHumanPoseScoreLocalSession extends XLocalSession {


    private PoseScore poseScore;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Parsed from the "itemId" option in preProcess; stays -1 until a call parses one.
     */
    private int itemId = -1;

    public XHumanPoseScoreLocalSession(XSessionConfig config) {
        super(config);
    }

    @Override
    protected boolean initInner() {
        this.poseScore = new PoseScore();
        // Unlike pose detection, the engine is given null options.
        boolean initSuccess = this.poseScore.init(mXSessionConfig.appId, mModelId, mModelPaths.toArray(new String[mModelPaths.size()]), null);
        if (!initSuccess) {
            mErrorCode = 4;
            return false;
        }

        mErrorCode = 0;
        return true;
    }

    @Override
    protected void preProcess(Object data, Map<String, Object> options) {
        // Only results produced by pose detection are accepted; any other data type is error 1.
        if (!(data instanceof XHumanPoseDetectResult)) {
            mErrorCode = 1;
            return;
        }

        if (options == null) {
            mErrorCode = 1;
            return;
        }

        // Any failure while reading options, such as a non-numeric itemId or a non-Integer view
        // size, is caught and reported as error 1.
        try {
            String strItemId = (String) options.get("itemId");
            if (TextUtils.isEmpty(strItemId)) {
                mErrorCode = 1;
                return;
            }

            // itemId is stored before the view size checks, so a later failure still leaves the
            // new value in the field.
            itemId = Integer.parseInt(strItemId);

            if (options.containsKey("viewWidth")) {
                viewWidth = (int) options.get("viewWidth");
            } else {
                viewWidth = 0;
            }

            if (options.containsKey("viewHeight")) {
                viewHeight = (int) options.get("viewHeight");
            } else {
                viewHeight = 0;
            }

            // A missing or zero width or height is rejected, since both keys default to 0 when
            // absent.
            if (viewWidth == 0 || viewHeight == 0) {
                mErrorCode = 1;
                return;
            }

            mErrorCode = 0;
        } catch (Throwable e) {
            XLog.e(mXSessionConfig, TAG, "pre process exp:", e);
            mErrorCode = 1;
        }
    }

    @Override
    protected XResult runInner(Object data, Map<String, Object> options) {

        XHumanPoseDetectResult detectData = (XHumanPoseDetectResult) data;
        XHumanPoseScoreResult xResult = null;
        // Only the first keypoint list is scored; any further lists in the detection result are
        // ignored.
        List<XAlgoResult> results = (List) detectData.getAlgoResults().get(0);
        if (results == null || results.isEmpty()) {
            mErrorCode = 1;
            return null;
        }
        // Three floats per keypoint: for two points, point 0 fills indices 0 to 2 and point 1
        // fills 3 to 5, as x, y, confidence.
        float[] points = new float[results.size() * 3];
        for (int i = 0; i < results.size(); i++) {
            XAlgoResult algoResult = results.get(i);
            // One null or empty entry fails the whole input rather than being skipped, keeping the
            // triple layout aligned.
            if (algoResult == null || algoResult.getPoints() == null || algoResult.getPoints().length == 0) {
                mErrorCode = 1;
                return null;
            }
            points[i * 3] = algoResult.getPoints()[0].x;
            points[i * 3 + 1] = algoResult.getPoints()[0].y;
            points[i * 3 + 2] = algoResult.getConf();
        }

        // The engine gets the raw point coordinates with the view size, so it receives them as
        // stored in the detection result.
        float score = poseScore.run(points, itemId, viewWidth, viewHeight);

        xResult = new XHumanPoseScoreResult();
        xResult.setScore(score);

        mErrorCode = 0;
        return xResult;
    }

    @Override
    protected void releaseInner() {
        // Clears the field after release so repeated calls do nothing.
        if (poseScore != null) {
            poseScore.release();
            poseScore = null;
        }
    }

}
