/*
 * Reports device rotation only, from a RotationTracker, while camera frames return the shared
 * result unchanged. The first reading that passes a short settling check becomes the reference,
 * and each later reading becomes the rotation since then, written into the camera transform.
 * mPoseLock and mQuit keep listener callbacks from marking the camera normal once stop() has run.
 */
package com.alipay.android.phone.xreal.core;

import android.opengl.Matrix;

import com.alipay.android.phone.alice.internal.Ant2DTracker;
import com.alipay.android.phone.util.AppContextHolder;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.imu.RotationTracker;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
class XOrientationTracker extends XTracker<XOrientationTrackingConfig> implements RotationTracker.IMUListener {
    private static final String TAG = "XOrientationTracker";

    private RotationTracker mRotationTracker;
    /**
     * Set under mPoseLock by stop(); the listener checks it again under the lock before writing.
     */
    private boolean mQuit = false;

    private boolean mHasInitPassed = false;
    private int mAdjustNum = 0;

    private AtomicBoolean mHasGetInitMatrix = new AtomicBoolean(false);
    private float[] mInitMatrix = new float[16];
    private final float[] mPoseMatrix = new float[16];
    private final Object mPoseLock = new Object();

    private XTrackingResult mXTrackingResult;
    private XCamera mCamera;

    private XOrientationTrackingConfig mXOrientationTrackingConfig;

    public XOrientationTracker() {
        mXTrackingResult = new XTrackingResult();
        mCamera = new XCamera();
        mXTrackingResult.camera = mCamera;
    }

    @Override
    public XTrackingResult onReceiveCameraFrameData(byte[] data, int width, int height, XCameraDeviceParam cameraDeviceParam,
            XTrackingAsnycProcessCallBack trackingAsnycProcessCallBack) {
        // Frames are ignored; the IMU listener updates the camera in the returned result.
        return mXTrackingResult;
    }

    @Override
    public void initWithConfig(XOrientationTrackingConfig config) {
        this.mXOrientationTrackingConfig = config;
    }

    @Override
    public void start() {
        mAdjustNum = 0;
        mHasInitPassed = false;
        mHasGetInitMatrix.set(false);
        mCamera.trackingState = XCamera.TRACKIN_STATE_NORMAL_NOT_AVAILABLE;

        // Releases any earlier tracker, so starting twice doesn't leave two trackers feeding this
        // listener.
        if (mRotationTracker != null) {
            mRotationTracker.unRegisterListener(this);
            mRotationTracker.stopTracking();
            mRotationTracker = null;
        }

        mRotationTracker = RotationTracker.createRotationTracker(AppContextHolder.getContext());
        mRotationTracker.startTracking();
        mRotationTracker.registerListener(this);

        mQuit = false;
    }

    @Override
    public void stop() {
        synchronized (mPoseLock) {
            // Done under the lock, so an in-flight callback can't set the state back to normal
            // after stop.
            mQuit = true;
            mCamera.trackingState = XCamera.TRACKIN_STATE_NORMAL_NOT_AVAILABLE;
        }

        mHasGetInitMatrix.set(false);

        if (mRotationTracker != null) {
            mRotationTracker.stopTracking();
            mRotationTracker.unRegisterListener(this);
            mRotationTracker = null;
        }
    }

    @Override
    public XTrackingConfig getConfig() {
        return mXOrientationTrackingConfig;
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
        if (matrix == null || mQuit) {
           LogUtil2.warn(TAG, "onIMUChanged invalid , matrix = " + matrix + " mQuit = " + mQuit);
            return;
        }

        if (!mHasInitPassed) {
            mAdjustNum++;
            double angleX = 0;
            double angleY = 0;
            double angleZ = 0;

            float[] decompose = Ant2DTracker.decomposeMatrix(matrix);
            if (decompose != null && decompose.length == 9) {
                angleX = Math.abs(Math.toDegrees(decompose[6]));
                angleY = Math.abs(Math.toDegrees(decompose[7]));
                angleZ = Math.abs(Math.toDegrees(decompose[8]));
            }

            // Passes after enough frames or once any decomposed angle exceeds 2 degrees
            mHasInitPassed = (mAdjustNum >= 4 || angleX > 2 || angleY > 2 || angleZ > 2);
            LogUtil2.debug(TAG, "init mAdjustNum  = " + mAdjustNum + " attidtude = " + Ant2DTracker.getDecomposePrintStr(decompose));

            if (!mHasInitPassed) {
                return;
            }
        }

        // The reference inverse is stored only once per start; every reading, including the first,
        // then goes through the relative-pose math below.
        if (mHasGetInitMatrix.compareAndSet(false, true)){
            Matrix.setIdentityM(mInitMatrix, 0);
            Matrix.invertM(mInitMatrix, 0, matrix, 0);
           LogUtil2.info(TAG, "onIMUChanged init matrix = " + Ant2DTracker.getMatrixPrintStr(matrix));
            LogUtil2.info(TAG, "onIMUChanged init initMatrix = " + Ant2DTracker.getMatrixPrintStr(mInitMatrix));
        }
        // With reference R0 and current R, the pose is (R·R0⁻¹)⁻¹ = R0·R⁻¹; the first reading
        // therefore gives identity.
        Matrix.multiplyMM(mPoseMatrix, 0, matrix, 0, mInitMatrix, 0);
        Matrix.invertM(mPoseMatrix, 0, mPoseMatrix, 0);
        synchronized (mPoseLock) {
            // Rechecked under the lock because stop() may have run while the pose was being
            // computed.
            if (mQuit) {
                return;
            }
            System.arraycopy(mPoseMatrix, 0, mCamera.transformMatrix, 0, 16);
            mCamera.trackingState = XCamera.TRACKIN_STATE_NORMAL;
        }
    }
}
