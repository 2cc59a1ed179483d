/*
 * Wraps a native 3D rendering engine, handled through the opaque nativeObj handle, behind
 * package-private methods that check lifecycle state before forwarding to native code. A caller
 * attaches a surface with aliceAttachSurface, starts the scene with aliceStart on the thread that
 * will render, and then calls aliceDrawFrame on that thread. The engine reports back through
 * setIsPlaying, which controls mPlaying, and through nativeToJavaStub, whose first-frame event
 * sets mFirstFrameShow. The two flags make up isPlaying and isShowing, which guard most calls;
 * aliceStop and aliceDetachSurface undo the start and the attach. Script calls arrive through the
 * bridge methods and are answered through onResult; the static session counter stops answers from
 * an earlier run reaching the current one.
 */
package com.alipay.android.phone.alice;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.alipay.android.phone.config.ArDeviceCheck;
import com.alipay.android.phone.config.ArFeature;
import com.alipay.android.phone.config.ConfigReader;
import com.alipay.android.phone.alice.internal.CameraResetCallBack;
import com.alipay.android.phone.alice.internal.IGameListener;
import com.alipay.android.phone.monitor.FrameTimeHelper;
import com.alipay.android.phone.report.LoadReporter;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wrapper of Ant3d Native Interface
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
class AliceManager implements ICallBackToJS,IJNIToJavaStub {
    private static final String TAG = "AliceManager";
    private static final String nativeTag = "Ant3dNative";
	/**
	 * Run counter shared by every instance; aliceStart, aliceStop (when it really stops) and
	 * aliceStartWithOutBundle each add one. Each JsContext records its value, and onResult
	 * compares against it.
	 */
	private static long sSession = 0L;

    /**
     * Native engine handle returned by nativeInitSurface; every instance native call takes it as
     * its first argument. It is never reset to zero in this class, so mInit and mPlaying, not this
     * value, decide whether it may be used.
     */
    private long nativeObj;
    /**
     * Set only by the ON_FIRST_FRAME event in nativeToJavaStub and cleared by aliceStop; together
     * with mPlaying it forms isShowing.
     */
    private volatile boolean mFirstFrameShow;
    /**
     * True between a surface attach and a detach that passes the render-thread check; aliceStart
     * refuses to run while it is false.
     */
    private volatile AtomicBoolean mInit;
    /**
     * Set true only through setIsPlaying, which native code calls; aliceStart itself does not set
     * it, and aliceStop clears it.
     */
    private volatile AtomicBoolean mPlaying;
    /**
     * Tracks alicePause and aliceResume so that each one reaches native code at most once per
     * change; aliceDrawFrame skips frames while it is set.
     */
    private volatile AtomicBoolean mPaused;
    /**
     * -1 until the first aliceStart, which lets any thread pass checkRenderThread. After that only
     * the thread that called aliceStart passes, and nothing in this class resets it to -1 after a
     * stop.
     */
    private long mRenderThreadId;
    /**
     * Thread that last entered one of the bridge methods; 0 until the first such call, and
     * onResult warns when it is answered on another thread.
     */
    private long mJSCallThreadId;
    /**
     * Weak references, so the script handlers can be collected while still registered; after that,
     * calls into them are logged and dropped.
     */
    private WeakReference<IJSSupport> mIJSSupportRef = null;
    private WeakReference<EmbedJsHandler> mITinyAppJSSupportRef = null;
    /**
     * Strong reference to the engine listener; it receives file-load requests and every event from
     * nativeToJavaStub.
     */
    private IGameListener mAnt3DCallBack;
    private CameraResetCallBack mResetCallback;
    /**
     * Measures each aliceDrawFrame native call between start and stop; aliceStop resets it.
     */
    private FrameTimeHelper mAverageTimeHelper;
    /**
     * Holds a Surface only when this class built it from a TextureView or SurfaceTexture, so
     * aliceDetachSurface releases only surfaces it owns.
     */
    private Surface mCreatedSurface;
    /**
     * Level codes that native code passes to nativeLog; other values are ignored.
     */
    private static final int LOG_INFO = 1;
    private static final int LOG_WARN = 2;
    private static final int LOG_ERROR = 3;

    /**
     * Event names compared in the nativeToJavaStub switch; as final fields set from string
     * literals they are constants and can serve as case labels.
     */
    private final String ON_INIT_ERROR = "ON_INIT_ERROR";
    private final String ON_FIRST_FRAME = "ON_FIRST_FRAME";
    private final String ON_NODE_CLICK = "ON_NODE_CLICK";
    private final String ON_END_ANIMATION = "ON_END_ANIMATION";
    private final String ON_BEGIN_ANIMATION = "ON_BEGIN_ANIMATION";
    private final String ON_FINISH_RESET_CAMERA = "ON_FINISH_RESET_CAMERA";
    private final String ON_LOAD_HEVC = "ON_LOAD_HEVC";
    private final String ON_LOAD_MODEL = "ON_LOAD_MODEL";

    /**
     * Read from config in the constructor and passed to every drawFrame call.
     */
    private boolean mIsGLFINISH = false;
    /**
     * Only decides whether isPlaying and isShowing log an error when they return false; it changes
     * no return value.
     */
    private boolean isRendererMode = true;
    /**
     * Start time of the current model load, in milliseconds; the ON_FIRST_FRAME and ON_LOAD_MODEL
     * events report elapsed time against it, and aliceStop sets it to 0.
     */
    private long modelLoadBegine = 0;

    public AliceManager() {
        mFirstFrameShow = false;
        mInit = new AtomicBoolean(false);
        mPlaying = new AtomicBoolean(false);
        mPaused = new AtomicBoolean(false);
        mRenderThreadId = -1L;
        mAverageTimeHelper = new FrameTimeHelper();
        try {
            // A config value of exactly 1 turns the finish-per-frame flag on; any other value or
            // an exception leaves it false, and an exception is only logged.
            mIsGLFINISH = ConfigReader.getIntConfig(ArFeature.AR_DO_GLFINISH) == 1;
        } catch (Exception e) {
        	LogUtil2.error(TAG, "getAnt3dGLFinishConfig error:" + e.toString());
        }
    }

    static {
        // Native methods cannot be called until the library is loaded, so loading happens when the
        // class is initialised, before any instance exists.
        NativeLibraryLoader.load();
    }

    private static native void nativeShareEGLContext(long sharedContext);
    private native long nativeStart(long lifeCycleCallback, Object javaStubbable, Bundle sceneInfo, boolean usePar);
    private native void nativeStartWithOutBundle(Object javaStubbable);
    private native void nativeStopWithOutBundle();
    private native long nativeInitSurface(Surface obj, String url,AssetManager aliceAssets);
    private native void nativeUninitSurface(long nativeObj, boolean notReleaseEGL);
    private native void drawFrame(long nativeObj, boolean glFinish);
    private native void nativeStop(long nativeObj);
    private native void nativePause(long nativeObj);
    private native void nativeResume(long nativeObj);
    private native void nativeScale(long nativeObj, float scale);
    private native void nativeRotate(long nativeObj, float rotateX, float rotateY, float rotateZ);
    private native void nativeMove(long nativeObj, float moveDx, float moveDy, float scale);
    private native void nativeTransform(long nativeObj, float[] px);
    private native void nativeTransformMatrix(long nativeObj, float[] mIn);
    private native void nativeSlamTransform(long nativeObj, float[] mIn);
    private native void nativePlay(long nativeObj, String animName, int repeat, float speed, float blendWeight);
    private native void nativePlayDefaultAnim(long nativeObj, int repeat);
    private native void nativeSet2DTransform(long nativeObj, String nodeName, float left, float top, float right, float bottom, boolean horizontal);
    private native void nativeSetModelTransform(long nativeObj, float[] m, String nodeName, int mode);
    private native void nativeGesture(long nativeObj, int gestureType, float value, float velocity, float duration);
    private native void nativeOnEvent(long nativeObj, String jsData, String extra);
    private native void nativeExecuteJsData(long nativeObj, String jsData);
    private native float[] nativeHitPlane(long nativeObj, float x, float y, int w, float h, float dx, float dy, float[] args);
    private native String nativeDefaultModelId(long nativeObj);
    private native void nativeInitRealPlaneParam(long nativeObj, float distance, float[] arrayParam);
    private native void nativeSetEnvironmentTexturingUpdate(long nativeObj, String nodeId, boolean enable);
    private native void nativeResetCamera(long nativeObj, boolean needAnim, int animDuration);
    private native void nativeSetMarkerSize(long nativeObj, int markerSideLength);
    private native float[] nativeGetCurrentRotation(long objId);
    private native float nativeGetMarkerSize(long objId);
    private native String nativeNodePick(long nativeObj, float x , float y);
    private native float nativeGetDefCamDistance(long nativeObj);
    private native float nativeGetDefModelSize(long nativeObj);
    private native float[] nativeGetCurrentMatrix(long nativeObj);
    private native boolean nativeModelVisible(long nativeObj, float distance);
    private native boolean nativeSetVisible(long nativeObj, String nodeName, boolean visible);
    private native void nativeSetBillboard(long nativeObj, String nodeName, boolean set);
    private native void nativeSetStatic(long nativeObj, String nodeName, boolean set);
    private native void nativeSetFixed(long nativeObj, String nodeName, boolean set);
    private native boolean nativeIsVisible(long nativeObj, String nodeName);
    private native boolean nativeIsNodeVisiableInScreen(long nativeObj, String nodeName);
    private native void nativeGetAnimationClips(long nativeObj, List<String> clips);
    private native float[] nativeMirrorMatrix(long hobj, float[] srcMatrix);
    private native void nativeSetNodeTexture(long hobj, String nodeName, String path, int index);
    private native void nativeRemoveTextureCache(long hobj, String path);
    private native void nativeNodeScale(long hobj, String nodeName, float x, float y, float z, boolean local);
    private native void nativeNodeTranslate(long hobj, String nodeName, float x, float y, float z, boolean local);
    private native void nativeNodeRotate(long hobj, String nodeName, float x, float y, float z, boolean local);
    private native void nativePausePlay(long hobj, String animName);
    private native void nativeStopPlay(long hobj, String animName);
    private native void nativeParticleEmit(long hobj, String nodeName, boolean enable);
    private native void nativeSetNodePosition(long hobj, String nodeName, float x, float y, float z, boolean local);
    private native void nativeSetNodeFaceTrack(long hobj, String nodeName, boolean enable);
    private native void nativeModulateAlpha(long hobj, String nodeName, float alpha, int index);
    private native void nativeModulateColor(long hobj, String nodeName, float red, float green, float blue, float alpha, int index);
    private native void nativeScaleScene(long hobj, float scalex, float scaley, float scalez);
    private native void nativeSetLightAmbientColor(long hobj, float red, float green, float blue);
    private native void nativeSetLightColor(long hobj, String nodeName, float red, float green, float blue);
    private native void nativeSetLightRange(long hobj, String nodeName, float value);
    private native void nativeSetLightInnerAngle(long hobj, String nodeName, float value);
    private native void nativeSetLightOuterAngle(long hobj, String nodeName, float value);
    private native void nativeEnableGuidePlane(long hobj, boolean enable);
    private native void nativeSetGuidePlaneLineColor(long hobj, float red, float green, float blue, float alpha);
    private native void nativeSetGuidePlanePlaneColor(long hobj, float red, float green, float blue, float alpha);
    private native void nativeSetGuidePlaneScale(long hobj, float scale);
    private native void nativeBindGuidePlaneNodeId(long hobj, String nodeName);
    private native boolean nativeIsNodeVisible(long hobj, String nodeName);
    private native void nativeSetNodeBillboard(long hobj, String nodeName, boolean enable);
    private native void nativeSetNodeStatic(long hobj, String nodeName, boolean enable);
    private native void nativeCreateAnimation(long hobj, String animName, String nodeName, int property, int length, int[] keyFrame, float[] value, int type);
    private native void nativeCreateAnimationClip(long hobj, String name, String anim, int start, int end);
    private native void nativeSetAnimationAdditiveBlending(long hobj, String targetNode, int type, float[] value);
    private native void nativeClearAnimationAdditiveBlending(long hobj, String targetNode);
    private native void nativeCrossFadeAnimation(long hobj, String animClipFrom, String animClipTo, float speedClipTo);
    private native void nativeLoadAnimation(long hobj, String animPath);
    private native long nativeGetEngineFPS(long hobj);
    private native float[] nativeGetNodePosition(long hobj, String nodeName, boolean local);
    private native float[] nativeGetNodeRotation(long hobj, String nodeName);
    private native float[] nativeGetNodeScale(long hobj, String nodeName);
    private native int[] nativeGetTextureByNode(long hobj, String nodeName);
    private native String nativeGetFullPath(long hobj, String file);
    private native String nativeGetProperty(long hobj, String key, String value);
    private native String[] nativeGetFaceTrackNodes(long hobj);
    private native float[] nativeCoordTransform(long hobj, float x, float y, float z, boolean rotate);
    private native void nativeLoadNode(long hobj, String nodeName, String scenePath, String path);
    private native void nativeAddResSearchPath(long hobj, String path);
    private native void nativeRemoveResSearchPath(long hobj, String path);
    private native void nativeCallBackToJS(String response, String callbackId, long context);
    private native void nativeonTrackChange(long hobj, int trackMode);
    private native String nativeGetDeviceInfo(long hobj);
    private native String nativeGetPipeLinesInfo(long hobj);

    /**
     * Returns true on the recorded render thread, or on any thread before the first aliceStart. On
     * failure it logs a RuntimeException for its stack trace rather than throwing it.
     */
    private boolean checkRenderThread() {
    	Thread callThread = Thread.currentThread();
        boolean renderOk = mRenderThreadId == callThread.getId() || mRenderThreadId == -1L;
        if (!renderOk) {
        	LogUtil2.logThrowable(TAG,"checkRenderThread false ",
                    new RuntimeException("calling Thread = " + callThread + " mthread = " + mRenderThreadId));
        }
        return renderOk;
    }

	/**
	 * Static because it needs no engine handle; it passes 0L as the shared context. A failure is
	 * reported as init result -2 and then rethrown to the caller.
	 */
	static void shareEGLContext() {
		try {
			nativeShareEGLContext(0L);
		} catch (Throwable e) {
			LogUtil2.logThrowable(TAG,"shareEGLContext throwable",e);
			LoadReporter.reportInitResult(-2);
			throw e;
		}
    }

    void aliceSetIsRendererMode(boolean renderer) {

        this.isRendererMode = renderer;
    }

    boolean getAliceIsRenderMode() {

        return this.isRendererMode;
    }

	/**
	 * Turns one of four surface kinds into a Surface and creates the native engine on it. An
	 * unsupported object is logged and ignored, leaving mInit unchanged.
	 */
	void aliceAttachSurface(Context context, Object obj) {
        LogUtil2.info(TAG, "aliceAttachSurface context = " + context + " surface = " + obj);
        Surface sf = null;
        // TextureView and SurfaceTexture need a new Surface wrapped around their texture; it is
        // stored in mCreatedSurface so that detach can release it. SurfaceView and Surface inputs
        // belong to the caller and are not released here.
        if (obj instanceof TextureView) {
        	TextureView textureObj = (TextureView) obj;
        	sf = new Surface(textureObj.getSurfaceTexture());
        	mCreatedSurface = sf;
        }else if(obj instanceof SurfaceView){
        	SurfaceView surfaceView = (SurfaceView) obj;
        	sf = surfaceView.getHolder().getSurface();
        }else if(obj instanceof Surface){
            sf = (Surface) obj;
        }else if(obj instanceof SurfaceTexture) {
            sf = new Surface((SurfaceTexture) obj);
            mCreatedSurface = sf;
        }else{
        	LogUtil2.error(TAG, "only support TextureView, SurfaceView or Surface.");
        	return;
        }
        AssetManager am = context.getAssets();
        // The native side gets the app asset manager along with the surface, and the url argument
        // is always null here. mInit is set afterwards whatever handle comes back.
        nativeObj = nativeInitSurface(sf, null, am);
        mInit.set(true);
    }

    /**
     * Does nothing before an attach. Off the render thread it only logs: native teardown is
     * skipped, the owned surface is not released and mInit stays true, so the detach must be
     * repeated on the right thread.
     */
    void aliceDetachSurface() {
    	if (!mInit.get()) {
    		LogUtil2.error(TAG,"aliceDetachSurface , not init yet");
				return;
		}
        LogUtil2.info(TAG, "aliceDetachSurface begin");
        if(checkRenderThread()) {
            // A config value of 1 asks native teardown to keep the EGL display alive; the config
            // is read again on every detach.
            boolean notReleaseEGL = ConfigReader.getIntConfig(ArFeature.AR_SKIP_EGL_TERMINATE) == 1;
            nativeUninitSurface(nativeObj, notReleaseEGL);
            // The owned Surface is released only after native teardown, so the engine never holds
            // a released surface.
            if (mCreatedSurface != null) {
                mCreatedSurface.release();
                mCreatedSurface = null;
            }
            LogUtil2.info(TAG, "aliceDetachSurface end");
            mInit.set(false);
        }
    }

    /**
     * Requires an attached surface and no scene already playing. It records the calling thread as
     * the render thread and starts a new session, which makes replies to script calls from earlier
     * runs stale. mPlaying only turns true once native code calls setIsPlaying.
     */
    void aliceStart(Bundle bundle) {
        if (!mPlaying.get() && mInit.get()) {
			sSession++;
            Thread thread = Thread.currentThread();
			mRenderThreadId = thread.getId();
			LogUtil2.debug(TAG, "aliceStart sSession = " + sSession + " thread = " + thread);
			modelLoadBegine = System.currentTimeMillis();
			// Missing key defaults to true. bundle must not be null: getBoolean is called on it
			// directly.
			boolean usePar = bundle.getBoolean("parFileLoad", true);
			nativeStart(nativeObj, this, bundle, usePar);
			// mPaused is cleared on every start, so a pause left over from a previous run does
			// not keep aliceDrawFrame skipping frames.
			mPaused.set(false);
        } else {
        	LogUtil2.error(TAG, "aliceStart error mPlaying = " + mPlaying + " mInit = " + mInit);
        }
    }

    /**
     * Native stop runs only on the render thread and only when playing; off that thread the
     * first-frame flag and play state stay as they were. The load timer and frame timer are reset,
     * and onStopped is notified, in every case.
     */
    void aliceStop(Observer onStopped) {
        LogUtil2.debug(TAG, "aliceStop  start ");
        boolean stopped = false;
		if (checkRenderThread()) {
			mFirstFrameShow = false;
			if (isPlaying()) {
				nativeStop(nativeObj);
				// A new session makes every JsContext from this run stale, so onResult drops their
				// late replies.
				sSession++;
				mPlaying.set(false);
				stopped = true;
			} else {
				LogUtil2.warn(TAG, "aliceStop already");
			}
		}
		modelLoadBegine = 0;
		mAverageTimeHelper.reset();
		LogUtil2.debug(TAG, "aliceStop  nativeStoped = " + stopped + " observer = " + onStopped);
		if (onStopped != null) {
			// The second argument tells the observer whether this call really stopped native
			// playback; the Observable argument is always null.
			onStopped.update(null, stopped);
		}
    }

	/**
	 * Starts a new session with no surface, thread or state checks; mRenderThreadId is left
	 * unchanged.
	 */
	void aliceStartWithOutBundle() {
		sSession++;
		LogUtil2.debug(TAG, "aliceStartWithOutBundle sSession = " + sSession);
		nativeStartWithOutBundle(this);
	}

	/**
	 * Does not change sSession or any flag; it only forwards to native code.
	 */
	void aliceStopWithOutBundle() {
		LogUtil2.debug(TAG, "aliceStopWithOutBundle sSession = " + sSession);
		nativeStopWithOutBundle();
	}

    /**
     * Draws one frame only on the render thread while playing and not paused, and returns whether
     * a frame was drawn. Each skipped call logs a warning, so a caller that polls before the
     * engine reports playing logs once per frame.
     */
    boolean aliceDrawFrame() {
        boolean drawFrameSucc = false;
        if (checkRenderThread() && isPlaying() && !isPaused()) {
            mAverageTimeHelper.start();
            drawFrame(nativeObj,mIsGLFINISH);
            mAverageTimeHelper.stop();
            drawFrameSucc = true;
        } else {
        	LogUtil2.warn(TAG, "aliceDrawFrame false");
        }
        return drawFrameSucc;
    }

    /**
     * Runs only when playing and not already paused, so repeat calls do not reach native code
     * twice.
     */
    void alicePause() {
        LogUtil2.debug(TAG, "alicePause  mPlaying = " + mPlaying + " mPaused = " + mPaused);
        if (isPlaying() && !isPaused()) {
            nativePause(nativeObj);
            mPaused.set(true);
        }
    }

    /**
     * Mirror of alicePause: calls native resume only from the paused state and then clears the
     * flag so drawing continues.
     */
    void aliceResume() {
        LogUtil2.debug(TAG, "aliceResume  mPlaying = " + mPlaying + " mPaused = " + mPaused);
        if (isPlaying() && isPaused()) {
            nativeResume(nativeObj);
            mPaused.set(false);
        }
    }

    /**
     * Unlike alicePlayAnim, this skips the pause check and runs while paused.
     */
    void alicePlayDefaultAnim(int repeat) {
        if (isPlaying()) {
            LogUtil2.debug(TAG, "alicePlayDefaultAnim repeat = " + repeat);
            nativePlayDefaultAnim(nativeObj, repeat);
        }
    }

    void alicePlayAnim(String animName, int repeat, float speed, float blendWeight) {
        LogUtil2.debug(TAG, "alicePlayAnim  mPlaying = " + mPlaying + " mPaused = " + mPaused);
        if (isPlaying() && !isPaused()) {
            // A null or empty name falls back to the default animation with the same repeat count;
            // speed and blendWeight are then not used.
            if(TextUtils.isEmpty(animName)) {
                nativePlayDefaultAnim(nativeObj, repeat);
            }else {
                nativePlay(nativeObj, animName, repeat,speed,blendWeight);
            }
        }
    }

    /**
     * This and the transform and gesture methods below drop the call unless isShowing is true,
     * that is, until the first frame has been reported.
     */
    void aliceScale(float scale) {
        if (isShowing()) {
        	LogUtil2.debug(TAG, String.format("scale:%.5f", scale));
            nativeScale(nativeObj, scale);
        }
    }

    void aliceRotate(float rotateX, float rotateY, float rotateZ) {
        if (isShowing()) {
        	LogUtil2.debug(TAG, String.format("aliceRotate %s %s %S", rotateX, rotateY, rotateZ));
            nativeRotate(nativeObj, rotateX, rotateY, rotateZ);
        }
    }

    /**
     * Both deltas are scaled by 0.1 and the y delta is negated before native code gets them. For
     * example, dx 20 and dy 30 become 2.0 and -3.0; scale is passed unchanged.
     */
    void aliceMove(float moveDxInDp, float moveDyInDp, float scale) {

        if (isShowing()) {
            float xFactor = 0.1f;
            float yFactor = 0.1f;
			LogUtil2.debug(TAG, "aliceMove " + moveDxInDp + " " + moveDyInDp);
            nativeMove(nativeObj, moveDxInDp * xFactor, -moveDyInDp * yFactor, scale);
        }
    }

    void aliceOnGesture(int gestureType, float value, float velocity, float duration) {

        if (isShowing()) {
            nativeGesture(nativeObj, gestureType, value, velocity, duration);
        }
    }

    void aliceTransformCoordCV(float[] pt) {
        if (isShowing()) {
            nativeTransform(nativeObj, pt);
        }
    }

    void aliceTransformCoordGL(float[] pt) {
        if (isShowing()) {
            nativeTransformMatrix(nativeObj, pt);
        }
    }

    /**
     * Only a 16-element array, a 4x4 matrix, is forwarded; any other length or null is dropped
     * without a log.
     */
    void aliceTransformSlam(float[] pt) {
        if (isShowing() && pt != null && pt.length == 16) {
            nativeSlamTransform(nativeObj, pt);
        }
    }

    void alice2DTransform(String nodeName, float x, float y, float width, float height, boolean horizontal) {
        if (isShowing()) {
            nativeSet2DTransform(nativeObj, nodeName, x, y, width, height, horizontal);
        }
    }

    /**
     * Same 16-element rule as aliceTransformSlam; nodeName and mode are passed through unchecked.
     */
    void aliceSetModelTransform(float[] m, String nodeName, int mode) {
        if (isShowing() && m != null && m.length == 16) {
            nativeSetModelTransform(nativeObj, m, nodeName, mode);
        }
    }

    /**
     * Returns whatever array native code returns, or null when not showing.
     */
    float[] aliceHitPlane(int px, int py, int w, float h, float dx, float dy, float[] params) {

        // A params array that is not 16 long is only logged; the call continues and still passes
        // it to native code.
        if (!(params != null && params.length == 16)) {
            LogUtil2.error(TAG, "aliceHitPlane MATRIX error");
        }
        boolean showing = isShowing();
        LogUtil2.debug(TAG, "aliceHitPlane x = " + px + " y = " + py + " planeDistance = " + dy + " maxDistance = " + dx + " isShowing = " + showing);
        return showing ? nativeHitPlane(nativeObj, px, py, w, h, dx, dy, params) : null;
    }

    /**
     * Null until the first frame is shown.
     */
    String getAliceDefaultModelId() {
        return isShowing() ? nativeDefaultModelId(nativeObj) : null;
    }

    /**
     * A bad matrix is only logged, as in aliceHitPlane; forwarding still depends only on
     * isShowing.
     */
    void aliceInitRealPlaneParam(float distance, float[] matrix) {
        if (!(matrix != null && matrix.length == 16)) {
            LogUtil2.error(TAG, "aliceInitRealPlaneParam MATRIX error");
        }
        boolean showing = isShowing();
        LogUtil2.debug(TAG, "aliceInitRealPlaneParam");
        if (showing) {
            nativeInitRealPlaneParam(nativeObj, distance, matrix);
        }
    }

    void aliceSetEnvironmentTexturingUpdate(String nodeName, boolean enable) {
        LogUtil2.debug(TAG, "aliceSetEnvironmentTexturingUpdate nodeId = " + nodeName + " enbale = " + enable);
        if (isShowing()) {
            nativeSetEnvironmentTexturingUpdate(nativeObj, nodeName, enable);
        }
    }

    /**
     * This and aliceSetMarkerSize check only isPlaying, so they act before the first frame is
     * shown.
     */
    void aliceResetCamera(boolean resetAll, int duration) {
        if (isPlaying()) {
            nativeResetCamera(nativeObj, resetAll, duration);
        }
    }

    void aliceSetMarkerSize(int width) {
        if (isPlaying()) {
            nativeSetMarkerSize(nativeObj, width);
        }
    }

    /**
     * Forwards with no state check at all, so it reaches native code even before attach or after
     * stop.
     */
    void aliceExecuteJsData(String jsData) {
        nativeExecuteJsData(nativeObj, jsData);
    }

    /**
     * Returns 0 when not playing.
     */
    float getAliceMarkerSize() {

        return isPlaying() ? nativeGetMarkerSize(nativeObj) : 0.0f;
    }

    /**
     * Float.MAX_VALUE stands for unknown: it is returned when not playing or when the native call
     * throws, which is caught and logged.
     */
    float getAliceDefCamDistance() {
        float defCamDistance = Float.MAX_VALUE;
        try {
            if (isPlaying()) {
                defCamDistance = nativeGetDefCamDistance(nativeObj);
            }
        } catch (Throwable ex) {
        	LogUtil2.logThrowable(TAG, "getAliceDefCamDistance error", ex);
        }
        return defCamDistance;
    }

    /**
     * Uses the same Float.MAX_VALUE fallback as getAliceDefCamDistance, but gates on isShowing and
     * does not catch native exceptions.
     */
    float getAliceDefModelSize() {
        return isShowing() ? nativeGetDefModelSize(nativeObj) : Float.MAX_VALUE;
    }

	/**
	 * Null when not showing or when the native call throws.
	 */
	float[] getAliceCurrentMatrix() {
		float[] matrix = null;
		try {
			if (isShowing()) {
				matrix = nativeGetCurrentMatrix(nativeObj);
			}
		} catch (Throwable e) {
			LogUtil2.logThrowable(TAG, "getAliceCurrentMatrix error", e);
		}
		return matrix;
	}

    float[] getAliceCurrentRotation() {
        return isShowing() ? nativeGetCurrentRotation(nativeObj) : null;
    }

    /**
     * False when not showing, without calling native code.
     */
    boolean getAliceModelVisible(float margin) {
        return isShowing() && nativeModelVisible(nativeObj, margin);
    }

    /**
     * This group through getAliceIsNodeVisiableInScreen checks only isPlaying, so it works before
     * the first frame; each returns false or does nothing when not playing.
     */
    boolean aliceSetNodeVisible(String nodeName, boolean enable) {
        return isPlaying() ? nativeSetVisible(nativeObj, nodeName, enable) : false;
    }

    void setBillboard(String nodeName, boolean set) {
        if (isPlaying())
        nativeSetBillboard(nativeObj, nodeName, set);
    }

    void setStatic(String nodeName, boolean set) {
        if (isPlaying())
        nativeSetStatic(nativeObj, nodeName, set);
    }

    void setFixed(String nodeName, boolean set) {
        if (isPlaying())
        nativeSetFixed(nativeObj, nodeName, set);
    }

    boolean isVisible(String nodeId){
        return isPlaying() ? nativeIsVisible(nativeObj, nodeId) : false;
    }

    boolean getAliceIsNodeVisiableInScreen(String nodeId) {
        return isPlaying() && nativeIsNodeVisiableInScreen(nativeObj, nodeId);
    }

    /**
     * True only after native code reports playing and the first frame; most scene-editing calls
     * depend on it. In renderer mode each false result is logged as an error.
     */
    boolean isShowing() {
        boolean showing = isPlaying() && mFirstFrameShow;
        if (!showing && isRendererMode) {
        	LogUtil2.error(TAG, "isShowing false");
        }
        return showing;
    }

    /**
     * js相关.
     */
    void setJSSupport(IJSSupport iJSSupport) {
    	// Each call replaces the previous handler; passing null clears it in effect, since the
    	// reference then yields null.
    	LogUtil2.debug(TAG, "syncSetJSSupport iJSSupport = " + iJSSupport);
        mIJSSupportRef = new WeakReference<IJSSupport>(iJSSupport);
    }

    /**
     * Handler used by both tiny bridge methods, and its presence also lets onResult answer while
     * not playing.
     */
    void setTinyAPPJSSupport(EmbedJsHandler ITinyAppJSSupport) {
		LogUtil2.debug(TAG, "setTinyAPPJSSupport iJSSupport = " + ITinyAppJSSupport);
        mITinyAppJSSupportRef = new WeakReference<EmbedJsHandler>(ITinyAppJSSupport);
    }

    void setAnt3DCallBack(IGameListener ant3DListener) {
    	LogUtil2.debug(TAG, "setAnt3DCallBack ant3DCallBack = " + ant3DListener);
        this.mAnt3DCallBack = ant3DListener;
    }

    /**
     * Camera 复位.
     */
    void setCameraResetCallBack(CameraResetCallBack callback) {
    	LogUtil2.debug(TAG, "setCameraResetCallBack cameraResetCallBack = " + callback);
        this.mResetCallback = callback;
    }

    /**
     * Native code fills the caller's list; the list is left untouched when not playing.
     */
    void getAliceAnimationClips(List<String> list) {
        if (isPlaying()) {
        nativeGetAnimationClips(nativeObj, list);
        }
    }

    /**
     * This and the setters down to aliceLoadNode forward only while isShowing is true; otherwise
     * they silently do nothing or return null, false or 0.
     */
    String getAliceNodePick(float x, float y) {
        return isShowing() ? nativeNodePick(nativeObj, x, y) : null;
    }

    void aliceSetNodeTexture(String nodeName, String path, int index) {
        if (isShowing())
        nativeSetNodeTexture(nativeObj, nodeName, path, index);
    }

    void aliceRemoveTextureCache(String path) {
        if (isShowing())
        nativeRemoveTextureCache(nativeObj, path);
    }

    void aliceNodeScale(String nodeName, float x, float y, float z, boolean local) {
        if (isShowing())
        nativeNodeScale(nativeObj, nodeName, x, y, z, local);
    }

    void aliceNodeTranslate(String nodeName, float x, float y, float z, boolean local) {
        if (isShowing())
        nativeNodeTranslate(nativeObj, nodeName, x, y, z, local);
    }

    void aliceNodeRotate(String nodeName, float x, float y, float z, boolean local) {
        if (isShowing())
        nativeNodeRotate(nativeObj, nodeName, x, y, z, local);
    }

    void alicePausePlayAnim(String animName) {
        if (isShowing())
        nativePausePlay(nativeObj, animName);
    }

    void aliceStopPlayAnim(String animName) {
        if (isShowing())
        nativeStopPlay(nativeObj, animName);
    }

    void aliceParticleEmit(String nodeName, boolean enable) {
        if (isShowing())
        nativeParticleEmit(nativeObj, nodeName, enable);
    }

    void aliceSetNodePosition(String nodeName, float x, float y, float z, boolean local) {
        if (isShowing())
        nativeSetNodePosition(nativeObj, nodeName, x, y, z, local);
    }

    void aliceSetNodeFaceTrack(String nodeName, boolean enable) {
        if (isShowing())
        nativeSetNodeFaceTrack(nativeObj, nodeName, enable);
    }

    void aliceModulateAlpha(String nodeName, float alpha, int index) {
        if (isShowing())
        nativeModulateAlpha(nativeObj, nodeName, alpha, index);
    }

    void aliceModulateColor(String nodeName, float red, float green, float blue, float alpha, int index) {
        if (isShowing())
        nativeModulateColor(nativeObj, nodeName, red, green, blue, alpha, index);
    }

    void aliceScaleScene(float scalex, float scaley, float scalez) {
        if (isShowing())
        nativeScaleScene(nativeObj, scalex, scaley, scalez);
    }

    void aliceSetLightAmbientColor(float red, float green, float blue) {
        if (isShowing())
        nativeSetLightAmbientColor(nativeObj, red, green, blue);
    }

    void aliceSetLightColor(String node, float red, float green, float blue) {
        if (isShowing())
        nativeSetLightColor(nativeObj, node, red, green, blue);
    }

    void aliceSetLightRange(String node, float value) {
        if (isShowing())
        nativeSetLightRange(nativeObj, node, value);
    }

    void aliceSetLightInnerAngle(String node, float value) {
        if (isShowing())
        nativeSetLightInnerAngle(nativeObj, node, value);
    }

    void aliceSetLightOuterAngle(String node, float value) {
        if (isShowing())
        nativeSetLightOuterAngle(nativeObj, node, value);
    }

    void aliceEnableGuidePlane(boolean enable) {
        if (isShowing())
        nativeEnableGuidePlane(nativeObj, enable);
    }

    void aliceSetGuidePlaneLineColor(float red, float green, float blue, float alpha) {
        if (isShowing())
        nativeSetGuidePlaneLineColor(nativeObj, red, green, blue, alpha);
    }

    void aliceSetGuidePlanePlaneColor(float red, float green, float blue, float alpha) {
        if (isShowing())
        nativeSetGuidePlanePlaneColor(nativeObj, red, green, blue, alpha);
    }

    void aliceSetGuidePlaneScale(float value) {
        if (isShowing())
        nativeSetGuidePlaneScale(nativeObj, value);
    }

    void aliceBindGuidePlaneNodeId(String nodeName) {
        if (isShowing())
        nativeBindGuidePlaneNodeId(nativeObj, nodeName);
    }

    /**
     * Unlike aliceSetNodeVisible and isVisible, this check requires the first frame.
     */
    boolean aliceIsNodeVisible(String nodeName) {
        return isShowing() ? nativeIsNodeVisible(nativeObj, nodeName) : false;
    }

    void aliceSetNodeBillboard(String nodeName, boolean enable) {
        if (isShowing())
        nativeSetNodeBillboard(nativeObj, nodeName, enable);
    }

    void aliceSetNodeStatic(String nodeName, boolean enable) {
        if (isShowing())
        nativeSetNodeStatic(nativeObj, nodeName, enable);
    }

    void aliceCreateAnimation(String animId, String nodeId, int property, int keyFrameLength, int[] keyFrame, float[] values, int interpolation) {
        if (isShowing())
        nativeCreateAnimation(nativeObj, animId, nodeId, property, keyFrameLength, keyFrame, values, interpolation);
    }

    void aliceCreateAnimationClip(String name, String anim, int start, int end) {
        if (isShowing())
        nativeCreateAnimationClip(nativeObj, name, anim, start, end);
    }

    void aliceSetAnimationAdditiveBlending(String targetNode, int type, float[] dataArray) {
        if (isShowing())
        nativeSetAnimationAdditiveBlending(nativeObj, targetNode, type, dataArray);
    }

    void aliceClearAnimationAdditiveBlending(String targetNode) {
        if (isShowing())
        nativeClearAnimationAdditiveBlending(nativeObj, targetNode);
    }

    void aliceCrossFadeAnimation(String animClipFrom, String animClipTo, float step) {
        if (isShowing())
        nativeCrossFadeAnimation(nativeObj, animClipFrom, animClipTo, step);
    }

    void aliceLoadAnimation(String path) {
        if (isShowing())
        nativeLoadAnimation(nativeObj, path);
    }

    /**
     * Returns 0 frames per second before the first frame.
     */
    long getAliceEngineFPS() {
        return isShowing() ? nativeGetEngineFPS(nativeObj) : 0;
    }

    float[] getNodePosition(String nodeName, boolean isWorldPosition) {
        return isShowing() ? nativeGetNodePosition(nativeObj, nodeName, isWorldPosition) : null;
    }

    float[] getNodeRotation(String nodeName) {
        return isShowing() ? nativeGetNodeRotation(nativeObj, nodeName): null;
    }

    float[] getNodeScale(String nodeName) {
        return isShowing() ? nativeGetNodeScale(nativeObj, nodeName): null;
    }

    /**
     * When not showing, the input array itself is returned, not a copy.
     */
    float[] getAliceMirrorMatrix(float[] matrixIn) {
        return isShowing() ? nativeMirrorMatrix(nativeObj, matrixIn) : matrixIn;
    }

    /**
     * These three use isPlaying, so they answer before the first frame.
     */
    int[] getAliceTextureByNode(String nodeID) {
        return isPlaying() ? nativeGetTextureByNode(nativeObj, nodeID) : null;
    }

    String getAliceFullPath(String file) {
        return isPlaying() ? nativeGetFullPath(nativeObj, file) : null;
    }

    String getProperty(String key, String value) {
        return isPlaying() ? nativeGetProperty(nativeObj, key, value) : null;
    }

    String[] getAliceFaceTrackNodes() {
        return isShowing() ? nativeGetFaceTrackNodes(nativeObj) : null;
    }

    float[] aliceCoordTransform(float x, float y, float z, boolean rotate) {
        return isShowing() ? nativeCoordTransform(nativeObj, x, y, z, rotate) : null;
    }

    void aliceLoadNode(String nodeName, String sceneUrl, String type) {
        if (isShowing())
        nativeLoadNode(nativeObj, nodeName, sceneUrl, type);
    }

    /**
     * A null or empty path is ignored. A trailing slash is added when missing, so "models/a" is
     * registered as "models/a/"; aliceRemoveResSearchPath applies the same rule so the two strings
     * match.
     */
    void aliceAddResSearchPath(String path) {
        if (isShowing() && !TextUtils.isEmpty(path)) {
            String dirPath = path;
            if (!path.endsWith("/")) {
                dirPath += "/";
            }
            nativeAddResSearchPath(nativeObj, dirPath);
        }
    }

    void aliceRemoveResSearchPath(String path) {
        if (isShowing() && !TextUtils.isEmpty(path)) {
            String dirPath = path;
            if (!path.endsWith("/")) {
                dirPath += "/";
            }
            nativeRemoveResSearchPath(nativeObj, dirPath);
        }
    }
	/**
	 * java层面定义的JS Bridge 桥接方法。
	 */
    @Override
	public void jsBridgeToJavaStub(String method, String params, long callbackContext) {
		try {
            // Records the calling thread so onResult can warn when the reply arrives on a
            // different thread.
            mJSCallThreadId = Thread.currentThread().getId();
            LogUtil2.debug(TAG, "jsBridgeToJavaStub method:" + method + " params:" + params + " context:" + callbackContext);
            IJSSupport iJSSupport = mIJSSupportRef == null?null:mIJSSupportRef.get();
            if (iJSSupport != null) {
            	// The native callback id is bound to the current session; onResult answers only
            	// while sSession still equals that value.
            	JsContext context = new JsContext(callbackContext, sSession);
            	iJSSupport.callFromJS(method, params,context,this);
            }else {
            	LogUtil2.warn(TAG,"jsBridgeToJavaStub : IJSBridge support is not set");
            }
        } catch (Throwable ex) {
            // Every Throwable is caught and logged so no Java exception leaves a call that came
            // from native code.
            LogUtil2.logThrowable(TAG, "jni to java exception", ex);
        }
    }

	/**
	 * JS 返回方法
	 */
    @Override
    public void onResult(String method,String args,JsContext jsContext){
        // Replies are sent only while playing, or while a tiny handler is alive, and only with a
        // non-null context.
        LogUtil2.debug(TAG, "onResult, result:"+method+", info:"+args+", session:"+sSession);
        Thread callBackThread = Thread.currentThread();
        // A mismatched thread is only logged; the reply is still delivered.
        if(callBackThread.getId() != mJSCallThreadId && mJSCallThreadId !=0){
        	LogUtil2.warn(TAG,"onResult Thread warning, mJSCallThreadId = " + mJSCallThreadId + " callBackThread = " + callBackThread);
        }
        boolean tinyValid = mITinyAppJSSupportRef != null && mITinyAppJSSupportRef.get() != null;
        if ((isPlaying() || tinyValid) && jsContext != null) {
        	// The context is marked -1 once answered, so each context delivers at most one reply.
        	// For example, a context made in session 3 is answered once; a second reply, or one
        	// sent after a stop moved sSession to 4, is logged and dropped.
        	if (jsContext.session!=-1L && jsContext.session == sSession){
        		jsContext.session = -1;
        		// Null method or args are sent to native code as empty strings.
        		nativeCallBackToJS(method == null?"":method,args ==null?"":args, jsContext.context);
        	}else{
        		LogUtil2.error(TAG,"error call onResult! curr session:"+sSession+", context.session:"+jsContext.session);
        	}
        }
    }

    /**
     * Same flow as jsBridgeToJavaStub, but with the tiny handler; its reply also comes back
     * through onResult.
     */
    public void tinyJsBridgeToJavaWithCallBack(String method,String args,long callbackID){
        try {
        	mJSCallThreadId = Thread.currentThread().getId();
        	LogUtil2.debug(TAG, "tinyJsBridgeToJavaWithCallBack method:" + method + " params:" + args + " context:" + callbackID+" session:"+sSession);
        	EmbedJsHandler tinyJSBridge = mITinyAppJSSupportRef== null?null:mITinyAppJSSupportRef.get();
            if (tinyJSBridge!=null) {
            	JsContext context = new JsContext(callbackID, sSession);
            	tinyJSBridge.callFromJS(method, args, context, this);
            }else {
            	LogUtil2.warn(TAG,"tinyJsBridgeToJavaWithCallBack: ITinyAppJSSupport is not set");
            }
        } catch (Throwable ex) {
        	LogUtil2.logThrowable(TAG, "jni to java exception", ex);
        }
    }

    /**
     * Synchronous variant that returns the handler's int result, or 0 when no handler is alive or
     * the call throws.
     */
    public int tinyJsBridgeToJava(String method, String args){
        try {
        	mJSCallThreadId = Thread.currentThread().getId();
        	LogUtil2.debug(TAG, "tinyJsBridgeToJava method:"+method);
        	EmbedJsHandler tinyJSBridge = mITinyAppJSSupportRef== null?null:mITinyAppJSSupportRef.get();
        	if (tinyJSBridge!=null) {
        		return tinyJSBridge.callFromJS(method, args);
        	}else {
        		LogUtil2.warn(TAG,"tinyJsBridgeToJava: ITinyAppJSSupport is not set");
        		return 0;
        	}
        } catch (Throwable ex) {
        	LogUtil2.logThrowable(TAG, "jni to java exception", ex);
        	return 0;
        }
    }

    /**
     * Track mode changes are forwarded only after the first frame.
     */
    void aliceOnTrackChange(int trackMode) {

        if (isShowing()) {
        	LogUtil2.debug(TAG, "aliceOnTrackChange trackMode = " + trackMode);
            nativeonTrackChange(nativeObj, trackMode);
        }
    }

    void aliceOnJsEvent(String eventName, String extra) {

        if (isShowing()) {
        	LogUtil2.debug(TAG, "aliceOnJsEvent eventName = " + eventName + " extra = " + extra);
            nativeOnEvent(nativeObj, eventName, extra);
        }
    }

    /**
     * Needs an attached surface, playing state and the render thread; otherwise it logs and
     * returns null.
     */
    String aliceGetDeviceInfo(){
        String deviceInfo = null;
        if(mInit.get() && isPlaying()){
            if(checkRenderThread()){
                deviceInfo = nativeGetDeviceInfo(nativeObj);
            }else{
            	LogUtil2.warn(TAG,"aliceGetDeviceInfo failed, must call from rendering thread.");
            }
        } else {
        	LogUtil2.warn(TAG,"aliceGetDeviceInfo error mPlaying = " + mPlaying + " mInit = " + mInit);
        }

        return deviceInfo;
    }

    /**
     * Unlike aliceGetDeviceInfo, no render-thread check is made.
     */
    String aliceGetPipeLinesInfo(){
        String pipeLineInfo = null;
        if (mInit.get() && isPlaying()) {
            pipeLineInfo = nativeGetPipeLinesInfo(nativeObj);
        } else {
        	LogUtil2.warn(TAG, "aliceGetPipeLinesInfo failed.");
        }
        return pipeLineInfo;
    }

    /**
     * In renderer mode each false result logs an error, so frequent polling before start produces
     * many log lines.
     */
    boolean isPlaying() {
        boolean playing = mPlaying.get();
        if (!playing && isRendererMode) {
            LogUtil2.error(TAG, "isPlaying = " + playing);
        }
        return playing;
    }

    private boolean isPaused() {
        return mPaused.get();
    }

    // call from native
	void setIsPlaying(boolean playing) {
		// The only place mPlaying becomes true; the value comes from native code after aliceStart.
		// Errors are logged, never thrown back to native code.
		try {
			LogUtil2.debug(TAG, "setIsPlaying from native isPlaying = " + playing);
			mPlaying.set(playing);
		} catch (Throwable ex) {
			LogUtil2.logThrowable(TAG, "jni to java exception", ex);
		}
	}

	// call from native
	Ant3DFileDescriptor onFileLoad(String sourceAssets,String filePath) {

		// Asks the listener to open the file and returns its descriptor, or null when no listener
		// is set or loading throws.
		Ant3DFileDescriptor fileDescriptor = null;
		try {
			if (mAnt3DCallBack != null) {
				fileDescriptor = mAnt3DCallBack.loadFile(sourceAssets,filePath);
			} else {
				LogUtil2.warn(TAG, "onFileLoad filePath = " + sourceAssets);
			}
		} catch (Throwable ex) {
			LogUtil2.logThrowable(TAG, "jni to java exception", ex);
		}
		return fileDescriptor;
	}

	// call from native
	void nativeToJavaStub(String method, String params) {
		// Handles events by name: some update state or report load results, and the others go to
		// the matching listener callback. Every event, known or not, is then also passed to
		// onEvent. A null method makes the switch throw, which the catch logs.
		try {

			LogUtil2.info(TAG, "nativeToJavaStub call back, event: " + method + ", param: " + params
					+ " hasCallback = " + (mAnt3DCallBack != null));


			switch (method) {
			case ON_FINISH_RESET_CAMERA:
				if (mResetCallback != null) {
					mResetCallback.onResetFinished(params);
				}
				break;
			case ON_FIRST_FRAME:

				// Setting this first makes isShowing true before the listener runs, so the
				// listener can already use the gated methods.
				mFirstFrameShow = true;
				LogUtil2.info(TAG, "mFirstFrameShow = true done callBack = " + mAnt3DCallBack);
				if (mAnt3DCallBack != null) {
					mAnt3DCallBack.onFirstFrame();
				}
				// Load time is measured from modelLoadBegine, set in aliceStart, and the first
				// frame also reports a successful init (0).
				LoadReporter.reportLoadTime(System.currentTimeMillis() - modelLoadBegine, null);
				LoadReporter.reportInitResult(0);
				break;
			case ON_END_ANIMATION:
				if (mAnt3DCallBack != null) {
					mAnt3DCallBack.onAnimationEnd(params);
				}
				break;
			case ON_BEGIN_ANIMATION:
				if (mAnt3DCallBack != null) {
					mAnt3DCallBack.onAnimationBegin(params);
				}
				break;
			case ON_INIT_ERROR:
				if (mAnt3DCallBack != null) {
					mAnt3DCallBack.onInitError(params);
				}
				// Init failure is reported as -1, whereas a failing shareEGLContext reports -2.
				LoadReporter.reportInitResult(-1);
				break;
			case ON_NODE_CLICK:
				if (mAnt3DCallBack != null) {
					mAnt3DCallBack.onNodeClick(params);
				}
				break;
			case ON_LOAD_MODEL:
				LoadReporter.reportLoadTime(System.currentTimeMillis() - modelLoadBegine, params);
				break;
			case ON_LOAD_HEVC:
				LoadReporter.reportHevcLoad(params);
				break;
			default:
				LogUtil2.warn(TAG, "nativeToJavaStub get unknow callback");
				break;
			}
			if (mAnt3DCallBack != null) {
				mAnt3DCallBack.onEvent(method, params);
			}
		} catch (Throwable ex) {
			LogUtil2.logThrowable(TAG, "jni to java exception", ex);
		}
	}

	// call from native
	static void nativeLog(int level, byte[] buf) {
		// 避免在 native 线程出现未预期的业务开发 Throwable
		try {
			// Native code passes UTF-8 bytes; levels other than 1, 2 and 3 are decoded but not
			// logged.
			String msg = new String(buf, "utf-8");
			switch (level) {
			case LOG_ERROR:
				LogUtil2.error(nativeTag, msg);
				break;
			case LOG_INFO:
				LogUtil2.info(nativeTag, msg);
				break;
			case LOG_WARN:
				LogUtil2.warn(nativeTag, msg);
			default:
				break;
			}
		} catch (Throwable t) {
			// ignore
		}
	}
}
