/*
 * Bridges camera frames and type-named detection requests onto the shared DetectionEngine
 * singleton and a private XFaceDetector. Frames are forwarded only between start() and stop(), and
 * the first frame after each start() also pushes camera facing, orientation and preview size to
 * both. Requests are dispatched by a type string such as "face", "smile", "pose", "gesture" or
 * "imageRecognition". This object registers itself as the listener, so events return through
 * onDetectEvent and go on to the listener held in the config given to initWithConfig. Results are
 * polled through the status, score and result methods, which fall back to "Unknow", -1 or "{}".
 */
package com.alipay.android.phone.xreal.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.track.DetectListener;
import com.alipay.android.phone.track.DetectionEngine;
import com.alipay.android.phone.track.RecognitionFalcon;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XGeneralDetector extends XDetector<XGeneralDetectingConfig> implements DetectListener {
    /**
     * Returned by getDetectingResult when the type is null, has no result case, or the lookup
     * throws.
     */
    public static final String EMPTY_JSON = "{}";

    //==============================================================================================
    //
    //  Private Properties
    //
    //==============================================================================================

    private static final String KEY_ID = "id";

    private static final String TAG = "XGeneralDetector";


    //==============================================================================================
    //
    //  Public Interface
    //
    //==============================================================================================

    XGeneralDetector() {
        super();

        LogUtil2.info(TAG, "XGeneralDetector create");

        // The face detector is created once per instance and kept across start/stop cycles; stop()
        // only stops it and never replaces it.
        this.mFaceDetector = new XFaceDetector();
    }

    /**
     * Always returns null: results are not returned per frame but come back through onDetectEvent
     * or are polled. Frames that arrive before start() or after stop() are dropped.
     */
    @Override
    public XDetection onReceiveCameraFrameData(byte[] nv21ImageData, int width, int height, XCameraDeviceParam param, XDetectingAsnycProcessCallBack asnycProcessCallBak) {
        if (mHasStarted.get()) {
            // compareAndSet lets exactly one frame after each start() push camera info, even if
            // frames arrive on several threads; start() clears the flag so every new session
            // pushes fresh facing and orientation.
            if (mHasUpdateCameraInfo.compareAndSet(false, true)) {
                // engine
                DetectionEngine.getInstance().updateCameraInfo(param.cameraFacing, param.cameraOrientation);
                DetectionEngine.getInstance().updateDetectorCameraInfo(param.cameraFacing, param.cameraOrientation);
                LogUtil2.info(TAG, "UpdateCameraInfo, facing:" + param.cameraFacing + ", orientation:" + param.cameraOrientation);

                // When the preview size is null, only that update is skipped; facing and
                // orientation have already been pushed.
                if (param.cameraPreviewSize != null) {
                    DetectionEngine.getInstance().updatePreviewSize(param.cameraPreviewSize);
                    LogUtil2.info(TAG, "UpdateCameraInfo, preview w:" + param.cameraPreviewSize.width + ", h:" + param.cameraPreviewSize.height);
                }

                // face detector
                this.mFaceDetector.updateCameraInfo(param.cameraFacing, param.cameraOrientation);
            }

            // Each frame seen while started goes to the engine and then the face detector, with
            // the same buffer and dimensions.
            DetectionEngine.getInstance().onReceiveFrame(nv21ImageData, width, height);

            // face detector
            this.mFaceDetector.onReceiveCameraFrameData(nv21ImageData, width, height);
        }

        return null;
    }

    /**
     * Stores the config, whose event listener later receives every onDetectEvent, and passes its
     * view width and height to the engine singleton. Events are dropped until this has been
     * called.
     */
    @Override
    public void initWithConfig(XGeneralDetectingConfig config) {
        this.mDetectingConfig = config;

        // tracker
        int vw = this.mDetectingConfig.getViewWidth();
        int vh = this.mDetectingConfig.getViewHeight();
        DetectionEngine.getInstance().setViewSize(vw, vh);
        LogUtil2.info(TAG, "initWithConfig, vw:" + vw + ", vh:" + vh);
    }

    @Override
    public void start() {
        // A second start() without a stop() only logs a warning and leaves the camera-info flag as
        // it is.
        if (mHasStarted.compareAndSet(false, true)) {
            // 需要重新更新相机信息
            mHasUpdateCameraInfo.set(false);

            LogUtil2.info(TAG, "start");
        } else {
            LogUtil2.warn(TAG, "XGeneralDetector has started");
        }
    }

    @Override
    public void stop() {
        // Only the first stop() after a start() tears down: the face detector is stopped, then
        // every engine detection is stopped, then the engine singleton is released. Repeated calls
        // just log.
        if (mHasStarted.compareAndSet(true, false)) {
            this.mFaceDetector.stop();
            DetectionEngine.getInstance().stopAll();
            DetectionEngine.release();

            LogUtil2.info(TAG, "stop");
        } else {
            LogUtil2.warn(TAG, "XGeneralDetector has stopped");
        }
    }

    //==============================================================================================
    //
    //  Static Methods
    //
    //==============================================================================================

    public static void configDetecting(String type, String arg) {
        // Static, so it works on the engine singleton without an instance; only gesture, pose and
        // handKeyPoint are configurable. A null or other type is a no-op, and engine exceptions
        // are logged, not thrown.
        if (type == null) {
            return;
        }

        try {
            switch (type) {
                case "gesture":
                    DetectionEngine.getInstance().configDetectGesture(arg);
                    return;
                case "pose":
                    DetectionEngine.getInstance().configDetectPose(arg);
                    return;
                case "handKeyPoint":
                    DetectionEngine.getInstance().configHandKeyPoint(arg);
                    return;
            }
        } catch (Exception e) {
            LogUtil2.logException(TAG, "configDetecting error", e);
        }
    }

    public static String getDetectingStatus(String type, String arg) {
        // "Unknow" comes back for a null type, an unlisted type, or a lookup that throws. Face
        // status comes from the static XFaceDetector.status() rather than from the engine.
        if (type == null) {
            return "Unknow";
        }

        try {
            switch (type) {
                case "gesture":
                    return DetectionEngine.getInstance().gestureDetectingStatus();
                case "pose":
                    return DetectionEngine.getInstance().poseDetectingStatus();
                case "handKeyPoint":
                    return DetectionEngine.getInstance().handKeyPointDetectingStatus();
                case "face":
                    return XFaceDetector.status();
                case "smile":
                    return DetectionEngine.getInstance().smileDetectingStatus();
                case "blink":
                    return DetectionEngine.getInstance().blinkDetectingStatus();
                case "mouth":
                    return DetectionEngine.getInstance().mouthDetectingStatus();
                case "imageRecognition":
                    return DetectionEngine.getInstance().imageRecognitionStatus();
            }
        } catch (Exception e) {
            LogUtil2.logException(TAG, "getDetectingStatus error", e);
        }

        return "Unknow";
    }


    //==============================================================================================
    //
    //  Detecting Methods
    //
    //==============================================================================================

    public void startDetecting(String type, String arg) {
        // Smile, blink and mouth start the face detector in the matching work mode and the
        // matching engine detector, both reporting to this instance. Face configures the face
        // detector with arg before starting it in FACE mode. Unlisted types are ignored and
        // exceptions logged.
        if (type == null) {
            return;
        }

        try {
            switch (type) {
                case "face":
                    this.mFaceDetector.config(arg);
                    this.mFaceDetector.start(XFaceDetector.WorkMode.FACE, this);
                    break;
                case "pose":
                    DetectionEngine.getInstance().startPoseDetecting(this);
                    break;
                case "gesture":
                    DetectionEngine.getInstance().startGestureDetecting(arg, this);
                    break;
                case "handKeyPoint":
                    DetectionEngine.getInstance().startHandKeyPointDetecting(this);
                    break;
                case "smile":
                    this.mFaceDetector.start(XFaceDetector.WorkMode.SMILE, this);
                    DetectionEngine.getInstance().startSmileDetecting(arg, this);
                    break;
                case "blink":
                    this.mFaceDetector.start(XFaceDetector.WorkMode.BLINK, this);
                    DetectionEngine.getInstance().startBlinkDetecting(arg, this);
                    break;
                case "mouth":
                    this.mFaceDetector.start(XFaceDetector.WorkMode.MOUTH, this);
                    DetectionEngine.getInstance().startMouthDetecting(arg, this);
                    break;
                case "imageRecognition":
                    // Image recognition needs its arg rewritten before it reaches the engine; see
                    // startImageRecognize.
                    startImageRecognize(arg);
                    break;
            }
        } catch (Exception e) {
            LogUtil2.logException(TAG, "startDetecting error", e);
        }
    }

    /**
     * Mirrors startDetecting: face, smile, blink and mouth all call stop() on the one face
     * detector they share, and the last three also stop their engine detector.
     */
    public void stopDetecting(String type, String arg) {
        if (type == null) {
            return;
        }

        try {
            switch (type) {
                case "face":
                    this.mFaceDetector.stop();
                    break;
                case "pose":
                    DetectionEngine.getInstance().stopPoseDetecting();
                    break;
                case "gesture":
                    DetectionEngine.getInstance().stopGestureDetecting();
                    break;
                case "handKeyPoint":
                    DetectionEngine.getInstance().stopHandKeyPointDetecting();
                    break;
                case "smile":
                    this.mFaceDetector.stop();
                    DetectionEngine.getInstance().stopSmileDetecting();
                    break;
                case "blink":
                    this.mFaceDetector.stop();
                    DetectionEngine.getInstance().stopBlinkDetecting();
                    break;
                case "mouth":
                    this.mFaceDetector.stop();
                    DetectionEngine.getInstance().stopMouthDetecting();
                    break;
                case "imageRecognition":
                    DetectionEngine.getInstance().stopImageRecognition();
                    break;
            }
        } catch (Exception e) {
            LogUtil2.logException(TAG, "stopDetecting error", e);
        }
    }

    public static double getDetectingScore(String type, String arg) {
        // -1 means no score. It is kept for a null or unlisted type, an arg without "id", or any
        // exception, including a null or malformed arg failing in parseObject or containsKey.
        double score = -1;

        if (type == null) {
            return score;
        }

        try {
            switch (type) {
                case "smile": {
                    score = DetectionEngine.getInstance().getSmileScore();
                    break;
                }
                case "blink": {
                    score = DetectionEngine.getInstance().getBlinkScore();
                    break;
                }
                case "mouth": {
                    score = DetectionEngine.getInstance().getMouthScore();
                    break;
                }
                case "gesture": {
                    // Gesture ids are read as strings and pose ids as ints, so {"id":"5"} scores
                    // gesture "5" and {"id":5} scores pose 5.
                    JSONObject dict = JSON.parseObject(arg);
                    if (dict.containsKey(KEY_ID)) {
                        String id = dict.getString(KEY_ID);
                        score = DetectionEngine.getInstance().getGestureScore(id);
                    }
                    break;
                }
                case "pose": {
                    JSONObject dict = JSON.parseObject(arg);
                    if (dict.containsKey(KEY_ID)) {
                        int id = dict.getIntValue(KEY_ID);
                        score = DetectionEngine.getInstance().getPoseScore(id);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil2.logException(TAG, "getDetectingScore error", e);
        }

        return score;
    }

    /**
     * An instance method, unlike the status and score lookups, because the face result comes from
     * this instance's face detector. Smile, blink and imageRecognition have no case here and get
     * "{}".
     */
    public String getDetectingResult(String type, String arg) {
        if (type == null) {
            return EMPTY_JSON;
        }

        try {
            switch (type) {
                case "pose": {
                    return DetectionEngine.getInstance().getPoseResult();
                }
                case "gesture": {
                    return DetectionEngine.getInstance().getGestureResult();
                }
                case "handKeyPoint": {
                    return DetectionEngine.getInstance().getHandKeyPointResult();
                }
                case "mouth": {
                    return DetectionEngine.getInstance().getMouthResult();
                }
                case "face": {
                    return this.mFaceDetector.result();
                }
            }
        } catch (Exception e) {
            LogUtil2.logException(TAG, "getDetectingResult error", e);
        }

        return EMPTY_JSON;
    }


    //==============================================================================================
    //
    //  DetectionEngine::DetectListener
    //
    //==============================================================================================

    @Override
    public void onDetectEvent(String key, String arg) {
        // Events that arrive before initWithConfig, or when the config has no listener, are
        // dropped. Otherwise the listener gets this detector as the source, with the key and arg
        // unchanged.
        if (this.mDetectingConfig == null) {
            return;
        }

        if (this.mDetectingConfig.mDetectingEventListener != null) {
            this.mDetectingConfig.mDetectingEventListener.onDetectingEvent(this, key, arg);
        }
    }

    /**
     * Required by DetectListener; returns null for every input here.
     */
    @Override
    public String getAliceFullPath(String input) {
        return null;
    }


    //==============================================================================================
    //
    //  Image Recognition
    //
    //==============================================================================================

    private void startImageRecognize(String jsonString) {
        // Any failure (empty arg, bad JSON, null option, no images, serialisation error) is logged
        // and recognition is not started; nothing is reported to the caller.
        if (TextUtils.isEmpty(jsonString)) {
            LogUtil2.error(TAG, "option empty");
            return;
        }

        RecognitionFalcon.Option opt = null;
        try {
            opt = JSON.parseObject(jsonString, RecognitionFalcon.Option.class);
        } catch (Exception e) {
            LogUtil2.logException(TAG, "startImageRecognize parse json exception", e);
            return;
        }

        if (opt == null) {
            LogUtil2.error(TAG, "option object null");
            return;
        }

        if (opt.images == null || opt.images.size() <= 0) {
            LogUtil2.error(TAG, "startImageRecognize images null");
            return;
        }

        // The fresh option carries only the converted image list, so other fields of the parsed
        // option are not forwarded. Each url goes through apUrlToFilePath in order, so
        // {"images":["u1","u2"]} becomes two file paths in the same order.
        RecognitionFalcon.Option newOption = new RecognitionFalcon.Option();
        newOption.images = new ArrayList<>();
        for (String url : opt.images) {
            String filePathStr = H5ResourceHandlerUtil.apUrlToFilePath(url);
            newOption.images.add(filePathStr);
        }

        String newOptionString = "";
        try {
            newOptionString = JSON.toJSONString(newOption);
        } catch (Exception e) {
            LogUtil2.logException(TAG, "startImageRecognize to json string exception", e);
            return;
        }

        // This instance is passed as the listener, so recognition events reach onDetectEvent.
        DetectionEngine.getInstance().startImageRecognition(newOptionString, this, true);
    }


    //==============================================================================================
    //
    //  Private Properties
    //
    //==============================================================================================

    private XFaceDetector mFaceDetector;
    /**
     * Set by initWithConfig and null until then; onDetectEvent reads its listener.
     */
    private XGeneralDetectingConfig mDetectingConfig;
    /**
     * True between a successful start() and stop(); gates frame forwarding.
     */
    private AtomicBoolean mHasStarted = new AtomicBoolean(false);
    /**
     * Cleared on each start() and set by the first started frame once camera info has been pushed.
     */
    private AtomicBoolean mHasUpdateCameraInfo = new AtomicBoolean(false);
}
