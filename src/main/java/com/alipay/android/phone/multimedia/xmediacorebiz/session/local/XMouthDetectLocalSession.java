/*
 * Reuses the face detection session to report open mouths located from landmark points carried in
 * an XFalconFrame. preProcess extracts the landmark array, frame size, rotation and mirror into
 * fields, and postProcess uses them after the parent's classification. postProcess drops every
 * classification whose label is not "open" and gives each remaining one a point at the midpoint of
 * two landmarks, mapped into output coordinates. It returns null when nothing labelled "open"
 * remains.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.graphics.Point;
import android.graphics.PointF;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XFalconFrame;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XClassifyResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XMouthDetectResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XDataUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XOptionParser;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XPositionHelper;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XPositionUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XMouthDetectLocalSession extends XFaceDetectLocalSession {


    /**
     * Per-frame state written by preProcess and read by postProcess for the same call.
     */
    private Point[] falconPoints;
    private int frameWidth;
    private int frameHeight;
    private int rotation;
    private boolean mirror;

    /**
     * Support is whatever the inherited availability check reports for this config.
     */
    public static boolean checkSupported(XSessionConfig sessionConfig) {
        return isAvailable(sessionConfig);
    }

    public XMouthDetectLocalSession(XSessionConfig config) {
        super(config);
        falconPoints = null;
        frameWidth = 0;
        frameHeight = 0;
        rotation = 0;
        mirror = false;
    }

    /**
     * super.setup runs first so that its value for type is overwritten with 2.
     */
    @Override
    protected void setup() {
        super.setup();
        type = 2;
    }

    @Override
    protected void preProcess(Object data, Map<String, Object> options) {
        // This override does not call the parent's preProcess; it only accepts XFalconFrame input.
        if (!(data instanceof XFalconFrame)) {
            XLog.e(mXSessionConfig, TAG, "unsupported data format");
            mErrorCode = 1;
            return;
        }

        XFalconFrame frame = (XFalconFrame) data;
        if (frame.info == null) {
            XLog.e(mXSessionConfig, TAG, "falcon frame info is null");
            mErrorCode = 1;
            return;
        }

        // The landmarks are stored for postProcess, which reads indices 28 and 29.
        falconPoints = XDataUtils.obtainFalconPoints(frame);
        if (falconPoints == null) {
            XLog.e(mXSessionConfig, TAG, "obtain falcon points failed");
            mErrorCode = 1;
            return;
        }

        frameWidth = frame.info.frameWidth;
        frameHeight = frame.info.frameHeight;
        // A zero size is rejected here because postProcess divides by these values.
        if (frameWidth == 0 || frameHeight == 0) {
            XLog.e(mXSessionConfig, TAG, "frame width or height is 0");
            mErrorCode = 1;
            return;
        }

        // Rotation and mirror come from the call options and are used only when mapping the result
        // point.
        rotation = XOptionParser.parseRotation(options);
        mirror = XOptionParser.parseMirror(options);

        mErrorCode = 0;
    }


    @Override
    protected XResult postProcess(XResult result) {
        // The parent result is cast to XClassifyResult and its algo result list is edited in place
        // by the loop.
        XClassifyResult faceResult = (XClassifyResult) super.postProcess(result);
        XMouthDetectResult mouthResult = null;

        if (faceResult != null && faceResult.getAlgoResults() != null && !faceResult.getAlgoResults().isEmpty()) {
            for (Iterator<XAlgoResult> iterator = faceResult.getAlgoResults().iterator(); iterator.hasNext(); ) {
                XAlgoResult algoResult = iterator.next();

                // Removing through the iterator avoids a ConcurrentModificationException while
                // filtering the list.
                if (!algoResult.getLabel().equals("open")) {
                    iterator.remove();
                    continue;
                }
                XLog.i(mXSessionConfig, TAG, "label:" + algoResult.getLabel() + " conf:" + algoResult.getConf());


                // For 90 or 270 degrees the width and height are swapped to match the rotated view
                // the landmarks are measured in.
                int realFrameWidth = frameWidth;
                int realFrameHeight = frameHeight;
                if (rotation == 90 || rotation == 270) {
                    realFrameWidth = frameHeight;
                    realFrameHeight = frameWidth;
                }
                // Averages the two landmarks and normalises by the view size: with a 640x480 frame
                // at 90 degrees the view is 480 wide, so x values 100 and 140 give 240 / 960 =
                // 0.25.
                PointF viewPoint = new PointF(
                        (falconPoints[28].x + falconPoints[29].x) / (realFrameWidth * 2f),
                        (falconPoints[28].y + falconPoints[29].y) / (realFrameHeight * 2f));
                // Mirror is false at this step; it is applied once in the mapFramePoint call that
                // follows.
                PointF framePoint = XPositionUtils.viewPointToFramePoint(viewPoint, realFrameWidth, realFrameHeight, frameWidth, frameHeight, rotation, false);
                PointF[] point = new PointF[1];
                // Every kept result gets the same point, since it depends only on the landmarks
                // and not on the result.
                point[0] = XPositionHelper.mapFramePoint(mXPositionHandler, framePoint, frameWidth, frameHeight, rotation, mirror);
                algoResult.setPoints(point);
            }

            // If filtering removed every entry, no mouth result is built and null is returned.
            if (!faceResult.getAlgoResults().isEmpty()) {
                mouthResult = new XMouthDetectResult();
                mouthResult.setAlgoResults(faceResult.getAlgoResults());
            }
        }

        return mouthResult;
    }


}
