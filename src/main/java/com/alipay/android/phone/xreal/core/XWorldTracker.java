/*
 * Feeds camera YUV frames to a SLAM session and turns each returned pose into a tracking result
 * with a camera matrix and an optional cross point anchor. The session is started lazily by the
 * first frame, which must come after initWithConfig because startImpl reads mConfig. On the first
 * usable pose, a virtual-plane hit at the viewport centre places the anchor and loads the hit
 * point into mOrbParams for the next process call. Later frames clear those params and echo the
 * transposed pose. hitTest reuses the same plane hit and writes into the same shared state. Every
 * return path of onReceiveCameraFrameData hands back the one mXTrackingResult, so its contents
 * change with each frame.
 */
package com.alipay.android.phone.xreal.core;

import android.opengl.Matrix;

import com.alipay.android.phone.alice.NativeLibraryLoader;
import com.alipay.android.phone.util.AppContextHolder;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.cvengine.slam.ORBRenderModelParams;
import com.ant.phone.slam.SlamData;
import com.ant.phone.slam.SlamParams;
import com.ant.phone.slam.SlamSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
class XWorldTracker extends XTracker<XWorldTrackingConfig> {

    static {
        // Runs once, at class initialization, ahead of any call to nativeHitVirtualPlane.
        NativeLibraryLoader.load();
    }

    /**
     * A hit counts only when planeIntersectDirection equals this value exactly.
     */
    private static final float INTERSECTS_FRONT = 1.0f;
    private static final String TAG = "XWorldTracker";
    /**
     * Set by startImpl and cleared by stopImpl, so the first frame after a stop starts a new
     * session.
     */
    private AtomicBoolean mStarted = new AtomicBoolean(false);
    private SlamSession mSlamSession;
    private XWorldTrackingConfig mConfig;

    /**
     * Passed to every process call. It holds a cross point with clickOn set only after a front
     * hit, and is cleared again on the next frame that takes the non-calibration branch.
     */
    private ORBRenderModelParams mOrbParams = new ORBRenderModelParams();

    //point anchor
    private XPointAnchor mPointAnchor = null;

    //AtomicBoolean used to ensure add cross point anchor automatically after first calibration.
    private AtomicBoolean mFirstCalibration = new AtomicBoolean(true);

    /**
     * Reused for every pose, and camera.transformMatrix is pointed at this same array, so a
     * result's matrix is overwritten by the next frame.
     */
    private float[] mCameraModelMatrixInColumn = new float[16];

    /**
     * Created with its camera in the constructor; anchors only ever gains the single mPointAnchor.
     */
    private XTrackingResult mXTrackingResult = new XTrackingResult();

    private XCameraDeviceParam mXCameraDeviceParam;

    /**
     * Copy of the most recent frame passed to onSessionFrameUpdated. It is null until that method
     * first runs.
     */
    private byte[] mPrevious1YUVData;


    XWorldTracker() {
        mXTrackingResult.camera = new XCamera();
        mXTrackingResult.anchors.clear();
    }

    @Override
    public XTrackingResult onReceiveCameraFrameData(byte[] yuv, int srcW, int srcH,
            XCameraDeviceParam param,
            XTrackingAsnycProcessCallBack callBack) {
        // Kept for hitVirtualPlane, which reads the horizontal view angle from it.
        mXCameraDeviceParam = param;
        if (!mStarted.get()) {
            startImpl(param);
        }
        // Without a session the frame is not processed, and the camera is reset instead.
        if (mSlamSession == null) {
            return resetResult();
        }

        XTrackingResult result = null;
        final SlamData slamData = mSlamSession
                .process(yuv, srcW, srcH, mOrbParams);
        // A frame is used only when all four fields are present and the pose has 16 elements;
        // anything else is logged and resets the camera.
        if (slamData != null && slamData.data != null && slamData.matrix != null && slamData.profile != null && slamData.matrix.length == 16) {
            // An exact identity pose is treated as no tracking yet, so the camera is reset rather
            // than echoed.
            if (isIdentityMatrix(slamData.matrix)) {
                result = resetResult();
            } else {
                // Converts the row-major pose to the column-major layout used by
                // android.opengl.Matrix; for example, a translation stored at indices 3, 7 and 11
                // lands at 12, 13 and 14.
                Matrix.transposeM(mCameraModelMatrixInColumn, 0, slamData.matrix, 0);
                // Runs once per tracker, on the first non-identity pose whose hit lands in front. It
                // aims at the viewport centre, e.g. 360, 640 for the 720x1280 defaults. stop() does
                // not rearm it.
                if (mFirstCalibration.compareAndSet(true, false)) {
                    // Calibration
                    VirtualPlaneHitResult hitResult = hitVirtualPlane(mCameraModelMatrixInColumn, mConfig.viewPortWidth / 2.0f, mConfig.viewPortHeight / 2.0f, true);
                    //echo cross point and camera update result
                    updateFrameWhitHitResult(hitResult);
                    // After a miss, updateFrameWhitHitResult changed nothing, so mOrbParams and
                    // the anchor keep their old values.
                    if (hitResult == null || hitResult.planeIntersectDirection != INTERSECTS_FRONT) {
                        // No front hit: calibrate again on the next pose, and echo this frame's camera.
                        mFirstCalibration.set(true);
                        mXTrackingResult.camera.transformMatrix = mCameraModelMatrixInColumn;
                        mXTrackingResult.camera.trackingState = XCamera.TRACKIN_STATE_NORMAL;
                    }

                } else {
                    // ignore clickOn event for after calibration
                    resetOrbParams();
                    mXTrackingResult.camera.transformMatrix = mCameraModelMatrixInColumn;
                    //echo camera update result
                    mXTrackingResult.camera.trackingState = XCamera.TRACKIN_STATE_NORMAL;

                }
                // May be null if onSessionFrameUpdated has not yet run.
                mXTrackingResult.previousFrameYUV = mPrevious1YUVData;
                result = mXTrackingResult;
            }
        } else {
            LogUtil2.debug(TAG, "onCameraData result invalid : params = " + slamData);
            if (slamData != null) {
                LogUtil2.debug(TAG, "onCameraData result invalid : data = " + slamData.data + " matrix = " + slamData.matrix + " profile = " + slamData.profile);
            }
            result = resetResult();
        }
        return result;
    }

    @Override
    public void onSessionFrameUpdated(byte[] yuv) {
        // Reallocates only on the first call or when the frame size changes, so a steady stream
        // reuses one buffer; yuv must be non-null.
        if (mPrevious1YUVData == null || mPrevious1YUVData.length != yuv.length) {
            mPrevious1YUVData = new byte[yuv.length];
        }
        System.arraycopy(yuv, 0, mPrevious1YUVData, 0, yuv.length);
    }

    /**
     * Returns null when no session exists. As a side effect it stores the session's projection
     * matrix in the shared result. The plane uses normal (0,0,1) and a viewport of
     * (0,0,width,height).
     */
    private VirtualPlaneHitResult hitVirtualPlane(float[] cameraTransformMatrixInColumn, float x, float y, boolean clickOn) {
        if (mSlamSession == null) {
            return null;
        }

        float[] initMatrix = mSlamSession.getInitMatrix();
        float[] projectMatrix = mSlamSession.getPojectMatrix();
        float[] normal = new float[] {0, 0, 1.0f};
        float[] vp = new float[] {0, 0, mConfig.viewPortWidth, mConfig.viewPortHeight};
        //set projectMatrix to xTrackingResult
        mXTrackingResult.camera.projectMatrix = projectMatrix;
        // Non-null here, because the session only exists after onReceiveCameraFrameData has stored
        // the frame's param.
        float fovDegree = mXCameraDeviceParam.cameraHorizontalViewAngle;

        // Plane offset from the distance and half the horizontal view angle; for example, distance
        // 500 and a 60 degree angle give -500 * tan(30°) ≈ -288.68.
        float d = (float) ((-1) * mConfig.virtualCameraDistance * Math.tan(Math.toRadians(fovDegree / 2.0f)));

        // The session's init matrix goes in as cameraModelMatrix, and the given camera pose goes
        // in as cameraOrientationMatrix.
        VirtualPlaneHitResult result = nativeHitVirtualPlane(initMatrix, cameraTransformMatrixInColumn, projectMatrix, normal, d, vp, x, y, clickOn);
        LogUtil2.info(TAG, "VirtualPlaneHitResult result = " + result);
        return result;
    }

    /**
     * Acts only on a front hit. It copies the cross point into mOrbParams with clickOn, so the
     * next process call receives it, and switches the camera to the hit's adjusted matrix. The
     * anchor is created and added to the list once; later hits only move its transform.
     */
    private void updateFrameWhitHitResult(VirtualPlaneHitResult hitResult) {
        if (hitResult != null && hitResult.planeIntersectDirection == INTERSECTS_FRONT) {
            mOrbParams.x = hitResult.crossPoint[0];
            mOrbParams.y = hitResult.crossPoint[1];
            mOrbParams.z = hitResult.crossPoint[2];
            mOrbParams.clickOn = true;

            mXTrackingResult.camera.transformMatrix = hitResult.cameraNewMatrix;
            //echo camera update result
            mXTrackingResult.camera.trackingState = XCamera.TRACKIN_STATE_NORMAL;

            //echo cross point anchor result
            if (mPointAnchor == null) {
                mPointAnchor = new XPointAnchor();
                mXTrackingResult.anchors.add(mPointAnchor);
            }
            mPointAnchor.transform = hitResult.pointMatrix;
        }
    }

    /**
     * Clears only the camera; anchors and previousFrameYUV stay as they were.
     */
    private XTrackingResult resetResult() {
        mXTrackingResult.camera.reset();
        return mXTrackingResult;
    }

    @Override
    public void initWithConfig(XWorldTrackingConfig config) {
        // Must run before the first frame, since startImpl and hitVirtualPlane read this config.
        mConfig = config;
    }

    @Override
    public void start() {
        //session will be started after receive first camera data.
    }

    @Override
    public void stop() {
        // The session reference is kept, and the next frame's startImpl stops it and replaces it
        // with a new one.
        if (mStarted.get()) {
            stopImpl();
        }
    }

    @Override
    public XTrackingConfig getConfig() {
        return mConfig;
    }

    @Override
    public void resetFrameOnStop(XFrame frame) {
        //clear camera transformMatrix and trackingstate
        frame.virtualCamera.reset();

        // World anchors are gathered first and removed afterwards, because removing from
        // anchorList inside the for-each would throw ConcurrentModificationException.
        List<XAnchor> suspiciousAnchorList = new ArrayList<XAnchor>();
        //clear xpointanchor
        if (frame.anchorList != null && !frame.anchorList.isEmpty()) {
            for (XAnchor anchor : frame.anchorList) {
                if (anchor.type == XAnchor.XANCHOR_TYPE_WORLD) {
                    suspiciousAnchorList.add(anchor);
                }
            }

            frame.anchorList.removeAll(suspiciousAnchorList);
        }
    }

    @Override
    public XHitTestResult hitTest(float x, float y) {

        // Uses the camera matrix from the last result. On a front hit this updates the shared
        // result and mOrbParams, so the next processed frame passes clickOn to the session.
        VirtualPlaneHitResult hitResult = hitVirtualPlane(mXTrackingResult.camera.transformMatrix, x, y, true);

        updateFrameWhitHitResult(hitResult);

        XHitTestResult xHitTestResult = null;

        if (hitResult != null && hitResult.planeIntersectDirection == INTERSECTS_FRONT) {

            xHitTestResult = new XHitTestResult();
            xHitTestResult.transform = hitResult.pointMatrix;
            // A new anchor, separate from mPointAnchor in the result list, though both share the
            // same pointMatrix array.
            xHitTestResult.anchor = new XPointAnchor();
            xHitTestResult.anchor.transform = hitResult.pointMatrix;
        }

        return xHitTestResult;
    }

    /**
     * Stops any earlier session before creating a new one. The view size and distance come from
     * the config, and the camera values come from the frame's param.
     */
    private void startImpl(XCameraDeviceParam param) {
        if (mSlamSession != null) {
            mSlamSession.stop();
            mSlamSession = null;
        }

        mSlamSession = new SlamSession(AppContextHolder.getContext());

        SlamParams slamParams = new SlamParams();

        slamParams.defCamDistance = mConfig.virtualCameraDistance;

        slamParams.viewWidth = mConfig.viewPortWidth;
        slamParams.viewHeight = mConfig.viewPortHeight;

        slamParams.cameraFps = param.cameraFps;
        slamParams.cameraFocalLength = param.cameraFocalLength;
        slamParams.cameraHorizontalViewAngle = param.cameraHorizontalViewAngle;
        slamParams.cameraVerticalViewAngle = param.cameraVerticalViewAngle;
        slamParams.cameraPictureSizeWidth = param.cameraPictureSizeWidth;
        slamParams.cameraPictureSizeHeight = param.cameraPictureSizeHeight;

        mSlamSession.setSlamParams(slamParams);
        boolean success = mSlamSession.start();
        LogUtil2.info(TAG, "startImpl success = " + success);
        // Set whatever start returned, so a failed start is not retried on later frames.
        mStarted.set(true);
    }

    private void stopImpl() {
        if (mSlamSession != null) {
            mSlamSession.stop();
        }
        mStarted.set(false);
    }


    /**
     * Clears the hit point so later process calls carry no clickOn.
     */
    private void resetOrbParams() {
        mOrbParams.x = 0;
        mOrbParams.y = 0;
        mOrbParams.z = 0;
        mOrbParams.clickOn = false;
    }

    /**
     * Uses exact float comparison, so a nearly identity pose with 0.9999 on the diagonal counts as
     * a real pose.
     */
    private boolean isIdentityMatrix(float[] matrix) {
        return matrix[ 0] == 1.0f && matrix[ 5] == 1.0f && matrix[10] == 1.0f && matrix[15] == 1.0f
                && matrix[ 1] == 0.0f && matrix[ 2] == 0.0f && matrix[ 3] == 0.0f && matrix[ 4] == 0.0f
                && matrix[ 6] == 0.0f && matrix[ 7] == 0.0f && matrix[ 8] == 0.0f && matrix[ 9] == 0.0f
                && matrix[11] == 0.0f && matrix[12] == 0.0f && matrix[13] == 0.0f && matrix[14] == 0.0f;
    }

    private native VirtualPlaneHitResult nativeHitVirtualPlane(float[] cameraModelMatrix, float[] cameraOrientationMatrix, float[] projectMatrix,
            float[] virtualPlaneNormal, float distanceFromVirtualCamera, float[] viewPort,
            float x, float y, boolean clickOn);

}
