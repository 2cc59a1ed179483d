/*
 * Finds the caller's marker bitmaps in camera frames using the shared FalconARKitRecManager
 * recognizer, and turns each successful pose into the transform of one XCamera inside a single
 * reused XTrackingResult. Each frame is tracked either on the caller's thread or on a dedicated
 * HandlerThread. In the second case the caller waits on a latch for at most the configured time.
 * When hybrid tracking is enabled and the marker is missed on more than four frames in a row, a
 * RotationTracker writes rotation relative to its first accepted reading into the same transform
 * until the marker is found again. start() must run before frames are processed, and stop() undoes
 * it.
 */
package com.alipay.android.phone.xreal.core;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.alice.internal.Ant2DTracker;
import com.alipay.android.phone.util.AppContextHolder;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.util.MatrixUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.falcon.ar.brain.FrameInfo;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;
import com.ant.phone.falcon.arplatform.FalconTrackObjInfo;
import com.ant.phone.imu.RotationTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
class XMarkerTracker extends XTracker<XMarkerTrackingConfig> implements RotationTracker.IMUListener {
    private static final String TAG = "XMarkerTracker";
    /**
     * Event names sent to the config's listener after marker registration in start().
     */
    private static final String RECOG_INIT_SUCCESS = "imageRecognitionInitSuccess";
    private static final String RECOG_INIT_FAILED = "imageRecognitionInitFailed";
    private static final String ERROR_CODE = "errorCode";
    private static final String ERROR_MSG = "errorMsg";
    /**
     * Consecutive failed frames allowed before IMU fallback; the check is "count > 4", so the
     * fifth miss in a row triggers it.
     */
    private static final int MARKER_TRACK_LOST_TIME = 4;
    /**
     * The count includes the current reading, so the fourth reading always passes initialization.
     */
    private static final int IMU_INIT_SKIP_FRAME_COUNT = 4;
    private static final int TYPE_EXCEED_MAXNUM = 1; // 目标图片数量超过最大值
    private static final int TYPE_PART_FAILD = 2; // 部分失败
    private static final int TYPE_ERROR_UNKNOWN = 3; // 未知错误
    /**
     * Makes repeated start/stop calls no-ops, and gates both frame processing and IMU updates.
     */
    private AtomicBoolean mHasTrackerStarted;
    /**
     * True while IMU fallback drives the camera; processTrackingResult ignores marker poses while
     * it is set.
     */
    private AtomicBoolean mHasImuTrackerStarted;

    private FalconARKitRecManager mMarkerTracker;
    private int mMarkerTrackingLostCount = 0;
    /**
     * Last markerWidth reported by the recognizer; stop() resets it to 0.
     */
    private int mMarkerSize = 0;

    private int mImuInitAdjustNum = 0;
    private boolean mImuHasInitPassed = false;
    private AtomicBoolean mImuHasGetInitMatrix = new AtomicBoolean(false);
    /**
     * Holds the inverse of the first accepted IMU reading, so later poses are relative to it.
     */
    private float[] mImuInitMatrix = new float[16];
    private final float[] mImuPoseMatrix = new float[16];

    /**
     * The same object is returned for every frame, and its camera is mCamera, so callers see
     * updates in place.
     */
    private XTrackingResult mTrackingResult;
    private XCamera mCamera;

    private MarkerTrackTask mMarkerTrackTask;
    private HandlerThread mTrackTaskThread;
    private Handler mTrackTaskHandler;
    /**
     * Replaced for each asynchronous frame, and released by the task or by a failed post.
     */
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);

    private RotationTracker mImuTracker;

    private XMarkerTrackingConfig mTrackingConfig;

    /**
     * Ensures the recognizer gets the camera facing and orientation once per start, taken from the
     * first frame.
     */
    private AtomicBoolean mHasUpdateCameraInfo = new AtomicBoolean(false);

    XMarkerTracker() {
        mMarkerTracker = FalconARKitRecManager.getInstance();
        mTrackingResult = new XTrackingResult();
        mCamera = new XCamera();
        mTrackingResult.camera = mCamera;
        mHasTrackerStarted = new AtomicBoolean(false);
        mHasImuTrackerStarted = new AtomicBoolean(false);

        mMarkerTrackTask = new MarkerTrackTask(this);
        LogUtil2.info(TAG, "XMarkerTracker created");
    }

    @Override
    public XTrackingResult onReceiveCameraFrameData(byte[] data, int width, int height, XCameraDeviceParam cameraDeviceParam,
                                                   XTrackingAsnycProcessCallBack trackingAsnycProcessCallBack) {
        XTrackingResult result;
        // Before start, or after stop, the camera is reset and the shared result is returned
        // without tracking.
        if (mMarkerTracker == null || !mHasTrackerStarted.get()) {
            mTrackingResult.camera.reset();
            result =  mTrackingResult;
        } else {
            if (mHasUpdateCameraInfo.compareAndSet(false, true)) {
                updateCameraInfo(cameraDeviceParam.cameraFacing, cameraDeviceParam.cameraOrientation);
            }

            FrameInfo frameInfo = new FrameInfo();
            frameInfo.data = data;
            frameInfo.width = width;
            frameInfo.height = height;
            if (mTrackingConfig.isTrackSync()) {
                trackFrame(frameInfo);
            } else {
                // If the previous frame's task is still running, this frame is dropped and the
                // result keeps the earlier state.
                if (mMarkerTrackTask.startRunning()) {
                    // A fresh latch is set before posting, so the task counts down the same latch
                    // this call then waits on.
                    mCountDownLatch = new CountDownLatch(1);
                    mMarkerTrackTask.setFrameInfo(frameInfo);
                    Handler handler = mTrackTaskHandler;
                    // If there is no handler or the post is rejected, the running flag is cleared
                    // and the latch released, so this call doesn't wait and the next frame can try
                    // again.
                    if (handler == null || !handler.post(mMarkerTrackTask)) {
                        mMarkerTrackTask.mIsRunning.set(false);
                        mCountDownLatch.countDown();
                    }
                    try {
                        // On timeout the result returns while the worker may still be writing the
                        // camera.
                        mCountDownLatch.await(mTrackingConfig.getWaitTime(), TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                       LogUtil2.info(TAG, "onReceiveCameraFrameData exception", e);
                    }
                }
            }
            result = mTrackingResult;
        }
        return result;
    }

    @Override
    public void initWithConfig(XMarkerTrackingConfig trackingConfig) {
        mTrackingConfig = trackingConfig;
    }

    @Override
    public synchronized void start() {
        if (mHasTrackerStarted.compareAndSet(false, true)) {
            // The camera stays unavailable until a successful marker pose sets it to normal.
            mCamera.trackingState = XCamera.TRACKIN_STATE_NORMAL_NOT_AVAILABLE;
            mHasUpdateCameraInfo.set(false);

            if (mMarkerTracker != null && mTrackingConfig != null) {
                handleStartTracking(mTrackingConfig.getTrackingMarkers());
                if (mTrackingConfig.isHybridTrackingEnabled()) {
                    // The rotation tracker is only created and registered here; startImuTrack
                    // starts it after the marker is lost.
                    mImuTracker = RotationTracker.createRotationTracker(AppContextHolder.getContext());
                    mImuTracker.registerListener(this);
                }
            }

            // The worker thread is created even when the recognizer or config is missing.
            mTrackTaskThread = new HandlerThread("XMarkerTracker");
            mTrackTaskThread.start();
            mTrackTaskHandler = new Handler(mTrackTaskThread.getLooper());
            LogUtil2.info(TAG, "start marker tracking");
        } else {
            LogUtil2.info(TAG, "tracker has started");
        }
    }

    @Override
    public synchronized void stop() {
        if (mHasTrackerStarted.compareAndSet(true, false)) {
            mCamera.trackingState = XCamera.TRACKIN_STATE_NORMAL_NOT_AVAILABLE;
            mMarkerSize = 0;

            if (mMarkerTracker != null) {
                mMarkerTracker.stopRecognize();
                mMarkerTracker.dettachTarget(null);
            }

            stopImuTrack();
            if (mImuTracker != null) {
                mImuTracker.unRegisterListener(this);
                mImuTracker = null;
            }

            // quitSafely lets an already queued track task finish before the looper ends.
            mTrackTaskThread.quitSafely();
            LogUtil2.info(TAG, "stop marker tracking");
        } else {
            LogUtil2.info(TAG, "tracker has stopped");
        }
    }

    @Override
    public XTrackingConfig getConfig() {
        return mTrackingConfig;
    }

    @Override
    public void resetFrameOnStop(XFrame frame) {
        frame.virtualCamera.reset();
    }

    @Override
    public XHitTestResult hitTest(float x, float y) {
        return null;
    }

    @Override
    public void onIMUChanged(float[] matrix) {
        // IMU readings count only while both the marker tracker and the IMU fallback are running.
        if (matrix == null || !mHasTrackerStarted.get() || !mHasImuTrackerStarted.get()) {
            LogUtil2.warn(TAG, "imu data null or tracker not running, skip");
            return;
        }

        if (!mImuHasInitPassed) {
            mImuHasInitPassed = isImuMatrixValid(matrix);
            if (!mImuHasInitPassed) {
                return;
            }
        }

        if (mImuHasGetInitMatrix.compareAndSet(false, true)) {
            // The first accepted reading R0 is stored as its inverse, and the camera starts from
            // identity, meaning no rotation.
            Matrix.invertM(mImuInitMatrix, 0, matrix, 0);
            Matrix.setIdentityM(mCamera.transformMatrix, 0);
        } else {
            // A later reading R gives (R·R0⁻¹)⁻¹ = R0·R⁻¹, the rotation since fallback began.
            Matrix.multiplyMM(mImuPoseMatrix, 0, matrix, 0, mImuInitMatrix, 0);
            Matrix.invertM(mImuPoseMatrix, 0, mImuPoseMatrix, 0);
            System.arraycopy(mImuPoseMatrix, 0, mCamera.transformMatrix, 0, 16);
        }
    }

    /**
     * Uses the recognizer's camera codes, described by the existing comment below.
     */
    private void updateCameraInfo(int cameraFacing, int cameraOrientation) {
        // recognizer camera codes: 2000 for the front camera, 2001 otherwise
        int facing = 2001;
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraFacing) {
            facing = 2000;
        }
        mMarkerTracker.setCameraInfo(cameraOrientation, facing);
    }

    private void startImuTrack() {
        if (mHasImuTrackerStarted.compareAndSet(false, true)) {
            // Resets the initialization state so each fallback measures rotation from a fresh
            // reference reading.
            mImuInitAdjustNum = 0;
            mImuHasInitPassed = false;
            mImuHasGetInitMatrix.set(false);
            if (mImuTracker != null) {
                mImuTracker.startTracking();
            }
        }
    }

    private void stopImuTrack() {
        if (mHasImuTrackerStarted.compareAndSet(true, false)) {
            if (mImuTracker != null) {
                mImuTracker.stopTracking();
            }
        }
    }

    // Passes after enough frames or once any decomposed angle exceeds 2 degrees
    private boolean isImuMatrixValid(float[] matrix) {
        // Example: readings at 0.5, 1 and 1.5 degrees fail on counts 1 to 3; the fourth reading
        // passes whatever its angles.
        mImuInitAdjustNum++;

        double angleX = 0;
        double angleY = 0;
        double angleZ = 0;

        // Entries 6 to 8 are taken as radians. If the result is null or not 9 long, the angles
        // stay 0 and only the count can pass.
        float[] decompose = Ant2DTracker.decomposeMatrix(matrix);
        if (decompose != null && decompose.length == 9) {
            angleX = Math.abs(Math.toDegrees(decompose[6]));
            angleY = Math.abs(Math.toDegrees(decompose[7]));
            angleZ = Math.abs(Math.toDegrees(decompose[8]));
        }

        return (mImuInitAdjustNum >= IMU_INIT_SKIP_FRAME_COUNT || angleX > 2 || angleY > 2 || angleZ > 2);
    }

    private void trackFrame(FrameInfo frameInfo) {
        FalconTrackObjInfo trackInfo = mMarkerTracker.trackFrame(frameInfo, null);
        // The recognizer runs on whichever thread called in, the caller's or the worker's.
        if (trackInfo != null && trackInfo.markerWidth != mMarkerSize) {
            mMarkerSize = trackInfo.markerWidth;
        }
        if (trackInfo != null && trackInfo.isSuccess) {
            mMarkerTrackingLostCount = 0;
            // IMU fallback is stopped before the pose is applied, because processTrackingResult
            // ignores poses while the IMU flag is set.
            stopImuTrack();
            processTrackingResult(trackInfo.posMatrix);
        } else {
            mCamera.trackingState = XCamera.TRACKIN_STATE_NORMAL_NOT_AVAILABLE;
            if (mTrackingConfig.isHybridTrackingEnabled()) {
                // Example: the fifth consecutive miss makes the count 5, which exceeds 4, so the
                // count resets and the IMU starts; startImuTrack does nothing if fallback is
                // already running.
                mMarkerTrackingLostCount++;
                if (mMarkerTrackingLostCount > MARKER_TRACK_LOST_TIME) {
                    mMarkerTrackingLostCount = 0;
                    startImuTrack();
                }
            }
        }
    }

    private void handleStartTracking(List<Bitmap> markers) {
        // A null or empty list, too many markers, or no accepted ids each report init failure.
        if (markers == null || markers.isEmpty()) {
            // error
            sendTrackingEvent(RECOG_INIT_FAILED, getErrorJson(TYPE_ERROR_UNKNOWN, null));
        } else {
            if (markers.size() > mMarkerTracker.supportMaxModelNum()) {
                //error
                sendTrackingEvent(RECOG_INIT_FAILED, getErrorJson(TYPE_EXCEED_MAXNUM, null));
            } else {
                // The returned ids are treated as indices into markers; missing indices count as
                // failed markers.
                List<Integer> id_list = mMarkerTracker.startTracking(markers);
                if (id_list != null && !id_list.isEmpty()) {
                    if (id_list.size() < markers.size()) {
                        LogUtil2.debug(TAG, "handleAttachImageList , part success");
                        ArrayList<Integer> errorLst = new ArrayList<>();
                        // Example: three markers and ids [0, 2] give errorLst [1]. A
                        // partial-failure event is sent, and then the success event still follows.
                        for (int i = 0; i < markers.size(); i++) {
                            if (!id_list.contains(i)) {
                                errorLst.add(i);
                            }
                        }
                        sendTrackingEvent(RECOG_INIT_FAILED, getErrorJson(TYPE_PART_FAILD, errorLst));
                    }

                    mMarkerTracker.startRecognize();
                    sendTrackingEvent(RECOG_INIT_SUCCESS, "");
                    // After successful registration the caller's bitmaps are recycled, so the
                    // caller can't reuse them; the failure paths leave them untouched.
                    for (Bitmap bitmap : markers) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                } else {
                    // error
                    LogUtil2.debug(TAG, "handleStartTracking , successList is null");
                    sendTrackingEvent(RECOG_INIT_FAILED, getErrorJson(TYPE_ERROR_UNKNOWN, null));
                }
            }
        }
    }

    /**
     * Example: code 2 with [1] gives {"errorCode":2,"errorMsg":[1]}. Unknown codes are reported as
     * 3, and any exception returns an empty string.
     */
    private String getErrorJson(int errorCode, ArrayList<Integer> faildList) {
        String errorMsg = "";
        try {
            JSONObject jo = new JSONObject();
            switch (errorCode) {
                case TYPE_ERROR_UNKNOWN:
                case TYPE_EXCEED_MAXNUM:
                    jo.put(ERROR_CODE, errorCode);
                    break;
                case TYPE_PART_FAILD:
                    jo.put(ERROR_CODE, errorCode);
                    jo.put(ERROR_MSG, faildList);
                    break;
                default:
                    //other error
                    jo.put(ERROR_CODE, TYPE_ERROR_UNKNOWN);
                    break;
            }
            errorMsg = jo.toJSONString();
        } catch (Exception e) {
            LogUtil2.info(TAG, "getErrorJson exception", e);
        }
        return errorMsg;
    }

    private void sendTrackingEvent(String event, String detail) {
        // Events are dropped when no listener is configured.
        if (mTrackingConfig != null && mTrackingConfig.mTrackingEventListener != null) {
            mTrackingConfig.mTrackingEventListener.onTrackingEvent(this, event, detail);
        }
    }


    /**
     * Replaces the camera's transform array with the converted pose rather than copying into it,
     * unlike the IMU path.
     */
    private synchronized void processTrackingResult(float[] matrix) {
        if (matrix != null && !mHasImuTrackerStarted.get()) {
            float[] newMatrix = MatrixUtil.convertMatrix(matrix);
            mCamera.trackingState = XCamera.TRACKIN_STATE_NORMAL;
            mCamera.transformMatrix = newMatrix;
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    private class MarkerTrackTask implements Runnable {
        private AtomicBoolean mIsRunning = new AtomicBoolean(false);
        private FrameInfo mFrameInfo;
        private XMarkerTracker mTracker;
        MarkerTrackTask(XMarkerTracker tracker) {
            mTracker = tracker;
        }

        boolean startRunning() {
            return mIsRunning.compareAndSet(false, true);
        }

        void setFrameInfo(FrameInfo frameInfo) {
            mFrameInfo = frameInfo;
        }

        public void run() {
            // The latch is counted down and the flag cleared in finally, so a throwing trackFrame
            // neither blocks the waiter nor stalls later frames.
            if (mFrameInfo != null) {
                try {
                    mTracker.trackFrame(mFrameInfo);
                } catch (Exception e) {
                    LogUtil2.info(TAG, "MarkerTrackTask exception", e);
                } finally {
                    mCountDownLatch.countDown();
                    mIsRunning.set(false);
                }
            }
        }
    }
}
