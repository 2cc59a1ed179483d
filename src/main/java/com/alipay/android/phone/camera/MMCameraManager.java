/*
 * Adapts an APMCameraCapture to CameraManager2. Open, switch, close, focus and cleanup are posted
 * as runnables to one handler: the caller's, or a private "AR3D_CameraThread". They therefore run
 * in posting order, after the public method has returned. One capture listener caches parameters,
 * facing and orientation when the camera opens, and relays open and error events to the current
 * CameraCallback and the CameraErrorCallback. It also passes preview frames to PreviewController,
 * which delivers at most one frame at a time to the CameraYUVCallback and drops the rest.
 * CameraSizeSelector picks the preview size from the screen size. openCamera's runnable must have
 * run before startPreview can do anything.
 */
package com.alipay.android.phone.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;
import android.view.WindowManager;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.track.AsyncRunner;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.capture.api.video.bean.CameraParam;
import com.alipay.xmedia.capture.api.video.bean.CameraResult;
import com.alipay.xmedia.capture.api.video.bean.PreviewFrameData;
import com.alipay.xmedia.capture.api.video.bean.PreviewResult;
import com.alipay.xmedia.capture.api.video.interf.APMCameraCapture;
import com.alipay.xmedia.capture.api.video.interf.APMCameraCaptureListener;
import com.alipay.xmedia.capture.api.video.interf.APMSizeSelector;
import com.alipay.xmedia.capture.biz.video.capture.CameraCapture;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过APMCameraCapture封装的相机管理类<br>
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class MMCameraManager extends CameraManager2 {
    private static final String TAG = "MMCameraManager";
    /**
     * Points at the most recently constructed manager; cleanup clears it only if it still points
     * at that same instance.
     */
    private static MMCameraManager mInstance;
    private PreviewController mPreviewController;
    /**
     * Non-null only when the constructor created its own thread; after cleanup quits it, nothing
     * more gets posted.
     */
    private HandlerThread mCameraHandlerThread;
    private Handler mCameraHandler;
    /**
     * Defaults that stay in place until onCameraOpen copies the real values from CameraInfo.
     */
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int mCameraOrientation = 0;
    /**
     * Built on the camera thread inside openCamera; startPreview later attaches the surface
     * texture to this same object.
     */
    private CameraParam mApmCameraParam;
    private Context mContext;
    /**
     * Passed to the capture as the display orientation in degrees.
     */
    private static final int CAMERA_ORIENTATION = 90;
    /**
     * Preview sizes from 1280*720 = 921600 up to 1920*1080 = 2073600 pixels are considered; sizes
     * outside that range are skipped.
     */
    private static final int MIN_PREVIEW_PIXELS = 1280 * 720;
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;
    private Camera.Parameters mParameters;
    private Camera.CameraInfo mCameraInfo;
    /**
     * openCamera, switchCamera and closeCamera each replace it, so events go to whichever callback
     * was passed last.
     */
    private CameraCallback mCameraCallBack;
    private APMCameraCapture mCameraCapture;
    private CameraErrorCallback mErrorCallback;

    /**
     * This one object is registered as the camera, preview and frame listener.
     */
    private APMCameraCaptureListener mCameraCaptureListener = new APMCameraCaptureListener() {

        @Override
        public void onCameraOpen(final CameraResult result) {
            // The cached fields are written on the thread that delivers this event, while the
            // CameraCallback calls are posted. Getters can therefore show new values before
            // onCameraOpen reaches the callback.
            mParameters = result.camera.getParameters();
            mCameraInfo = result.cameraInfo;
            mCameraFacing = mCameraInfo.facing;
            mCameraOrientation = mCameraInfo.orientation;

            if (mCameraCallBack != null) {
                runInCameraHandlerThread(new Runnable() {
                    @Override
                    public void run() {
                        mCameraCallBack.onCameraOpen(result.camera, 0);
                        mCameraCallBack.onParametersSetted(result.camera, mParameters);
                    }
                });
            }

        }

        @Override
        public void onPreviewBegin(PreviewResult result) {
            LogUtil2.debug(TAG, "onPreviewBegin");
        }

        @Override
        public void onCameraError(int type, String msg, final CameraResult result) {
            // Every error type is handled the same way on the camera thread: first
            // onCameraOpenError, then the error code "open_camera_error" with the message.
            runInCameraHandlerThread(new Runnable() {
                @Override
                public void run() {
                    if (mCameraCallBack != null) {
                        mCameraCallBack.onCameraOpenError();
                    }
                    onCameraErrorCallback("open_camera_error", msg);
                }
            });
        }

        @Override
        public void onPreviewFrameData(PreviewFrameData data) {
            // Frames are dropped once cleanup has set the controller to null.
            if (mPreviewController != null) {
                mPreviewController.onPreviewFrame(data.mYUVData, data.mPreviewSize.width, data.mPreviewSize.height);
            }
        }

    };
    private CameraSizeSelector mSizeSelector;

    /**
     * Without an event handler the manager starts its own thread and posts to that thread's
     * looper.
     */
    MMCameraManager(Context context, Handler eventHandler, CameraYUVCallback cameraCallBack) {
        LogUtil2.debug(TAG, "construct");
        mSizeSelector = new CameraSizeSelector();
        mContext = context;
        if (eventHandler == null) {
            mCameraHandlerThread = new HandlerThread("AR3D_CameraThread");
            mCameraHandlerThread.start();
            mCameraHandler = new Handler(mCameraHandlerThread.getLooper());
        } else {
            mCameraHandler = eventHandler;
        }
        mPreviewController = new PreviewController(cameraCallBack);
        // Constructing a new manager replaces the instance that getInstance returns.
        mInstance = this;
    }

    public static MMCameraManager getInstance() {
        return mInstance;
    }

    @Override
    public Handler getEventHandler() {
        return mCameraHandler;
    }

    @Override
    public void setErrorCallback(CameraErrorCallback errorCallback) {
        mErrorCallback = errorCallback;
    }

    @Override
    public void openCamera(final int camFacing, final CameraCallback cb) {
        // The callback is stored right away, but the camera opens later on the camera thread.
        // Failures there are logged and reported to the callbacks.
        mCameraCallBack = cb;
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The capture is created lazily and reused across opens; a new one appears
                    // only after cleanup has reset it to null.
                    if (mCameraCapture == null) {
                        mCameraCapture = new CameraCapture(mContext);
                    }
                    CameraParam.Builder builder = CameraParam.newIns();
                    builder.facing(camFacing);
                    builder.setDisplayOrientation(CAMERA_ORIENTATION);
                    // 1280x720 is requested, but the selector set on the next line chooses among
                    // the supported sizes by the screen size.
                    builder.previewSize(new com.alipay.xmedia.capture.api.video.bean.Size(1280, 720));
                    builder.previewSizeSelector(mSizeSelector);
                    builder.focusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    mApmCameraParam = builder.build();
                    mCameraCapture.setCameraListener(mCameraCaptureListener);
                    mCameraCapture.setPreviewFrameListener(mCameraCaptureListener);
                    mCameraCapture.setPreviewListener(mCameraCaptureListener);
                    // A failure thrown here reaches the catch below; a failure reported later
                    // arrives through onCameraError.
                    mCameraCapture.openCamera(mApmCameraParam);
                    LogUtil2.debug(TAG, "openCamera");
                } catch (Exception e) {
                    LogUtil2.error(TAG, "openCamera failed", e);
                    if (mCameraCallBack != null) {
                        mCameraCallBack.onCameraOpenError();
                    }
                    onCameraErrorCallback("open_camera_error", e.getMessage());
                }
            }
        });
    }

    public void startPreview(SurfaceTexture surfaceTexture) {
        // Runs on the caller's thread, so it does nothing until openCamera's posted runnable has
        // built both the capture and the param.
        if (surfaceTexture != null && mCameraCapture != null && mApmCameraParam != null) {
            try {
                mApmCameraParam.setSurfaceTexture(surfaceTexture);
                mCameraCapture.startPreview();
            } catch (Exception e) {
                LogUtil2.error(TAG, "startPreview error", e);
            }
        }
    }

    @Override
    public boolean isCameraOpened() {
        // Reports whether the preview is showing, so it is false before the preview starts as well
        // as after cleanup.
        return mCameraCapture == null ? false : mCameraCapture.isPreviewShow();
    }

    @Override
    public void switchCamera(final CameraCallback cb) {
        // A failed switch only reaches the error callback; onCameraOpenError is not called on this
        // path.
        mCameraCallBack = cb;
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                if (mCameraCapture != null) {
                    try {
                        mCameraCapture.switchCamera();
                        LogUtil2.debug(TAG, "switchCamera");
                    } catch (Exception e) {
                        onCameraErrorCallback("switch_camera_error", e.getMessage());
                    }
                }
            }
        });

    }

    @Override
    public void closeCamera(final CameraCallback cb) {
        mCameraCallBack = cb;
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                if (mCameraCapture != null) {
                    try {
                        // Only the preview stops; the capture object is kept for reuse by
                        // startPreview or openCamera. onCameraClose fires only when a capture
                        // exists and stopPreview did not throw.
                        mCameraCapture.stopPreview();
                        if (cb != null) {
                            cb.onCameraClose();
                        }
                        LogUtil2.debug(TAG, "closeCamera");
                    } catch (Exception e) {
                        onCameraErrorCallback("close_camera_error", e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void setPreviewCallback() {
        // Only logs; frames already arrive through the frame listener registered in openCamera.
        LogUtil2.debug(TAG, "setPreviewCallback");
    }

    @Override
    public void startFocus() {
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                if (mCameraCapture != null) {
                    LogUtil2.debug(TAG, "startFocus");
                    try {
                        // The focus result is only logged.
                        mCameraCapture.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                LogUtil2.debug(TAG, "onAutoFocus:" + success);
                            }
                        });
                    } catch (Exception e) {
                        LogUtil2.error(TAG, "startFocus error", e);
                    }
                }
            }
        });
    }

    @Override
    public void cleanup(final CameraCallback cb) {
        // Runs on the camera thread in this order: detach the listeners and release the capture,
        // destroy the preview controller, clear the caches, notify the callback, then quit the own
        // thread. Runnables posted after the quit are dropped. With an external handler the
        // handler stays usable.
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                if (mCameraCapture != null) {
                    mCameraCapture.cancelAutoFocus();
                    mCameraCapture.stopPreview();
                    mCameraCapture.setCameraListener(null);
                    mCameraCapture.setPreviewFrameListener(null);
                    mCameraCapture.setPreviewListener(null);
                    mCameraCapture.release();
                }
                mCameraCapture = null;
                mPreviewController.destroy();
                mPreviewController = null;
                mParameters = null;
                mCameraInfo = null;

                if (cb != null) {
                    cb.onCleanUp();
                }
                if (mCameraHandlerThread != null) {
                    mCameraHandlerThread.quit();
                }
                mCameraHandlerThread = null;
                // A newer manager built in the meantime keeps its static reference.
                if (mInstance == MMCameraManager.this) {
                    mInstance = null;
                }
                LogUtil2.info(TAG, "cleanup over");
            }
        });
    }

    @Override
    public int getCameraOrientation() {
        return mCameraOrientation;
    }

    @Override
    public int getCameraFacing() {
        return mCameraFacing;
    }

    @Override
    public Camera.CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    @Override
    public Camera.Parameters getCameraParameters() {
        return mParameters;
    }

    /**
     * Posts to the event handler, or to the manager's own handler thread while it is alive;
     * otherwise the runnable is silently dropped, as happens after cleanup.
     */
    private void runInCameraHandlerThread(Runnable run) {
        // A null thread means an external handler, which is always posted to.
        if (mCameraHandler != null && (mCameraHandlerThread == null || mCameraHandlerThread.isAlive())) {
            mCameraHandler.post(run);
        }
    }

    private void onCameraErrorCallback(String errorCode, Object... args) {
        // Exceptions from the error callback are logged as warnings so they do not escape into the
        // camera thread.
        try {
        if (mErrorCallback != null) {
            mErrorCallback.onError(errorCode, args);
        }
        } catch (Exception e) {
            LogUtil2.warn(TAG, "onCameraErrorCallback error:" + e.toString());
        }
    }

    /**
     * 根据屏幕选择合适的PreviewSize
     *
     * @param supportedSizes
     * @param screenResolution
     * @return A Size object describing the best value, or null if none can be
     * found
     */
    private Camera.Size findBestPreviewSizeValue(List<Camera.Size> supportedSizes, Point screenResolution) {

        if (supportedSizes != null) {
            // Sort by size, descending
            Collections.sort(supportedSizes, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size a, Camera.Size b) {
                    int aPixels = a.height * a.width;
                    int bPixels = b.height * b.width;
                    if (bPixels < aPixels) {
                        return -1;
                    }
                    if (bPixels > aPixels) {
                        return 1;
                    }
                    return 0;
                }
            });

            // The screen ratio becomes short side over long side: 1080x2340 stays 0.4615, and a
            // landscape 2340x1080 is inverted to the same value.
            double screenAspectRatio = (double) screenResolution.x / screenResolution.y;
            boolean isCandidatePortrait = screenAspectRatio < 1;
            if (!isCandidatePortrait) {
                screenAspectRatio = 1 / screenAspectRatio;
            }

            double diff = Double.POSITIVE_INFINITY;
            Camera.Size bestSize = null;

            for (Camera.Size size : supportedSizes) {
                int realWidth = size.width;
                int realHeight = size.height;
                int pixels = realWidth * realHeight;
                if (pixels < MIN_PREVIEW_PIXELS || pixels > MAX_PREVIEW_PIXELS) {
                    continue;
                }

                // Swaps a landscape size so its width is the short side, which makes its ratio
                // comparable with the screen ratio.
                isCandidatePortrait = realWidth > realHeight;
                int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
                int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;

                // A size that equals the screen after the swap is returned at once; a 1920x1080
                // size matches a 1080x1920 screen this way.
                if (maybeFlippedWidth == screenResolution.x && maybeFlippedHeight == screenResolution.y) {
                    return size;
                }

                double aspectRatio = (double) maybeFlippedWidth / maybeFlippedHeight;
                // Example on a 1080x2340 screen: 1920x1080 and 1280x720 both give 0.5625, a
                // distortion of about 0.101. 1920x1080 comes first and is kept.
                double distortion = Math.abs(aspectRatio - screenAspectRatio);


                if (distortion < diff) {
                    bestSize = size;
                    diff = distortion;
                }
            }

            // Null when no supported size falls within the pixel range.
            return bestSize;
        }

        return null;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    private class CameraSizeSelector implements APMSizeSelector {

        @Override
        public Camera.Size select(List<Camera.Size> supportedSizes, com.alipay.xmedia.capture.api.video.bean.Size minSize) {
            Camera.Size previewSize = null;
            if (mContext != null) {
                try {
                    WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    if (manager != null) {
                        Display display = manager.getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        previewSize = findBestPreviewSizeValue(supportedSizes, point);
                    }
                } catch (Exception e) {
                    LogUtil2.error(TAG, "preview size select error", e);
                }
            }
            return previewSize;
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    private static class PreviewController {

        private static final String TAG = "PreviewController";
        /**
         * Started in the constructor and shut down in destroy; every frame callback runs on it.
         */
        private AsyncRunner mScanTaskExecutor;
        private Task mTask;
        private CameraYUVCallback mCameraCallBack;

        PreviewController(CameraYUVCallback cameraCallBack) {
            mScanTaskExecutor = new AsyncRunner();
            mScanTaskExecutor.start();
            mCameraCallBack = cameraCallBack;
        }

        public void onPreviewFrame(byte[] data, int width, int height) {
            // One Task is reused for all frames, so its fields are only overwritten while it is
            // not busy.
            if (mTask == null) {
                mTask = new Task();
            }
            // Frames that arrive while a frame is pending or its callback is running are dropped
            // rather than queued.
            if (mTask.isBusy.compareAndSet(false, true)) {
                // The frame array reference is stored as it is, not copied.
                mTask.setData(data, width, height);
                mScanTaskExecutor.post(mTask);
            }
        }

        public void destroy() {
            // Stops the runner and drops the task.
            mScanTaskExecutor.shutdown();
            mTask = null;
        }


        @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
        private class Task implements Runnable {

            AtomicBoolean isBusy = new AtomicBoolean(false);
            private byte[] mData;
            private int width;
            private int height;

            public void setData(byte[] data, int width, int height) {
                this.mData = data;
                this.width = width;
                this.height = height;
            }

            @Override
            public void run() {
                // With no YUV callback the flag set in onPreviewFrame is never cleared, so every
                // later frame is dropped.
                if (mCameraCallBack != null) {
                    // Busy from hand-off until the callback returns. Exceptions are caught so the
                    // flag is always reset.
                    isBusy.set(true);
                    try {
                        mCameraCallBack.onCameraYUVData(mData, width, height);
                    } catch (Exception e) {
                        LogUtil2.error(TAG, " run exception", e);
                    }
                    isBusy.set(false);
                }
            }
        }
    }
}
