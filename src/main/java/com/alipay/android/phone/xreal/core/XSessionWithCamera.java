/*
 * Extends the session with its own camera. openInnerCamera builds a camera manager, which reports
 * back through onCameraOpen, onParametersSetted, onCameraOpenError and onError. Once parameters
 * are set, preview starts on a SurfaceTexture that is either supplied from outside or created here
 * inside its own EGL environment, and the thread doing this is recorded. Each later
 * onFrameAvailable is routed to that thread, where the texture is updated and its transform matrix
 * is pushed into the session frame. pause and resume close and reopen the camera, and release
 * stops tracking, detecting and then the camera.
 */
package com.alipay.android.phone.xreal.core;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.alipay.android.phone.camera.CameraErrorCallback;
import com.alipay.android.phone.camera.CameraManager2;
import com.alipay.android.phone.camera.CameraManager2.CameraStateCallback;
import com.alipay.android.phone.camera.CameraManagerFactory;
import com.alipay.android.phone.camera.MMCameraManager;
import com.alipay.android.phone.util.AppContextHolder;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.render.XEGLEnv;
import com.alipay.android.phone.tex2d.mesh.PreviewTextureSource;
import com.alipay.android.phone.wallet.ant3d.component.H5ARSessionManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过相机数据触发tracking、detecting来获取最新的场景信息，并且更新frame
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XSessionWithCamera extends XSession implements SurfaceTexture.OnFrameAvailableListener,
                                                    CameraStateCallback, CameraErrorCallback {

    private static final String               TAG                       = "XSessionWithCamera";

    //相机，可以在mmcamera，也可以在google camera
    private static CameraManager2             mCameraManager;

    //相机配置，例如打开前置还是后置
    private XCameraConfig                     mCameraConfig;

    //预览的数据源
    private PreviewTextureSource              mPreviewSource;

    /**
     * Created lazily, only when no external texture is set, and kept until onCleanUp releases it
     * together with the preview source.
     */
    private XEGLEnv                           mXEGL;

    //当前的相机矩阵
    private float[]                           mCapturedImageMatrix      = new float[16];

    //当前相机的线程id
    private long                              mCameraThreadID           = -1;

    //判断是否有pause
    private AtomicBoolean                     mHasPaused                = new AtomicBoolean(false);

    //是否有外面的预览源
    private SurfaceTexture                    mExternalPreviewTexture   = null;

    //相机相应的回调
    private H5ARSessionManager.SessionCameraCallback mSessionCameraCallback = null;

    /**
     * 设置外部的相机预览源和相机回调
     */
    public synchronized void setExternalCameraPreviewTexture(SurfaceTexture previewTexture,
                                                             H5ARSessionManager.SessionCameraCallback sessionCameraCallback) {
        // Must be set before onParametersSetted runs to take effect, because
        // getPreviewSurfaceTexture checks the external texture first; the callback is given the
        // device parameters each time parameters are set.
        mExternalPreviewTexture = previewTexture;
        mSessionCameraCallback = sessionCameraCallback;
    }

    /**
     * 打开相机，结果通过回调通知
     * @param cameraConfig 相机的配置，例如是打开前置还是后置
     */
    public synchronized void openInnerCamera(XCameraConfig cameraConfig) {
        LogUtil2.info(TAG, "openInnerCamera cameraConfig = " + cameraConfig);
        // Cleans up any previous manager first, so a repeated call replaces the manager instead of
        // adding a second one.
        stopInnerCamera();

        // A null config falls back to a default XCameraConfig; its cameraFacing is used here and
        // again by resume.
        mCameraConfig = cameraConfig != null ? cameraConfig : new XCameraConfig();

        // 通过相机管理器获取到相机，至于在mmcamera还是google camera是内部封装，调用者无法感知类型
        mCameraManager = CameraManagerFactory.create(AppContextHolder.getContext(), this);
        // mCameraManager is static, so the manager created above replaces the one every other
        // XSessionWithCamera instance sees; errors come back through onError.
        mCameraManager.setErrorCallback(this);
        //开启camera，会通过callback通知是否成功
        mCameraManager.openCamera(mCameraConfig.cameraFacing, this);
        LogUtil2.info(TAG, "newCameraManager mCameraManager = " + mCameraManager);
    }

    /**
     * 停止相机
     */
    public synchronized void stopInnerCamera() {
        LogUtil2.info(TAG, "stopInnerCamera");
        // Does nothing when there is no manager; setting the field to null turns later
        // switchCamera, pause and resume calls into no-ops.
        if (mCameraManager != null) {
            //清理相机
            mCameraManager.cleanup(this);
            mCameraManager = null;
        }
    }

    /**
     * 切换相机
     */
    public synchronized void switchCamera() {
        LogUtil2.info(TAG, "switchCamera mCameraManager = " + mCameraManager);
        if (mCameraManager != null) {
            mCameraManager.switchCamera(this);
        }
    }

    //////////////////////////////camera 回调/////////////////////////////

    /**
     * 当相机打开后的回调
     */
    @Override
    public void onCameraOpen(Camera camera, int cameraFacingType) {
        LogUtil2.info(TAG, "onCameraOpen camera = " + camera + " cameraId = " + cameraFacingType);
    }

    /**
     * 当相机参数设置好的回调
     */
    @Override
    public void onParametersSetted(Camera camera, Camera.Parameters cameraParameters) {
        LogUtil2.info(TAG, "onParametersSetted camera = " + camera);
        // This callback is not synchronized, so the field is read once into a local; the checks
        // and calls below then work on one manager even if stopInnerCamera sets the field to null
        // meanwhile.
        final CameraManager2 cameraManager = mCameraManager;
        if (cameraManager != null) {
            // The callback thread is recorded so onFrameAvailable can tell whether it is already
            // running there.
            mCameraThreadID = Thread.currentThread().getId();
            //相机开启预览
            try {
                // An MMCameraManager starts the preview itself; otherwise the raw Camera is
                // pointed at the texture and started directly.
                if (cameraManager instanceof MMCameraManager) {
                    ((MMCameraManager) cameraManager).startPreview(getPreviewSurfaceTexture());
                } else {
                    camera.setPreviewTexture(getPreviewSurfaceTexture());
                    camera.startPreview();
                }
            } catch (Exception e) {
                // Preview failures are only logged; the preview callback and device parameters
                // below are still set up.
                LogUtil2.info(TAG, "onCameraOpen preview exceptin  ", e);
            }
            //设置预览的回调
            cameraManager.setPreviewCallback();
            //更新相机参数
            updateCameraDeviceParam(cameraManager.getCameraFacing(), cameraManager.getCameraOrientation(), cameraParameters);

            // The callback receives the session's shared device parameter object, just updated
            // above, rather than a copy.
            if (mSessionCameraCallback != null) {
                mSessionCameraCallback.onCameraParam(mCameraDeviceParam);
            }
        }
    }

    @Override
    public void onCameraClose() {
        LogUtil2.info(TAG, "onCameraClose ");
    }

    @Override
    public void onCameraOpenError() {
        LogUtil2.info(TAG, "onCameraOpenError ");
    }

    //////////////////////////////////////////////////////////////////////////////

    /**
     * 相机清理时释放预览资源
     */
    @Override
    public void onCleanUp() {
        // Frees the internally created preview source and EGL environment; an external texture is
        // left untouched.
        releseSurfaceTexture();
    }

    /**
     * 释放session的资源并停止相机
     */
    @Override
    public synchronized void release() {
        // Tracking and detecting are stopped, and the listener cleared, before the camera is
        // cleaned up.
        super.release();
        stopInnerCamera();
    }

    @Override
    public void onError(String type,Object... args) {
        LogUtil2.debug(TAG,
                "onError key = " + type + " params = " + Arrays.toString(args));
        // Only the error type reaches the listener; the extra arguments are logged and dropped.
        if(mUpdateListener != null){
            mUpdateListener.onError(type);
        }
    }

    /**
     * 暂停，将相机关闭
     */
    @Override
    public synchronized void pause() {
        super.pause();
        // The flag makes repeated pause calls close the camera at most once; a camera that is not
        // open is left alone, but the session still counts as paused.
        if (!mHasPaused.get()) {
            mHasPaused.set(true);

            LogUtil2.info(TAG, "pause, try closeCamera");
            if (mCameraManager != null && mCameraManager.isCameraOpened()) {
                LogUtil2.info(TAG, "resume , closeCamera");
                mCameraManager.closeCamera(this);
            }
        }
    }

    /**
     * 继续，这时将相机打开
     */
    @Override
    public synchronized void resume() {
        super.resume();
        // Reopens only after a pause, and only if a manager and a config exist and the camera is
        // closed. For example, pause, pause, resume, resume gives one close and one open.
        if (mHasPaused.get()) {
            mHasPaused.set(false);

            LogUtil2.info(TAG, "pause, try openCamera");
            if (mCameraManager != null && !mCameraManager.isCameraOpened() && mCameraConfig != null) {
                LogUtil2.info(TAG, "resume openCamera");
                mCameraManager.openCamera(mCameraConfig.cameraFacing, this);
            }
        }
    }

    /**
     * 更新外面设置过来的PreviewTexture，这就是google camera和mmcamera的数据流载体
     */
    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        long currentThreadID = Thread.currentThread().getId();
        // Texture updates run on the thread that set up the preview, where
        // getPreviewSurfaceTexture made its EGL context current. Other threads post the work to
        // the camera's event handler, or drop it when no manager exists; until onParametersSetted
        // runs, the id is -1, so every call takes the posting path.
        if (currentThreadID == mCameraThreadID) {
            updateSurfaceTexture(surfaceTexture);
        } else {
            if (mCameraManager != null) { //相机的handler来消费这个数据
                mCameraManager.getEventHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        updateSurfaceTexture(surfaceTexture);
                    }
                });
            }
        }
    }

    // 获取当前的预览流
    private synchronized SurfaceTexture getPreviewSurfaceTexture() {
        SurfaceTexture surfaceTexture = null;
        // Priority order: an external texture, then an existing preview source, then a new source
        // created under a lazily built EGL environment made current on the calling thread.
        if (mExternalPreviewTexture != null) {
            surfaceTexture = mExternalPreviewTexture;
        } else if (mPreviewSource != null) {
            surfaceTexture = mPreviewSource.getSurfaceTexture();
        } else {
            if (mXEGL == null) {
                mXEGL = new XEGLEnv();
                mXEGL.init();
            }
            mXEGL.makeCurrent();
            // The new source is tied to this session and the camera's event handler, so
            // mCameraManager has to be non-null here.
            mPreviewSource = new PreviewTextureSource(this, mCameraManager.getEventHandler());
            surfaceTexture = mPreviewSource.getSurfaceTexture();
        }
        return surfaceTexture;
    }

    // 释放当前的预览操作实体
    private synchronized void releseSurfaceTexture() {
        // The preview source is released before the EGL environment, and both fields are set to
        // null so the next getPreviewSurfaceTexture rebuilds them.
        if (mPreviewSource != null) {
            mPreviewSource.release();
            mPreviewSource = null;
        }
        if (mXEGL != null) {
            mXEGL.release();
            mXEGL = null;
        }
    }

    // 更新相机预览流
    private void updateSurfaceTexture(SurfaceTexture surfaceTexture) {
        // With an external texture, mPreviewSource stays null, so this path only logs and no
        // matrix reaches the session from here.
        if (mPreviewSource != null) {
            surfaceTexture.updateTexImage(); //相机数据转化为openGL的数据
            // The same 16-element array is filled on every call; since updateImageMatrix stores it
            // by reference, after the first update the frame's matrix is this array, refreshed in
            // place.
            surfaceTexture.getTransformMatrix(mCapturedImageMatrix); //获取当前矩阵
            updateImageMatrix(mCapturedImageMatrix);//将矩阵设置到session当中
        } else {
            LogUtil2.warn(TAG, "updateSurfaceTexture released");
        }
    }
}
