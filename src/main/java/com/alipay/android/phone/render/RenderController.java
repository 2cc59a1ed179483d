/*
 * Everything hangs on the surface's life. A surface that becomes available, through the listener
 * callback or through bindSurfaceView when the view already has one, is wrapped, attached to the
 * engine and marks the controller initialized. Its destruction ends any recording, forgets the
 * camera and detaches the engine, and only then frees the Surface. setPlaying, called directly or
 * through setPipelineConfig, arms the one-shot signal that onSurfaceTextureUpdated fires. The
 * instance lock keeps that check and its flag update together across threads, and also guards the
 * recording state.
 */
package com.alipay.android.phone.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.camera.PlatformCameraInfo;
import com.alipay.android.phone.config.GpuInfo;
import com.alipay.android.phone.tex2d.pipeline.PipelineConfig;
import com.alipay.android.phone.track.DetectionEngine;
import com.alipay.android.phone.track.TrackController;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.video.model.VideoRecordRsp;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DConfig;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.android.phone.wallet.ant3d.widget.EngineFileLoader;
import com.alipay.android.phone.wallet.ant3d.widget.RenderTextureView;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins the view's surface, the camera and the engine: the surface it is given is attached to the engine, camera
 * frames go to the detections and ask the engine for a frame, and the first update of the surface after a start
 * is the first frame shown. Recording needs the renderer's video encoder, which this build has not: a recording
 * ends with an error. A screenshot is the picture of the view that shows the surface (the bound one, or the one of
 * the context's window that holds it).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class RenderController extends RenderTextureView.SurfaceListener {
    private static final String TAG = "RenderController";
    /**
     * Returned by getFov both when no camera is connected and when reading its parameters throws.
     */
    private static final float DEFAULT_FOV = 60f;
    /**
     * Shared by every controller in the process; the static connect and disconnect calls set and
     * clear it, and updatePlatformSize only logs it.
     */
    private static PlatformCameraInfo sPlatformCamera;

    private final Context mContext;
    private final GameProcessor mGameProcessor;
    private RenderListener mRenderListener;
    private TrackController mTrackController;
    /**
     * Either bound by the host or found in the activity's view tree when the surface arrives;
     * while null, screenShot reports an error.
     */
    private TextureView mSurfaceView;
    /**
     * Created for each available SurfaceTexture and released and nulled when that texture is
     * destroyed.
     */
    private Surface mSurface;
    private PipelineConfig mPipelineConfig;
    private Camera mCamera;
    private Camera.CameraInfo mCameraInfo;
    /**
     * True from attach until release detaches, so the engine is detached at most once per attach.
     */
    private boolean mInitialized;
    /**
     * mPlaying and mFirstFrameRendered are read and written only under the instance lock; together
     * they make onFirstFrameRendered fire once per play period.
     */
    private boolean mPlaying;
    private boolean mFirstFrameRendered;
    private boolean mCameraEnable = true;
    private boolean mAudioRecord;
    private boolean mBeauty;
    private Bitmap mWatermark;
    private Rect mWatermarkRect;
    private Ant3DView.OnRecordListener mRecordListener;
    /**
     * startRecord sets this together with the listener, and stop and cancel clear both, so
     * whenever the listener is non-null this is too.
     */
    private VideoRecordRsp mRecord;

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface RenderListener {
        void onSurfaceReady();

        void onFirstFrameRendered();
    }

    public RenderController(Context context, GameProcessor gameProcessor) {
        mContext = context;
        mGameProcessor = gameProcessor;
    }

    public void setRenderListener(RenderListener listener) {
        mRenderListener = listener;
    }

    public void setTrackController(TrackController trackController) {
        mTrackController = trackController;
    }

    /** The view whose surface is kept across scenes; its picture is the screenshot. */
    public void bindSurfaceView(TextureView view) {
        mSurfaceView = view;
        // When the view already has its texture, the attach path runs at once with the view's
        // current size instead of waiting for the callback.
        if (view.isAvailable()) {
            onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        super.onSurfaceTextureAvailable(surfaceTexture, width, height);
        mSurface = new Surface(surfaceTexture);
        // Without a bound view, screenshots need the view that shows this texture, so the
        // activity's whole window is searched; with a non-Activity context the view stays null.
        if (mSurfaceView == null && mContext instanceof Activity) {
            mSurfaceView = viewShowing(((Activity) mContext).getWindow().getDecorView(), surfaceTexture);
        }
        // Attach comes before the initialized flag and the ready callback, so a listener reacting
        // to onSurfaceReady finds the engine attached.
        mGameProcessor.aliceAttachSurface(mContext, mSurface);
        mInitialized = true;
        if (mRenderListener != null) {
            mRenderListener.onSurfaceReady();
        }
    }

    /**
     * Depth-first search for the TextureView holding this exact texture object, compared by
     * identity; children are tried in order, the first match stops the loop, and null means none
     * was found.
     */
    private static TextureView viewShowing(View view, SurfaceTexture surfaceTexture) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTexture() == surfaceTexture) {
            return (TextureView) view;
        }
        TextureView found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = viewShowing(((ViewGroup) view).getChildAt(i), surfaceTexture);
        }
        return found;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        super.onSurfaceTextureDestroyed(surfaceTexture);
        // release runs first, so the engine detaches while its Surface is still unreleased.
        release();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        boolean first;
        synchronized (this) {
            // With playing true and the flag false, first becomes true and the flag is set, so
            // every later update gives false; while not playing, the |= leaves the flag as it was.
            first = mPlaying && !mFirstFrameRendered;
            mFirstFrameRendered |= mPlaying;
        }
        // The listener is called after the lock is left, so its code never runs while holding it.
        if (first && mRenderListener != null) {
            mRenderListener.onFirstFrameRendered();
        }
    }

    public synchronized void setPlaying(boolean playing) {
        mPlaying = playing;
        // Stopping re-arms the first-frame signal, so the next play period reports its own first
        // frame.
        if (!playing) {
            mFirstFrameRendered = false;
        }
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void setPipelineConfig(PipelineConfig config, EngineFileLoader loader) {
        mPipelineConfig = config;
        // A non-null config starts playing; null stops it and re-arms the first-frame signal.
        setPlaying(config != null);
    }

    public void connectCamera(Camera camera, Camera.CameraInfo info, Ant3DView.CameraCallback callback) {
        mCamera = camera;
        mCameraInfo = info;
        // The fields are replaced even for a null camera, so passing null acts as a disconnect;
        // nothing is reported without both a camera and a callback.
        if (camera != null && callback != null) {
            callback.onConnected(camera);
            Map<String, String> gpu = new HashMap<>();
            // The GPU's renderer and vendor strings from GpuInfo go out under the keys renderer
            // and vendor.
            gpu.put("renderer", GpuInfo.renderer);
            gpu.put("vendor", GpuInfo.vendor);
            callback.onGPUInfoReady(gpu);
        }
    }

    public void disconnectCamera() {
        mCamera = null;
        mCameraInfo = null;
    }

    public static void connectPlatformCamera(PlatformCameraInfo info, Ant3DView.ARPlatformCallback callback) {
        sPlatformCamera = info;
    }

    public static void disconnectPlatformCamera() {
        sPlatformCamera = null;
    }

    public void updatePlatformSize() {
        LogUtil2.info(TAG, "updatePlatformSize " + sPlatformCamera);
    }

    /** The camera's vertical view angle in degrees, or 60 without a camera. */
    public float getFov(boolean isSlam) {
        // getParameters can throw a RuntimeException; it is logged and the default returned.
        try {
            if (mCamera != null) {
                return mCamera.getParameters().getVerticalViewAngle();
            }
        } catch (RuntimeException e) {
            LogUtil2.warn(TAG, "getFov " + e);
        }
        return DEFAULT_FOV;
    }

    /** 30 fps previews need a GPU of the highest render level. */
    public boolean supportHighFps() {
        return Ant3DConfig.getRenderAbility() >= Ant3DConfig.RenderAbility.LEVEL_3;
    }

    public void onReceiveCameraData(byte[] data, int width, int height) {
        // While the camera is disabled, frames are dropped: neither detection nor an engine draw
        // happens for them.
        if (mCameraEnable) {
            DetectionEngine.getInstance().onReceiveFrame(data, width, height);
            mGameProcessor.aliceDrawFrame();
        }
    }

    public void onResume() {
        // Resuming and clearing each request one engine frame, the same call a camera frame makes
        // but without detection.
        mGameProcessor.aliceDrawFrame();
    }

    public void clearCurrentFrame() {
        mGameProcessor.aliceDrawFrame();
    }

    public void setCameraEnable(boolean enable) {
        mCameraEnable = enable;
    }

    public void setWatermark(Bitmap bitmap, Rect rect) {
        mWatermark = bitmap;
        mWatermarkRect = rect;
    }

    public void enableBeauty(boolean enable) {
        mBeauty = enable;
    }

    public void setAudioRecord(boolean enable) {
        mAudioRecord = enable;
    }

    public void screenShot(Ant3DView.OnScreenshotListener listener) {
        // An unbound view, a texture that is not available or a null getBitmap all end in
        // onError(1).
        Bitmap bitmap = mSurfaceView != null && mSurfaceView.isAvailable() ? mSurfaceView.getBitmap() : null;
        if (bitmap != null) {
            listener.onFinish(bitmap);
        } else {
            listener.onError(1);
        }
    }

    public synchronized void startRecord(Ant3DView.OnRecordListener listener) {
        mRecordListener = listener;
        // Each recording gets a new response stamped with its start time.
        mRecord = new VideoRecordRsp();
        mRecord.mStartTime = System.currentTimeMillis();
        LogUtil2.warn(TAG, "startRecord: no video encoder (audio " + mAudioRecord + ", watermark " + mWatermarkRect + ")");
    }

    public synchronized void stopRecord() {
        // Only a started recording reports: its stop time is stamped and it is handed back with
        // error code 1. With no listener the call just clears state, so a second call does nothing
        // more.
        if (mRecordListener != null) {
            mRecord.mStopTime = System.currentTimeMillis();
            mRecord.mErrCode = 1;
            mRecordListener.onError(mRecord);
        }
        mRecordListener = null;
        mRecord = null;
    }

    public synchronized void cancelRecord() {
        // Drops the recording without notifying its listener, unlike stopRecord.
        mRecordListener = null;
        mRecord = null;
    }

    public void release() {
        // Any recording ends with its error and the camera is forgotten before the engine is
        // detached; the mInitialized check stops a second release from detaching again.
        stopRecord();
        disconnectCamera();
        if (mInitialized) {
            mInitialized = false;
            mGameProcessor.aliceDetachSurface(false);
        }
    }
}
