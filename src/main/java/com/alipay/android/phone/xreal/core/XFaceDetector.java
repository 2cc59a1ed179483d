/*
 * Runs multi-face tracking on camera frames through the shared FalconARKitRecManager instance and
 * reports each result as JSON to a DetectListener. config sets the options, then start picks a
 * track mode, spins up a worker HandlerThread and begins tracking. Each onReceiveCameraFrameData
 * call hands at most one frame at a time to FaceTrackTask on that thread and waits up to 10 ms.
 * The task runs trackFrame, which fills the shared FaceTrackResult, feeds crop data to
 * DetectionEngine in SMILE, BLINK or MOUTH mode, and fires an onFaceTrack event. stop clears the
 * listener, stops recognition and ends the thread.
 */
package com.alipay.android.phone.xreal.core;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.util.ImageUtil2;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.track.DetectListener;
import com.alipay.android.phone.track.DetectionEngine;
import com.alipay.android.phone.track.FaceCropCache;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.falcon.ar.brain.FrameInfo;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;
import com.ant.phone.falcon.arplatform.FalconTrackObjInfo;
import com.ant.phone.falcon.arplatform.FalconTrackTarget;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Multi face detector
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
class XFaceDetector {
    private static final String TAG = "XFaceDetector";

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    enum WorkMode {FACE, SMILE, BLINK, MOUTH}

    /**
     * Guards start and stop so that each runs its body only on a real state change. Frames are
     * ignored while this is false.
     */
    private AtomicBoolean mHasStarted = new AtomicBoolean(false);

    private HandlerThread mTrackTaskThread;
    private Handler mTrackTaskHandler;
    private FaceTrackTask mFaceTrackTask;
    private FalconARKitRecManager mTrackManager;

    private DetectListener mListener;

    /**
     * Written on the worker thread by trackFrame and read by result() on whichever thread calls
     * it. When a frame finds no face, only faceNum changes and the other fields keep their last
     * values.
     */
    private FaceTrackResult mFaceTrackResult;
    /**
     * Buffer allocated from non-null raw points and reused while the face count stays the same.
     * Later frames with that count overwrite it in place.
     */
    private float[][][] mNormalizedFacePoints;

    private WorkMode mWorkMode = WorkMode.FACE;
    /**
     * Replaced with a fresh latch before each posted frame. FaceTrackTask counts down whatever
     * latch this field holds when it finishes, which is the current one because only one frame is
     * in flight.
     */
    private CountDownLatch mCountDownLatch;
    private boolean mNeedFacePoints;
    private boolean mNeedSaveFaceFrame;
    /**
     * At least 1 after config. It is read only when start builds the tracking target, so config
     * must run before start to take effect.
     */
    private int mMaxTrackFaceNum;

    XFaceDetector() {
        mFaceTrackResult = new FaceTrackResult();
        mCountDownLatch = new CountDownLatch(1);
        mFaceTrackTask = new FaceTrackTask(this);
        mTrackManager = FalconARKitRecManager.getInstance();
        mNeedFacePoints = false;
        mNeedSaveFaceFrame = false;
        mMaxTrackFaceNum = 1;
        LogUtil2.verbose(TAG, "XFaceDetector created");
    }

    /**
     * Reports support from the tracking manager alone, without needing a started detector.
     */
    static String status() {
        FalconARKitRecManager arKitRecManager = FalconARKitRecManager.getInstance();
        if (arKitRecManager.isSupportFace()) {
            return "Ready";
        } else {
            return "NotSupport";
        }
    }

    /**
     * Serialises the latest result. Because toJsontring clears faceFrame after writing it, calling
     * this can consume the one-time frame image before the listener sees it.
     */
    String result() {
        return mFaceTrackResult.toJsontring(mNeedFacePoints);
    }

    void updateCameraInfo(int facing, int orientation) {
        // Front-facing maps to 2000; any other facing value maps to 2001.
        int deviceModel = (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? 2000 : 2001;
        mTrackManager.setCameraInfo(orientation, deviceModel);
    }

    /**
     * Null input is ignored. Fields are assigned in order, so a failure partway leaves the earlier
     * ones set. Missing keys read as false or 0.
     */
    void config(String jsonStr) {
        if (null != jsonStr) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                mNeedFacePoints = jsonObject.getBooleanValue("facePoints");
                mNeedSaveFaceFrame = jsonObject.getBooleanValue("faceFrame");
                mMaxTrackFaceNum = jsonObject.getIntValue("faceNum");
                // Clamps to at least 1: a missing key or "faceNum":0 gives 1, while "faceNum":3
                // gives 3.
                mMaxTrackFaceNum = Math.max(mMaxTrackFaceNum, 1);
            } catch (Exception e) {
                LogUtil2.error(TAG, "config parseObject error", e);
            }
        }
    }

    /**
     * Only the first call after construction, or after stop, does anything. A second start is
     * logged and ignored, keeping the first mode and listener.
     */
    void start(WorkMode mode, DetectListener listener) {
        if (mHasStarted.compareAndSet(false, true)) {
            mWorkMode = mode;
            mListener = listener;
            // A new worker thread is created on each start because stop quits the previous one.
            mTrackTaskThread = new HandlerThread("XFaceDetector");
            mTrackTaskThread.start();
            mTrackTaskHandler = new Handler(mTrackTaskThread.getLooper());

            FalconTrackTarget trackTarget = new FalconTrackTarget();

            switch (mWorkMode) {
                case FACE:
                    trackTarget.trackMode = FalconTrackTarget.FalconTrackMode.FalconFaceNormal;
                    break;
                case SMILE:
                    trackTarget.trackMode = FalconTrackTarget.FalconTrackMode.FalconFaceSmile;
                    break;
                case BLINK:
                    trackTarget.trackMode = FalconTrackTarget.FalconTrackMode.FalconFaceBlink;
                    break;
                case MOUTH:
                    trackTarget.trackMode = FalconTrackTarget.FalconTrackMode.FalconFaceMouth;
                    break;
                default:
                    LogUtil2.warn(TAG, "Unknown work mode");
                    break;
            }

            trackTarget.faceNum = mMaxTrackFaceNum;

            // If the manager rejects the target, recognition is not started, yet the detector
            // stays marked as started and frames are still posted.
            boolean ret = mTrackManager.startTracking(trackTarget);
            if (ret) {
                mTrackManager.startRecognize();
            } else {
                LogUtil2.debug(TAG, "face tracking target not support:" + trackTarget.trackMode);
            }

            LogUtil2.info(TAG, "start mode:" + mWorkMode);
        } else {
            LogUtil2.warn(TAG, "XFaceDetector has started");
        }
    }

    /**
     * Clearing mListener first means a frame still being tracked may finish without reporting.
     * quitSafely lets already-queued work run before the thread ends.
     */
    void stop() {
        if (mHasStarted.compareAndSet(true, false)) {
            mListener = null;
            mTrackManager.stopRecognize();
            mTrackTaskThread.quitSafely();
            LogUtil2.info(TAG, "stop");
        } else {
            LogUtil2.warn(TAG, "XFaceDetector has stopped");
        }
    }

    /**
     * Drops the frame when the detector is not started or the previous frame is still being
     * tracked, so frames are skipped rather than queued. Results reach the listener
     * asynchronously.
     */
    void onReceiveCameraFrameData(byte[] data, int dataWidth, int dataHeight) {
        if (mHasStarted.get()) {
            boolean canRunning = mFaceTrackTask.startRunning();
            if (canRunning) {
                mCountDownLatch = new CountDownLatch(1);
                FrameInfo frameInfo = new FrameInfo();
                // The caller's array is shared, not copied, so its contents must stay intact until
                // the worker has tracked it, which may happen after this method returns.
                frameInfo.data = data;
                frameInfo.width = dataWidth;
                frameInfo.height = dataHeight;
                mFaceTrackTask.setFrameInfo(frameInfo);
                // Once the looper has quit, post fails. Resetting the running flag lets later
                // frames be tried instead of being blocked forever.
                if (!mTrackTaskHandler.post(mFaceTrackTask)) {
                    mFaceTrackTask.mIsRunning.set(false);
                    return;
                }

                try {
                    // Blocks the calling thread for at most 10 ms. On timeout the frame keeps
                    // processing in the background and this method simply returns.
                    mCountDownLatch.await(10, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    LogUtil2.error(TAG, "onReceiveCameraFrameData exception", e);
                }
            }
        }
    }

    /**
     * Runs on the worker thread. A successful result with face info updates the shared result and
     * may feed mode-specific data to DetectionEngine. The listener, if any, then gets an
     * onFaceTrack event carrying the JSON, or "{}" when there is no face.
     */
    private void trackFrame(FrameInfo frameInfo) {
        FalconTrackObjInfo trackResult;
        trackResult = mTrackManager.trackFrame(frameInfo, null);
        if (trackResult != null && trackResult.isSuccess && trackResult.faceInfo != null) {
            mFaceTrackResult.faceNum = trackResult.faceInfo.faceNum;
            mFaceTrackResult.faceTrackIds = trackResult.faceInfo.faceTrackid;
            mFaceTrackResult.faceMatrix = trackResult.faceInfo.faceMatrix;
            mFaceTrackResult.faceAngle = trackResult.faceInfo.faceAngle;
            // mFaceTrackResult.facePoints therefore refers to the detector's own buffer, not a
            // per-frame copy.
            mFaceTrackResult.facePoints = normalizeFacePoint(trackResult.faceInfo.facePoints);
            mFaceTrackResult.markerSize = trackResult.markerWidth;

            // Clearing the flag before encoding means only the first frame with a face is captured
            // each time config turns faceFrame on.
            if (mNeedSaveFaceFrame && mFaceTrackResult.faceNum > 0) {
                mNeedSaveFaceFrame = false;
                mFaceTrackResult.faceFrame = ImageUtil2.encodeFrame(frameInfo.data, frameInfo.width, frameInfo.height);
            }
            if (mWorkMode == WorkMode.SMILE) {
                if (DetectionEngine.getInstance().isSmileEnabled()) {
                    // A missing crop is passed as null with a 0 by 0 size rather than skipped;
                    // BLINK mode below does the same.
                    if (trackResult.faceInfo.faceCropData != null) {
                        DetectionEngine.getInstance().setSmileCrop(trackResult.faceInfo.faceCropData, trackResult.faceInfo.nCropWidth, trackResult.faceInfo.nCropHeight);
                    } else {
                        DetectionEngine.getInstance().setSmileCrop(null, 0, 0);
                    }
                }
            }

            if (mWorkMode == WorkMode.BLINK) {
                if (DetectionEngine.getInstance().isBlinkEnabled()) {
                    if (trackResult.faceInfo.faceCropData != null) {
                        DetectionEngine.getInstance().setBlinkCrop(trackResult.faceInfo.faceCropData, trackResult.faceInfo.nCropWidth, trackResult.faceInfo.nCropHeight);
                    } else {
                        DetectionEngine.getInstance().setBlinkCrop(null, 0, 0);
                    }
                }
            }

            if (mWorkMode == WorkMode.MOUTH) {
                if (DetectionEngine.getInstance().isMouthEnabled()) {
                    // Mouth data needs both the crop and the raw points. The stored width and
                    // height are those of the full frame, while the crop size is passed
                    // separately.
                    if (trackResult.faceInfo.faceCropData != null && trackResult.faceInfo.facePoints != null) {
                        FaceCropCache.CropData cropData = new FaceCropCache.CropData();
                        cropData.cropData = trackResult.faceInfo.faceCropData;
                        cropData.facePoints = trackResult.faceInfo.facePoints;
                        cropData.width = frameInfo.width;
                        cropData.height = frameInfo.height;
                        DetectionEngine.getInstance().setMouthData(cropData, trackResult.faceInfo.nCropWidth, trackResult.faceInfo.nCropHeight);
                    } else {
                        DetectionEngine.getInstance().setMouthData(null, 0, 0);
                    }
                }
            }

        } else {
            // Only faceNum is reset. The other fields keep the last successful frame's data, which
            // toJsontring ignores while faceNum is 0.
            mFaceTrackResult.faceNum = 0;
        }

        if (null != mListener) {
            String trackResultJsonStr = "{}";
            // Serialisation errors fall back to "{}" so the listener is still called.
            if (mFaceTrackResult.faceNum != 0) {
                try {
                    trackResultJsonStr = mFaceTrackResult.toJsontring(mNeedFacePoints);
                } catch (Throwable e) {
                    LogUtil2.error(TAG, "onFaceTrack exception", e);
                }
            }

            mListener.onDetectEvent("onFaceTrack", trackResultJsonStr);
        }
    }

    /**
     * Turns each face's flat int array [x0, y0, x1, y1, ...] into float pairs without scaling; for
     * example, {10, 20, 30, 40} becomes {{10, 20}, {30, 40}}.
     */
    private float[][][] normalizeFacePoint(int[][] rawPoints) {
        if (rawPoints == null) {
            // A null input returns the previous frame's points, or null before any, so stale
            // points can be reported.
            return mNormalizedFacePoints;
        } else {
            // Each face's point count is fixed from the raw array at the moment the buffer is
            // allocated.
            if (mNormalizedFacePoints == null || mNormalizedFacePoints.length != rawPoints.length) {
                int faceNum = rawPoints.length;
                mNormalizedFacePoints = new float[faceNum][][];
                for (int i = 0; i < faceNum; i++) {
                    mNormalizedFacePoints[i] = new float[rawPoints[i].length / 2][2];
                }
            }

            for (int i = 0; i < rawPoints.length; i++) {
                for (int j = 0, poi = 0; j < rawPoints[i].length; j += 2, poi++) {
                    mNormalizedFacePoints[i][poi][0] = rawPoints[i][j];
                    mNormalizedFacePoints[i][poi][1] = rawPoints[i][j + 1];
                }
            }

            return mNormalizedFacePoints;
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    private class FaceTrackTask implements Runnable {
        private FrameInfo mFrameInfo;
        private XFaceDetector mTracker;
        private AtomicBoolean mIsRunning;

        FaceTrackTask(XFaceDetector tracker) {
            mIsRunning = new AtomicBoolean(false);
            mTracker = tracker;
        }

        /**
         * Returns true only for the caller that flips the flag from false to true; every other
         * caller sees a frame still running and drops its own.
         */
        boolean startRunning() {
            return mIsRunning.compareAndSet(false, true);
        }

        void setFrameInfo(FrameInfo frameInfo) {
            mFrameInfo = frameInfo;
        }

        @Override
        public void run() {
            if (null != mFrameInfo) {
                try {
                    mTracker.trackFrame(mFrameInfo);
                } catch (Exception e) {
                    LogUtil2.error(TAG, "MarkerTrackTask exception", e);
                } finally {
                    // Runs even when tracking throws, so the waiting caller is released and the
                    // next frame can start.
                    mCountDownLatch.countDown();
                    mIsRunning.set(false);
                }
            }

        }

    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    private class FaceTrackResult {
        int faceNum;
        int[] faceTrackIds;
        float[][] faceMatrix;
        float[][] faceAngle;
        float[][][] facePoints;
        int markerSize;
        String faceFrame;

        /**
         * Returns "{}" when faceNum is 0 or when building the JSON fails. facePoints is included
         * only when requested.
         */
        String toJsontring(boolean needFacePoints) {

            String needRetString = "{}";
            if (faceNum != 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("faceNum", faceNum);
                    jsonObject.put("markerSize", markerSize);
                    jsonObject.put("faceTrackIds", faceTrackIds);
                    jsonObject.put("faceMatrix", faceMatrix);
                    jsonObject.put("faceAngle", faceAngle);
                    if (needFacePoints) {
                        jsonObject.put("facePoints", facePoints);
                    }
                    if (faceFrame != null) {
                        jsonObject.put("faceFrame", faceFrame);
                        // reset faceFrame, so faceFrame just return once time.
                        faceFrame = null;
                    }
                    needRetString = jsonObject.toJSONString();
                } catch (Exception e) {
                    LogUtil2.error(TAG, "FaceTrackResult toJSONString error", e);
                }
            }
            return needRetString;
        }
    }
}
