/*
 * A single shared instance is created lazily by getInstance and dropped by release after its work
 * stops. Frames and camera facing and orientation reach the recognizer only after a recognition
 * start has created it. Recognition access holds the instance lock, so frames and start or stop
 * calls do not interleave. The xNN methods return fixed answers or log and keep no state, and they
 * take no lock.
 */
package com.alipay.android.phone.track;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * The detections that run on camera frames. Image recognition runs on RecognitionFalcon. The other features
 * (gesture, pose, hand key points, smile, blink, mouth, NN) need the xNN models, which this build has not: they
 * report NotSupport, score -1 and an empty result, and a start of one does nothing.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class DetectionEngine {
    private static final String TAG = "DetectionEngine";
    public static final String STATUS_NOT_SUPPORT = "NotSupport";
    private static final String EMPTY_JSON = "{}";
    /**
     * Guarded by the class lock; a getInstance after release builds a new instance with no
     * recognizer.
     */
    private static DetectionEngine sInstance;

    /**
     * These names appear only in the log lines of start and stop.
     */
    private enum Feature { gesture, pose, handKeyPoint, smile, blink, mouth }

    private RecognitionFalcon mRecognition;
    private int mViewWidth;
    private int mViewHeight;
    private Camera.Size mPreviewSize;

    public static synchronized DetectionEngine getInstance() {
        if (sInstance == null) {
            sInstance = new DetectionEngine();
        }
        return sInstance;
    }

    public static synchronized void release() {
        if (sInstance != null) {
            // Recognition is stopped and freed before the instance is forgotten, so a caller still
            // holding the old instance finds no recognizer.
            sInstance.stopAll();
            sInstance = null;
        }
    }

    public void setViewSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    public void updatePreviewSize(Camera.Size previewSize) {
        mPreviewSize = previewSize;
    }

    public synchronized void updateCameraInfo(int facing, int orientation) {
        // Before any recognition start there is nothing to tell, and the values are not kept for
        // later.
        if (mRecognition != null) {
            mRecognition.setCamera(facing, orientation);
        }
    }

    public void updateDetectorCameraInfo(int facing, int orientation) {
        LogUtil2.info(TAG, "updateDetectorCameraInfo facing = " + facing + " orientation = " + orientation);
    }

    public synchronized void onReceiveFrame(byte[] nv21, int width, int height) {
        // Frames are dropped until a recognition start creates the recognizer;
        // stopImageRecognition keeps it, so frames still reach it after a stop.
        if (mRecognition != null) {
            mRecognition.processFrame(nv21, width, height);
        }
    }

    // image recognition

    public synchronized String imageRecognitionStatus() {
        // Without a recognizer, a temporary one answers, so asking for the status does not create
        // the shared one.
        return (mRecognition != null ? mRecognition : new RecognitionFalcon()).getSupportStatus();
    }

    public synchronized void startImageRecognition(String option, DetectListener listener, boolean fullPath) {
        // The recognizer is created once and reused by every later start until stopAll or release.
        if (mRecognition == null) {
            mRecognition = new RecognitionFalcon();
        }
        mRecognition.startDetectFromOption(option, listener, fullPath);
    }

    /** The scene script's images: paths the listener resolves. */
    public synchronized void startImageRecognize(String option, DetectListener listener, boolean allCached) {
        if (mRecognition == null) {
            mRecognition = new RecognitionFalcon();
        }
        // Full paths are passed as false here, unlike startImageRecognition, which forwards its
        // own flag.
        mRecognition.startDetectFromOption(option, listener, false);
    }

    public synchronized void startImageRecognize(List<Bitmap> bitmaps, DetectListener listener, boolean allCached) {
        if (mRecognition == null) {
            mRecognition = new RecognitionFalcon();
        }
        // The bitmap list goes to the recognizer as given, with full paths false.
        mRecognition.startDetectFromBitmaps(bitmaps, listener, false);
    }

    public synchronized void stopImageRecognition() {
        if (mRecognition != null) {
            // Stopping keeps the recognizer for the next start; only stopAll releases it.
            mRecognition.stopDetect();
        }
    }

    // the xNN features

    public String gestureDetectingStatus() {
        // Every xNN status query answers the same NotSupport constant.
        return STATUS_NOT_SUPPORT;
    }

    public String poseDetectingStatus() {
        return STATUS_NOT_SUPPORT;
    }

    public String handKeyPointDetectingStatus() {
        return STATUS_NOT_SUPPORT;
    }

    public String smileDetectingStatus() {
        return STATUS_NOT_SUPPORT;
    }

    public String blinkDetectingStatus() {
        return STATUS_NOT_SUPPORT;
    }

    public String mouthDetectingStatus() {
        return STATUS_NOT_SUPPORT;
    }

    public String getNNStatus() {
        return STATUS_NOT_SUPPORT;
    }

    public void enableNN(String config, DetectListener listener) {
        LogUtil2.warn(TAG, "NN recognition needs the xNN engine, absent");
    }

    public void disableNN() {
    }

    public String getNNResult() {
        // "{}" is the empty JSON object that stands for no result.
        return EMPTY_JSON;
    }

    /**
     * false tells the caller that no gesture track was switched.
     */
    public boolean switchGestureTrack(String key, boolean enable) {
        return false;
    }

    public void configDetectGesture(String config) {
    }

    public void configDetectPose(String config) {
    }

    public void configHandKeyPoint(String config) {
    }

    public void startGestureDetecting(String arg, DetectListener listener) {
        start(Feature.gesture, listener);
    }

    public void startPoseDetecting(DetectListener listener) {
        start(Feature.pose, listener);
    }

    public void startHandKeyPointDetecting(DetectListener listener) {
        start(Feature.handKeyPoint, listener);
    }

    public void startSmileDetecting(String arg, DetectListener listener) {
        start(Feature.smile, listener);
    }

    public void startBlinkDetecting(String arg, DetectListener listener) {
        start(Feature.blink, listener);
    }

    public void startMouthDetecting(String arg, DetectListener listener) {
        start(Feature.mouth, listener);
    }

    public void stopGestureDetecting() {
        stop(Feature.gesture);
    }

    public void stopPoseDetecting() {
        stop(Feature.pose);
    }

    public void stopHandKeyPointDetecting() {
        stop(Feature.handKeyPoint);
    }

    public void stopSmileDetecting() {
        stop(Feature.smile);
    }

    public void stopBlinkDetecting() {
        stop(Feature.blink);
    }

    public void stopMouthDetecting() {
        stop(Feature.mouth);
    }

    public boolean isSmileEnabled() {
        return false;
    }

    public boolean isBlinkEnabled() {
        return false;
    }

    public boolean isMouthEnabled() {
        return false;
    }

    public void setSmileCrop(int[][] crop, int width, int height) {
    }

    public void setBlinkCrop(int[][] crop, int width, int height) {
    }

    public void setMouthData(FaceCropCache.CropData crop, int width, int height) {
    }

    public double getSmileScore() {
        // -1 marks that no score is available.
        return -1;
    }

    public double getBlinkScore() {
        return -1;
    }

    public double getMouthScore() {
        return -1;
    }

    public double getGestureScore(String id) {
        return -1;
    }

    public double getPoseScore(int id) {
        return -1;
    }

    public String getPoseResult() {
        return EMPTY_JSON;
    }

    public String getGestureResult() {
        return EMPTY_JSON;
    }

    public String getHandKeyPointResult() {
        return EMPTY_JSON;
    }

    public String getMouthResult() {
        return EMPTY_JSON;
    }

    public synchronized void stopAll() {
        // Releases and forgets the recognizer, so the next recognition start builds a new one.
        if (mRecognition != null) {
            mRecognition.release();
            mRecognition = null;
        }
    }

    private void start(Feature feature, DetectListener listener) {
        // Logs the feature's name and keeps no listener.
        LogUtil2.warn(TAG, feature + " detecting needs the xNN engine, absent");
    }

    private void stop(Feature feature) {
        LogUtil2.info(TAG, "stop " + feature);
    }
}
