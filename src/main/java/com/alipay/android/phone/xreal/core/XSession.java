/*
 * Runs per-frame scene processing. Camera YUV frames arrive in onCameraYUVData and are handed
 * first to every started detector and then to every started tracker. Their synchronous results,
 * and asynchronous ones delivered later through the two callback methods, are merged into one
 * shared XFrame, which is then pushed to the update listener. Detectors and trackers live in maps
 * keyed by their config's type value, so at most one of each type runs; start and stop calls
 * bracket their lifetime, and release stops them all. Every public method is synchronized on the
 * session, so frame processing, callbacks and start/stop calls never interleave.
 */
package com.alipay.android.phone.xreal.core;

import android.annotation.SuppressLint;
import android.hardware.Camera;

import com.alipay.android.phone.camera.CameraYUVCallback;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 处理业务流程的session
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XSession implements CameraYUVCallback,
                                 XDetector.XDetectingAsnycProcessCallBack,
                                 XTracker.XTrackingAsnycProcessCallBack {

    private static final String                   TAG                  = "XSession";

    // 默认的图像matrix
    private static final float[]                  DEFAULT_IMAGE_MATRIX = new float[] {0.0f, -1.0f,
            0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};

    /**
     * Receives each processed frame, and errors through the camera subclass; release sets it to
     * null, after which frames are still processed but nobody is told.
     */
    protected XISessionUpdateListener             mUpdateListener;

    /**
     * Started trackers keyed by getConfigTypeValue(); a tracker is put here only after start() and
     * removed only after stop().
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, XTracker>            mTrackerMap          = new HashMap<Integer, XTracker>();

    /**
     * Started detectors keyed by getConfigTypeValue(); same start-then-put and stop-then-remove
     * order as the tracker map.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, XDetector>           mDetectorMap         = new HashMap<Integer, XDetector>();

    /**
     * The single frame object that every merge and update writes into; the listener receives this
     * same instance every frame, never a new one.
     */
    private XFrame                                mCurrentFrame        = new XFrame();

    /**
     * Package-private so the camera subclass can hand it to its own callback; refreshed by
     * updateCameraDeviceParam and passed to every detector and tracker on each frame.
     */
    XCameraDeviceParam                            mCameraDeviceParam   = new XCameraDeviceParam();

    // 禁用帧数据的更新
    private boolean                               mDisableFrameCallback = false;

    /**
     * 设置帧的同步信息
     */
    public synchronized void setDisableFrameCallback(boolean status) {
        // When true, onCameraYUVData still runs detectors and trackers and still notifies the
        // listener, but leaves the frame's image data as it was.
        mDisableFrameCallback = status;
    }

    /**
     * 设置session状态更新的监听者
     */
    public synchronized void setSessionUpdateListener(XISessionUpdateListener sessionUpdateListener) {
        mUpdateListener = sessionUpdateListener;
    }

    /**
     * 根据id获取到对应的detector
     */
    public synchronized XDetector getDector(int detectingType) {
        // Returns null when no detector of that type was started, or when it has since been
        // stopped.
        return mDetectorMap.get(detectingType);
    }
    
    /**
     * 根据config开始对应类型的tracking
     */
    public synchronized void startTracking(XTrackingConfig trackingConfig) {
        // Exclusivity is only checked when the new config is itself exclusive: with an exclusive
        // type 2 tracker running, an exclusive type 3 request is refused, but a non-exclusive type
        // 1 request still goes through.
        if (trackingConfig.isExclusive() && hasExclusiveTracker()) {
            LogUtil2.debug(TAG, "another exclusice tracker is running , stop it first");
        } else {
            int type = trackingConfig.getConfigTypeValue();
            // A second request for a type already in the map is ignored, so the running tracker
            // keeps its original config.
            if (mTrackerMap.containsKey(type)) {
                LogUtil2.debug(TAG, "startTracking duplicated , trackingConfig = "
                        + trackingConfig);
            } else {
                XTracker tracker = trackingConfig.createTracker();
                // A factory that returns null leaves the map unchanged, so the same type can be
                // requested again later.
                if (tracker != null) {
                    // 通过config开始，同时将这个tracker放到tacker的map当中
                    tracker.start();
                    mTrackerMap.put(type, tracker);
                }
            }
        }
    }

    /**
     * 根据config开始对应类型的检测
     */
    public synchronized void startDetecting(XDetectingConfig detectingConfig) {
        int type = detectingConfig.getConfigTypeValue();
        // Detectors have no exclusivity rule; only a duplicate type is refused.
        if (mDetectorMap.containsKey(type)) {
            LogUtil2.warn(TAG, "startDetecting duplicated , startDetecting = " + detectingConfig);
        } else {
            XDetector detector = detectingConfig.createDetector();
            if (detector != null) {
                // 通过config开始，同时将这个detector放到detector的map当中
                detector.start();
                mDetectorMap.put(type, detector);
            }
        }
    }

    /**
     * 根据类型，停止对应的追踪
     */
    public synchronized void stopTracking(int trackingType) {
        XTracker tracker = mTrackerMap.get(trackingType);
        if (tracker != null) {
            // The tracker first gets to undo its contributions to the shared frame, then is
            // stopped and dropped; an unknown type does nothing.
            tracker.resetFrameOnStop(mCurrentFrame);
            tracker.stop();
            mTrackerMap.remove(trackingType);
        }
    }

    /**
     * 根据类型，停止对应的检测
     */
    public synchronized void stopDetecting(int detectingType) {
        XDetector detector = mDetectorMap.get(detectingType);
        if (detector != null) {
            detector.stop();
            mDetectorMap.remove(detectingType);
        }
    }

    /**
     * 停止所有追踪
     */
    public synchronized void stopAllTracking() {
        // stopTracking会从map中移除，所以遍历key的副本
        for (int trackingType : new ArrayList<Integer>(mTrackerMap.keySet())) {
            stopTracking(trackingType);
        }
        mTrackerMap.clear();
    }

    /**
     * 停止所有检测
     */
    public synchronized void stopAllDetecting() {
        // stopDetecting会从map中移除，所以遍历key的副本
        for (int detectType : new ArrayList<Integer>(mDetectorMap.keySet())) {
            stopDetecting(detectType);
        }
        mDetectorMap.clear();
    }

    /**
     * 暂停，预留
     */
    public synchronized void pause() {

    }

    /**
     * 恢复，预留
     */
    public synchronized void resume() {

    }

    /**
     * 这个session当中所有tracking做命中的测试
     */
    public synchronized XHitTestResult hitTest(float x, float y) {
        // Trackers are asked in the map's iteration order and the first non-null result wins; with
        // no trackers, or no hits, the result is null.
        XHitTestResult resultMatrix = null;
        for (XTracker tracker : mTrackerMap.values()) {
            resultMatrix = tracker.hitTest(x, y);
            if (resultMatrix != null) {
                break;
            }
        }
        return resultMatrix;
    }

    /**
     * 将session当中所有跟踪、检测相关操作都停掉
     */
    public synchronized void release() {
        // Trackers are stopped first, then detectors; once the listener is null, frames that still
        // arrive are processed but not reported.
        stopAllTracking();
        stopAllDetecting();
        mUpdateListener = null;
    }

    /**
     * tracking成功后的回调
     */
    @Override
    public synchronized void onTrackingAsyncProcessed(XTracker tracker, XTrackingResult trackingResult) {
        // Because this is synchronized, an asynchronous result waits until any onCameraYUVData
        // pass in progress finishes, then lands in the frame delivered on the next pass.
        mCurrentFrame.mergeTrackingResult(trackingResult);
    }

    /**
     * detecting成功后的回调
     */
    @Override
    public synchronized void onDetectingAsyncProcessed(XDetector detector,
                                                       XDetection detectingResult) {
        mCurrentFrame.mergeDetectingResult(detectingResult);
    }

    @Override
    public synchronized void onCameraYUVData(byte[] yuvData, int width, int height) {

        // Until a matrix arrives through updateImageMatrix, the frame gets the 16-entry default,
        // so the listener never sees a null matrix.
        if (mCurrentFrame.capturedImageMatrix == null) {
            LogUtil2.debug(TAG, "capturedImageMatrix empty, use default");
            mCurrentFrame.capturedImageMatrix = DEFAULT_IMAGE_MATRIX;
        }

        // Detectors run before trackers; the session itself is passed as the asynchronous
        // callback, so later results come back through the synchronized callback methods.
        for (XDetector detector : mDetectorMap.values()) {
            // 把数据交给detector检测，同步返回的结果直接合并，异步的结果会通过回调合并到当前的frame
            XDetection detectingResult = detector.onReceiveCameraFrameData(yuvData,
                    width,
                    height,
                    mCameraDeviceParam,
                    this);
            if (detectingResult != null) {
                mCurrentFrame.mergeDetectingResult(detectingResult);
            }
        }

        // The last tracker that returns a result decides this value, including null. If the first
        // tracker supplies processed bytes and a later one returns a result without them, the raw
        // yuvData is used.
        byte[] yuvDataForFrameProcess = null;
        for (XTracker tracker : mTrackerMap.values()) {
            // 把数据交给tracker跟踪，同步返回的结果直接合并，异步的结果会通过回调合并到当前的frame
            XTrackingResult tracking = tracker.onReceiveCameraFrameData(yuvData,
                    width,
                    height,
                    mCameraDeviceParam,
                    this);
            if (tracking != null) {
                mCurrentFrame.mergeTrackingResult(tracking);
                yuvDataForFrameProcess = tracking.previousFrameYUV;
            }
        }

        if (!mDisableFrameCallback) {
            // 如果tracker给出了处理过的帧数据，就用它更新frame，否则就用原来的YUV帧数据
            if (yuvDataForFrameProcess != null) {
                mCurrentFrame.update(yuvDataForFrameProcess, width, height);
            } else {
                mCurrentFrame.update(yuvData, width, height);
            }
        }
      
        if (mUpdateListener != null) {
            // Listener exceptions are caught and logged, so the trackers below still receive
            // onSessionFrameUpdated for this frame.
            try {
                // 把最新的Frame（包含最新的数据）给出来
                mUpdateListener.onFrameUpdated(
                        this,
                        mCurrentFrame);
            } catch (Exception e) {
                LogUtil2.info(TAG, "onFrameUpdated exception", e);
            }
        }

        // Trackers get the original camera bytes here, not any processed bytes chosen above, and
        // only after the listener has seen the frame.
        for (XTracker tracker : mTrackerMap.values()) {
            tracker.onSessionFrameUpdated(yuvData);
        }
    }

    // 把matrix设置到当前的session当中
    protected synchronized void updateImageMatrix(float[] matrix) {
        // Only a 16-element array is accepted; null or any other length leaves the current matrix
        // in place. The array is stored by reference, so later writes into it by the caller show
        // up in the frame.
        if (matrix != null && matrix.length == 16) {
            mCurrentFrame.capturedImageMatrix = matrix;
        }
    }

    // 更新相机参数
    public synchronized void updateCameraDeviceParam(int cameraType, int cameraRotate,
                                                     Camera.Parameters cameraParameters) {
        // Detectors and trackers read this shared object on the next frame.
        mCameraDeviceParam.updateWithCameraParameters(cameraType, cameraRotate, cameraParameters);
    }

    // 判断是否有exclusive的tracker
    private boolean hasExclusiveTracker() {
        // Called only from startTracking while the session lock is held; trackers whose
        // getConfig() returns null count as non-exclusive.
        for (XTracker tracker : mTrackerMap.values()) {
            XTrackingConfig config = tracker.getConfig();
            if (config != null && config.isExclusive()) {
                LogUtil2.info(TAG, "hasExclusiveTracker config = " + config);
                return true;
            }
        }
        return false;
    }
}
