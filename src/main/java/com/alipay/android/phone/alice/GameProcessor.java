/*
 * Runs a 3D/AR engine on one dedicated "AR3D_GameThread" and gives the rest of the app a single
 * process-wide entry point to it. Most alice* calls turn their arguments into a Message or a Task
 * and post it to RenderHandler, which calls AliceManager on that thread. Getter methods instead
 * call AliceManager directly on the caller's thread and return fixed fallbacks when no manager
 * exists. The java* methods forward engine requests to the video and audio plugins, the tracker,
 * DetectionEngine and the speech-to-animation manager, logging any Throwable instead of rethrowing
 * it. Calls must come in this order: getInstance, init, surface attach, start, frame requests,
 * then stop or detach; a detach with release ends the thread and clears the singleton.
 */
package com.alipay.android.phone.alice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.alice.internal.CameraResetCallBack;
import com.alipay.android.phone.alice.internal.IGameListener;
import com.alipay.android.phone.config.ArFeature;
import com.alipay.android.phone.config.ConfigReader;
import com.alipay.android.phone.config.ConfigSwitch;
import com.alipay.android.phone.plugin.impl.AudioPluginManager;
import com.alipay.android.phone.plugin.impl.BitmapNodePlugin;
import com.alipay.android.phone.plugin.impl.EnvironmentTexturingPlugin;
import com.alipay.android.phone.plugin.impl.TextNodePlugin;
import com.alipay.android.phone.plugin.impl.VideoPluginManager;
import com.alipay.android.phone.render.PerfChecker;
import com.alipay.android.phone.render.RenderState;
import com.alipay.android.phone.report.LoadReporter;
import com.alipay.android.phone.tex2d.mesh.Mesh;
import com.alipay.android.phone.track.DetectListener;
import com.alipay.android.phone.track.DetectionEngine;
import com.alipay.android.phone.track.TrackerCallBack;
import com.alipay.android.phone.util.FpsCounter;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.util.TimeStatistics;
import com.alipay.android.phone.wallet.ant3d.component.SpeechToAnimationManager;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DConfig2;
import com.alipay.android.phone.wallet.ant3d.widget.EngineFileLoader;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class GameProcessor implements DetectListener {
    private static final String TAG = "GameProcessor";

    /**
     * Marker placed in arg1 of a MSG_STOP message, not in what. handleStop compares arg1 with it
     * to decide whether stopping must also release the engine, count down mReleaseLatch and quit
     * the render thread.
     */
    private static final int STOP_WITH_RELEASE = 100;
    /**
     * Message what codes. Each one has its own case in RenderHandler.handleMessage. A new code
     * needs both a sender and a case there, because the switch has no default and an unknown code
     * is silently ignored.
     */
    private static final int MSG_ATTACH_SURFACE = 101;
    private static final int MSG_START = 103;
    private static final int MSG_STOP = 104;
    private static final int MSG_DRAW_FRAME = 105;
    private static final int MSG_PAUSE = 106;
    private static final int MSG_RESUME = 107;
    private static final int MSG_PLAY_DEFAULT_ANIM = 108;
    private static final int MSG_PLAY_ANIM = 109;
    private static final int MSG_TRANSFORM_COORDCV = 110;
    private static final int MSG_TRANSFORM_COORDGL = 111;
    private static final int MSG_TRANSFORM_SLAM = 112;
    private static final int MSG_SCALE = 113;
    private static final int MSG_ROTATE = 114;
    private static final int MSG_MOVE = 115;
    private static final int MSG_ON_GUSTURE = 116;
    private static final int MSG_ON_JS_EVENT = 117;
    private static final int MSG_ON_TRACK_CHANGE = 118;
    private static final int MSG_RESET_CAMERA = 119;
    private static final int MSG_SET_MODEL_TRANSFORM = 120;
    private static final int MSG_SET_MARKER_SIZE = 121;
    private static final int MSG_SET_2D_TRANSFROM = 122;
    private static final int MSG_PAUSE_PLAY_ANIM = 123;
    private static final int MSG_STOP_PLAY_ANIM = 124;
    private static final int MSG_REMOVE_TEXTURE = 125;
    private static final int MSG_PARTICLE_EMIT = 126;
    private static final int MSG_LOAD_NODE = 127;
    private static final int MSG_RUN_JS_DATA = 128;
    private static final int MSG_SET_NODE_TEXTURE = 129;
    private static final int MSG_SET_NODE_BITMAP = 130;
    private static final int MSG_SET_NODE_HTML_TEXT = 131;
    private static final int MSG_ADD_RESSEARCH_PATH = 133;
    private static final int MSG_REMOVE_RESSEARCH_PATH = 134;
    private static final int MSG_INIT_REAL_PLANE_PARAM = 135;

    /**
     * Bundle keys shared by the senders and the RenderHandler readers. A key must be spelled the
     * same on both sides, or the reader gets the Bundle default (null, 0 or false) instead of the
     * value.
     */
    private static final String ANIM_PATH = "ANIM_PATH";
    private static final String SCENE_PATH = "SCENE_PATH";
    private static final String NODE_ID = "NODE_ID";
    private static final String MATRIX = "MATRIX";
    private static final String NAME = "NAME";
    private static final String EXTRA = "EXTRA";
    private static final String CS_TYPE = "CS_TYPE";
    private static final String IS_MIRROR = "IS_MIRROR";
    private static final String LEFT = "LEFT";
    private static final String BOTTOM = "BOTTOM";
    private static final String RIGHT = "RIGHT";
    private static final String TOP = "TOP";
    private static final String ENABLE = "ENABLE";
    private static final String IMAGE_PATH = "IMAGE_PATH";
    private static final String BITMAP = "BITMAP";
    private static final String MESH_PART = "MESH_PART";
    private static final String REPEAT_COUNT = "REPEAT_COUNT";
    private static final String CONTENT = "CONTENT";
    private static final String SPEED = "SPEED";
    private static final String BLENDWEIGHT = "BLENDWEIGHT";
    private static final String DISTANCE = "DISTANCE";
    /**
     * Returned by the detector query methods when there is no type or no result, so callers
     * receive a parseable empty JSON object.
     */
    private static final String EMPTYJSON = "{}";
    /**
     * JSON field read from the config string in javaDetectorInfo and javaDetectorScore to select a
     * face, pose or gesture.
     */
    private static final String KEY_ID = "id";
    /**
     * Process-wide singleton, created lazily under the class lock in getInstance. quit sets it
     * back to null, so the next getInstance builds a fresh processor with a new thread, handler
     * and release latch.
     */
    private static GameProcessor instance = null;
    /**
     * One reusable runnable for environment texturing. onRenderCameraSource removes and reposts
     * this same object, so at most one texturing render is ever queued.
     */
    private PluginRenderEvent mPluginRenderEvent = new PluginRenderEvent();
    /**
     * Records the request-to-draw time of each drawn frame, but only while Ant3DConfig2 reports
     * time statistics as enabled.
     */
    private TimeStatistics mTestEventTime = new TimeStatistics("drawTimeCoast", 50);
    private FpsCounter mFPS = new FpsCounter("TAG_GAME_FPS");
    /**
     * Created on the render thread by init's runnable. It stays null until that runnable runs.
     * Until then, queued messages are dropped by handleMessage and getters return their fallbacks.
     */
    AliceManager mAliceMgr;
    /**
     * Count of one, so it opens only once. releaseEngine counts it down and aliceDetachSurface
     * waits on it. Because quit clears the singleton, a later getInstance creates a new processor
     * with a new latch.
     */
    private CountDownLatch mReleaseLatch = new CountDownLatch(1);
    private Context mContext;
    /**
     * Set only in init, when the V8 feature flag is 1. startEngine ANDs it with the start Bundle's
     * V8 switch, so V8 is used only when it was both requested and loaded.
     */
    private boolean mLoadV8JSSucceed = false;
    private HandlerThread mRenderThread;
    private RenderHandler mRenderHandler;
    private RenderListener mGameRenderListener;
    private JavaBridge mJavaBridge;
    private EngineFileLoader mParFileLoader;
    private TrackerCallBack mTracker;
    private VideoPluginManager mVideoPluginManager;
    private AudioPluginManager mAudioPluginManager;
    private EnvironmentTexturingPlugin mETPlugint;
    private TextNodePlugin mTextNodePlugin;
    private BitmapNodePlugin mBitmapNodePlugin;
    private SpeechToAnimationManager mStaManager;
    /**
     * Starts true. drawAndReport sets it false after every frame that actually drew, and
     * markCanStop sets it true again. When AR_UPDATE_GAMESURFACE_IMMEDIATELY is nonzero, stopping
     * waits for this flag.
     */
    private AtomicBoolean mCanStop = new AtomicBoolean(true);
    /**
     * Holds tiny-app JS support that was set before mAliceMgr existed. init's runnable passes it
     * to the manager once the manager has been created.
     */
    private EmbedJsHandler mTinyAppJSSupport = null;
    /**
     * Read on the render thread by onJsEvent. When false, each JS event is also forwarded to
     * JavaBridge.onEvent after the engine has received it.
     */
    private boolean mIsRenderMode = true;
    /**
     * Private, so instances come only from getInstance. The thread and handler are created under
     * the class lock, which quit also holds while clearing them, so callers never see a handler
     * without its thread. The video plugin manager is given the render looper.
     */
    private GameProcessor() {
        long time = System.currentTimeMillis();
        LogUtil2.info(TAG, "create AR3D_GameThread start");
        synchronized (GameProcessor.class) {
            mRenderThread = new HandlerThread("AR3D_GameThread");
            mRenderThread.start();
            mRenderHandler = new RenderHandler(mRenderThread.getLooper());
        }
        mVideoPluginManager = new VideoPluginManager(this, mRenderThread.getLooper());
        mAudioPluginManager = new AudioPluginManager(this);
        mStaManager = new SpeechToAnimationManager();
        LogUtil2.info(TAG, "AR3D_GameThread prepared. time = " + (System.currentTimeMillis() - time));
    }

    /**
     * Synchronized static, so it locks the class object. Two callers racing at startup still get
     * the same instance and only one render thread.
     */
    public synchronized static GameProcessor getInstance() {
        if (null == instance) {
            instance = new GameProcessor();
        }
        return instance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Handler getRenderHandler() {
        return mRenderHandler;
    }

    public SpeechToAnimationManager getStaManager() {
        return mStaManager;
    }

    /**
     * Returns at once. The real work runs on the render thread: it creates or reuses the
     * AliceManager, notifies the listener, optionally loads the V8 engine, and applies any pending
     * tiny-app support. After quit, mRenderHandler is null, so the call only logs and the listener
     * is never called. Messages sent after init are queued behind this runnable, so they find the
     * manager already created.
     */
    public void init(final InitListener listener) {
        LogUtil2.info(TAG, "init mRenderHandler" + mRenderHandler);
        if (mRenderHandler == null) {
            LogUtil2.warn(TAG, "init mRenderHandler null");
            return;
        }

        mRenderHandler.post(new Runnable() {
            @Override
            public final void run() {
                long initStart = System.currentTimeMillis();
                // locks on this runnable itself
                synchronized (this) {
                    // With reuse enabled, a second init keeps the existing manager and its state.
                    // With reuse disabled, every init replaces it with a fresh AliceManager.
                    if (ConfigSwitch.reuseAliceManager()) {
                        if (null == mAliceMgr) {
                            mAliceMgr = new AliceManager();
                        }
                    }else {
                        mAliceMgr = new AliceManager();
                    }

                    // The listener runs on the render thread before the JS engine is loaded, so
                    // mLoadV8JSSucceed may still be false while it runs.
                    if (listener != null) {
                        listener.onInitialized();
                    }

                    // Only a feature value of exactly 1 loads the engine. The load result and its
                    // duration are reported either way.
                    if (ConfigReader.getValue(ArFeature.AR_USE_V8_JSENGINE) == 1) {
                        long initTime = System.currentTimeMillis();
                        LogUtil2.debug("LibraryLoadUtils", "load JSEngine");
                        LauncherApplicationAgent.getInstance().getApplicationContext();
                        mLoadV8JSSucceed = JSEngineLoader.load();
                        LogUtil2.debug("LibraryLoadUtils", "load JSEngine over, result:" + mLoadV8JSSucceed);
                        LoadReporter.reportJsEngineLoad(mLoadV8JSSucceed, System.currentTimeMillis() - initTime);
                    }

                    if (mTinyAppJSSupport != null) {
                        mAliceMgr.setTinyAPPJSSupport(mTinyAppJSSupport);
                    }
                }
                LogUtil2.info(TAG, "Game render alice init time = " + (System.currentTimeMillis() - initStart));
            }
        });
    }

    public void setGameRenderListener(RenderListener gameRenderListener) {
        mGameRenderListener = gameRenderListener;
    }

    public void setJavaBridge(JavaBridge javaBridge) {
        mJavaBridge = javaBridge;
    }

    /**
     * The field is written from the caller's thread and read later on the render thread. The
     * manager is updated at once, but only if it already exists.
     */
    public void setIsRenderMode(boolean isRenderMode) {
        LogUtil2.info(TAG, "setIsRenderMode isRenderMode = " + isRenderMode + " mAliceMgr = " + mAliceMgr);
        mIsRenderMode = isRenderMode;
        if (mAliceMgr != null) {
            mAliceMgr.aliceSetIsRendererMode(isRenderMode);
        }
    }

    /**
     * Calls the manager directly on the caller's thread, not through the queue, and does nothing
     * if init has not created the manager yet.
     */
    public void startWithOutBundle() {
        LogUtil2.info(TAG, "startWithOutBundle, mAliceMgr = " + mAliceMgr);
        if (mAliceMgr != null) {
            mAliceMgr.aliceStartWithOutBundle();
        }
    }

    public void setParFileLoader(EngineFileLoader parFileLoader){
        LogUtil2.info(TAG, "setParFileLoader parFileLoader = " + parFileLoader);
        mParFileLoader = parFileLoader;
    }

    public synchronized void setTrackerCallBack(TrackerCallBack trackerCallBack) {
        mTracker = trackerCallBack;
    }

    public synchronized void aliceShareEGLContext() {
        LogUtil2.info(TAG, "aliceShareEGLContext");
        AliceManager.shareEGLContext();
    }

    /**
     * Hands a camera mesh to environment texturing. It returns early when no plugin exists, when
     * the plugin is disabled, or when a previous render is still running. Otherwise it removes any
     * queued post of the shared runnable before setting the source and reposting, so the newest
     * mesh wins. Example: if meshes A and B arrive before the thread runs, A's post is removed and
     * only B is rendered.
     */
    public void onRenderCameraSource(Mesh meshSource) {
        EnvironmentTexturingPlugin etPlugin = mETPlugint;
        if (etPlugin == null) {
            return;
        }

        if (!etPlugin.isEnabled()) {
            return;
        }

        if (mPluginRenderEvent.running.get()) {
            LogUtil2.verbose(TAG, "onRenderCameraSource running");
            return;
        }

        mRenderHandler.removeCallbacks(mPluginRenderEvent);
        mPluginRenderEvent.source = meshSource;
        mRenderHandler.post(mPluginRenderEvent);
    }

    /**
     * Queues two messages in order: first the track change, then an "onTrackModeChanged" JS event.
     * For trackType 2 the event data is {"mode":2}. The queue is FIFO, so the engine sees the new
     * mode before the event.
     */
    public void aliceSetTrackChange(int trackType) {
        aliceOnTrackChange(trackType);
        String dismissJS =  "{\"mode\":"+trackType+"}";
        aliceOnJsEvent("onTrackModeChanged",dismissJS);
    }

    /**
     * The Surface travels in the Bundle under the key "Surface", the class's simple name, and the
     * Context travels in obj. On the render thread, attachSurface also installs RenderHandler as
     * that thread's uncaught-exception handler.
     */
    public void aliceAttachSurface(Context gameContext, Surface gameSurface) {
        LogUtil2.info(TAG, "aliceAttachSurface");
        Message msg = Message.obtain();
        msg.what = MSG_ATTACH_SURFACE;
        msg.obj = gameContext;
        Bundle bundle = new Bundle();
        bundle.putParcelable(Surface.class.getSimpleName(), gameSurface);
        msg.setData(bundle);

        sendMsg(msg);
    }

    /**
     * Removes queued frames first, so no draw runs ahead of the stop, then sends a stop marked
     * STOP_WITH_RELEASE. With wait it blocks for up to 6000 ms until releaseEngine counts down the
     * latch. The boolean from await is not checked, so a timeout just returns; the catch sees only
     * interruption. Never call it with wait on the render thread, because that thread must run the
     * release.
     */
    public void aliceDetachSurface(boolean wait) {
        removeMsg(MSG_DRAW_FRAME);
        Message msg = Message.obtain();
        msg.what = MSG_STOP;
        msg.arg1 = STOP_WITH_RELEASE;
        boolean stop = sendMsg(msg);
        LogUtil2.info(TAG, "aliceDetachSurface stop = " + stop + " wait = " + wait);
        if (stop && wait) {
            try {
                mReleaseLatch.await(6000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                LogUtil2.exception(TAG, "aliceDetachSurface timeout", e);
            }
        }
    }

    /**
     * The start message is queued before the frame request, so the engine is started before the
     * first draw is handled.
     */
    public void aliceStart(Bundle param) {
        Message msg = Message.obtain();
        msg.what = MSG_START;
        msg.setData(param);
        boolean sendMsg = sendMsg(msg);
        LogUtil2.info(TAG, "aliceStart startSend = " + sendMsg);
        aliceDrawFrame();
    }

    public void alicePause() {
        sendMsg(MSG_PAUSE);
    }

    public void aliceResume() {
        sendMsg(MSG_RESUME);
    }

    /**
     * Drops queued frames, then queues a stop that carries the observer in obj and the report flag
     * in the Bundle. If the thread is already gone, the send fails and the observer gets
     * update(null, true) at once, so the caller is not left waiting.
     */
    public void aliceStop(Observer callback, boolean report) {
        removeMsg(MSG_DRAW_FRAME);
        Message msg = Message.obtain();
        msg.what = MSG_STOP;
        msg.obj = callback;
        Bundle param = new Bundle();
        param.putBoolean("report", report);
        msg.setData(param);
        boolean success = sendMsg(msg);
        LogUtil2.info(TAG, "javaStopAlice success = " + success + " observer = " + callback);
        if (!success && callback != null) {
            LogUtil2.info(TAG, "javaStopAlice alreadyStoped");
            callback.update(null, true);
        }
    }

    public void aliceDrawFrame() {
        aliceDrawFrame(0);
    }

    /**
     * Stores the request time that drawAndReport later subtracts to get sendTime. Any pending draw
     * is removed first, so at most one frame request is queued. A delay of 0 or less posts
     * immediately.
     */
    public void aliceDrawFrame(long delay) {
        FrameTiming.requestTime = System.currentTimeMillis();
        removeMsg(MSG_DRAW_FRAME);
        if(delay <= 0) {
            sendMsg(MSG_DRAW_FRAME);
        }else{
            sendMsg(MSG_DRAW_FRAME,delay);
        }
    }

    public void alicePlayDefaultAnim(int count) {
        Message msg = Message.obtain();
        msg.what = MSG_PLAY_DEFAULT_ANIM;
        msg.arg1 = count;
        sendMsg(msg);
    }

    /**
     * The handler reads BLENDWEIGHT with a default of 1.0f, although this sender always puts a
     * value.
     */
    public void alicePlayAnim(String animName, int count, float speed, float blendWeight) {
        Message msg = Message.obtain();
        msg.what = MSG_PLAY_ANIM;
        Bundle param = new Bundle();
        param.putString(NAME, animName);
        param.putInt(REPEAT_COUNT, count);
        param.putFloat(SPEED, speed);
        param.putFloat(BLENDWEIGHT, blendWeight);
        msg.setData(param);
        sendMsg(msg);
    }

    public void alicePausePlayAnim(String animName) {
        Message msg = Message.obtain();
        msg.what = MSG_PAUSE_PLAY_ANIM;
        msg.obj = animName;
        sendMsg(msg);
    }

    public void aliceStopPlayAnim(String animName) {
        Message msg = Message.obtain();
        msg.what = MSG_STOP_PLAY_ANIM;
        msg.obj = animName;
        sendMsg(msg);
    }

    /**
     * The array itself goes into obj, not a copy. Writing to it after this call changes the matrix
     * the render thread later applies. transformSlam skips a null array, while the CV and GL
     * handlers pass theirs on unchecked.
     */
    public void aliceTransformSlam(float[] cameraMatrix) {
        Message msg = Message.obtain();
        msg.what = MSG_TRANSFORM_SLAM;
        msg.obj = cameraMatrix;
        sendMsg(msg);
    }

    public void aliceTransformCV(float[] transformMatrixCV) {
        Message msg = Message.obtain();
        msg.what = MSG_TRANSFORM_COORDCV;
        msg.obj = transformMatrixCV;
        sendMsg(msg);
    }

    public void aliceTransformGL(float[] transformMatrixGL) {
        Message msg = Message.obtain();
        msg.what = MSG_TRANSFORM_COORDGL;
        msg.obj = transformMatrixGL;
        sendMsg(msg);
    }

    public void alice2DTransform(String bindNodeId, float left, float top, float right, float bottom, boolean isMirror) {
        Message msg = Message.obtain();
        msg.what = MSG_SET_2D_TRANSFROM;
        Bundle param = new Bundle();
        param.putString(NODE_ID, bindNodeId);
        param.putFloat(LEFT, left);
        param.putFloat(TOP, top);
        param.putFloat(RIGHT, right);
        param.putFloat(BOTTOM, bottom);
        param.putBoolean(IS_MIRROR, isMirror);
        msg.setData(param);
        sendMsg(msg);
    }

    /**
     * Packs all four values into one float array, with the gesture type stored as a float.
     * onGesture casts it back with (int), so type 3 becomes 3.0f and then 3.
     */
    public void aliceOnGesture(int type, float scale, float x, float y) {
        Message msg = Message.obtain();
        msg.what = MSG_ON_GUSTURE;
        float[] param = new float[4];
        param[0] = type;
        param[1] = scale;
        param[2] = x;
        param[3] = y;
        msg.obj = param;
        sendMsg(msg);
    }

    public void aliceOnJsEvent(String eventName, String data) {
        Message msg = Message.obtain();
        msg.what = MSG_ON_JS_EVENT;
        Bundle param = new Bundle();
        param.putString(NAME, eventName);
        param.putString(EXTRA, data);
        msg.setData(param);
        sendMsg(msg);
    }

    public void aliceOnTrackChange(int newTrackMode) {
        Message msg = Message.obtain();
        msg.what = MSG_ON_TRACK_CHANGE;
        msg.arg1 = newTrackMode;
        sendMsg(msg);
    }

    public void aliceMove(float x, float y, float z) {
        Message msg = Message.obtain();
        msg.what = MSG_MOVE;
        float[] param = new float[3];
        param[0] = x;
        param[1] = y;
        param[2] = z;
        msg.obj = param;
        sendMsg(msg);
    }

    /**
     * The float is autoboxed into obj as a Float, and scale unboxes it on the render thread.
     */
    public void aliceScale(float value) {
        Message msg = Message.obtain();
        msg.what = MSG_SCALE;
        msg.obj = value;
        sendMsg(msg);
    }

    public void aliceRotate(float x, float y, float z) {
        Message msg = Message.obtain();
        msg.what = MSG_ROTATE;
        float[] param = new float[3];
        param[0] = x;
        param[1] = y;
        param[2] = z;
        msg.obj = param;
        sendMsg(msg);
    }

    /**
     * Boxed into obj as a Boolean. resetCamera always passes a fixed second argument of 500 along
     * with it.
     */
    public void aliceResetCamera(boolean animate) {
        Message msg = Message.obtain();
        msg.what = MSG_RESET_CAMERA;
        msg.obj = animate;
        sendMsg(msg);
    }

    public void aliceSetModelTransform(String name, float[] matrix, int spaceType) {
        Message msg = Message.obtain();
        msg.what = MSG_SET_MODEL_TRANSFORM;
        Bundle param = new Bundle();
        param.putFloatArray(MATRIX, matrix);
        param.putString(NODE_ID, name);
        param.putInt(CS_TYPE, spaceType);
        msg.setData(param);
        sendMsg(msg);
    }

    /**
     * Boxed as an Integer, and setMarkerSize casts it back to int.
     */
    public void aliceSetMarkerSize(int sizeInMeter) {
        Message msg = Message.obtain();
        msg.what = MSG_SET_MARKER_SIZE;
        msg.obj = sizeInMeter;
        sendMsg(msg);
    }

    /**
     * Task-based calls skip handleMessage and its null-manager check. If mAliceMgr is still null,
     * the resulting NullPointerException is caught and logged by Task.run. The task is posted only
     * while checkHandler passes.
     */
    public void aliceSetNodePosition(final String strNodeId, final float x, final float y, final float z, final boolean local) {
        sendTask("aliceSetNodePosition", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetNodePosition(strNodeId, x, y, z, local);
            }
        });
    }


    public void aliceSetNodeFaceTrack(final String strNodeId, final boolean enable) {
        sendTask("aliceSetFaceTrackNode", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetNodeFaceTrack(strNodeId, enable);
            }
        });
    }


    public void aliceSetNodeVisiable(final String strNodeId, final boolean visible) {
        sendTask("aliceSetNodeVisiable", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetNodeVisible(strNodeId, visible);
            }
        });
    }

    /**
     * Queued through the Bundle. On the render thread, setNodeTexture reads the three values back
     * and passes them to the manager.
     */
    public void aliceSetNodeTexture(String nodeId, String imageInputPath, int mesh) {
        Message msg = Message.obtain();
        msg.what = MSG_SET_NODE_TEXTURE;
        Bundle param = new Bundle();
        param.putString(NODE_ID, nodeId);
        param.putString(IMAGE_PATH, imageInputPath);
        param.putInt(MESH_PART, mesh);
        msg.setData(param);
        sendMsg(msg);
    }

    public void aliceRemoveTextureCache(String imagePath) {
        Message msg = Message.obtain();
        msg.what = MSG_REMOVE_TEXTURE;
        msg.obj = imagePath;
        sendMsg(msg);
    }

    public void aliceParticleEmit(String nodeId, boolean on) {
        Message msg = Message.obtain();
        msg.what = MSG_PARTICLE_EMIT;
        Bundle param = new Bundle();
        param.putString(NODE_ID, nodeId);
        param.putBoolean(ENABLE, on);
        msg.setData(param);
        sendMsg(msg);
    }

    public void aliceLoadNode(String nodeId, String sceneInputPath, String animInputPath) {
        Message msg = Message.obtain();
        msg.what = MSG_LOAD_NODE;
        Bundle param = new Bundle();
        param.putString(NODE_ID, nodeId);
        param.putString(SCENE_PATH, sceneInputPath);
        param.putString(ANIM_PATH, animInputPath);
        msg.setData(param);
        sendMsg(msg);
    }

    public void aliceExecuteJsData(String jsonData) {
        Message msg = Message.obtain();
        msg.what = MSG_RUN_JS_DATA;
        msg.obj = jsonData;
        sendMsg(msg);
    }

    public void aliceInitRealPlaneParam(float realPlaneDistance, float[] matrix) {
        Message msg = Message.obtain();
        msg.what = MSG_INIT_REAL_PLANE_PARAM;
        Bundle param = new Bundle();
        param.putFloat(DISTANCE, realPlaneDistance);
        param.putFloatArray(MATRIX, matrix);
        msg.setData(param);
        sendMsg(msg);
    }

    public void aliceAddResSearchPath(String path) {
        Message msg = Message.obtain();
        msg.what = MSG_ADD_RESSEARCH_PATH;
        msg.obj = path;
        sendMsg(msg);
    }

    public void aliceRemoveResSearchPath(String path) {
        Message msg = Message.obtain();
        msg.what = MSG_REMOVE_RESSEARCH_PATH;
        msg.obj = path;
        sendMsg(msg);
    }

    public void aliceScaleScene(final float x, final float y, final float z) {
        sendTask("aliceScaleScene", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceScaleScene(x, y, z);
            }
        });
    }

    public void aliceSetLightAmbientColor(final float r, final float g, final float b) {
        sendTask("aliceSetLightAmbientColor", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetLightAmbientColor(r, g, b);
            }
        });
    }

    public void aliceSetLightColor(final String strName, final float r, final float g, final float b) {
        sendTask("aliceSetLightColor", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetLightColor(strName, r, g, b);
            }
        });
    }

    public void aliceSetLightRange(final String strName, final float range) {
        sendTask("aliceSetLightRange", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetLightRange(strName, range);
            }
        });
    }

    public void aliceSetLightInnerAngle(final String strName, final float innerValue) {
        sendTask("aliceSetLightInnerAngle", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetLightInnerAngle(strName, innerValue);
            }
        });
    }

    public void aliceSetLightOuterAngle(final String strName, final float outerValue) {
        sendTask("aliceSetLightOuterAngle", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetLightOuterAngle(strName, outerValue);
            }
        });
    }

    public void aliceEnableGuidePlane(final boolean enable) {
        sendTask("aliceEnableGuidePlane", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceEnableGuidePlane(enable);
            }
        });
    }

    public void aliceSetGuidePlaneLineColor(final float r, final float g, final float b, final float alpha) {
        sendTask("aliceSetGuidePlaneLineColor", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetGuidePlaneLineColor(r, g, b, alpha);
            }
        });
    }

    public void aliceSetGuidePlanePlaneColor(final float r, final float g, final float b, final float alpha) {
        sendTask("aliceSetGuidePlanePlaneColor", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetGuidePlanePlaneColor(r, g, b, alpha);
            }
        });
    }

    public void aliceSetGuidePlaneScale(final float scale) {
        sendTask("aliceSetGuidePlaneScale", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetGuidePlaneScale(scale);
            }
        });
    }

    public void aliceBindGuidePlaneNodeId(final String nodeId) {
        sendTask("aliceBindGuidePlaneNodeId", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceBindGuidePlaneNodeId(nodeId);
            }
        });
    }

    public void aliceTranslateNode(final String nodeId, final float x, final float y, final float z, final boolean relativeSpace) {
        sendTask("aliceTranslateNode", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceNodeTranslate(nodeId, x, y, z, relativeSpace);
            }
        });
    }

    public void aliceRotateNode(final String nodeId, final float x, final float y, final float z, final boolean relativeSpace) {
        sendTask("aliceRotateNode", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceNodeRotate(nodeId, x, y, z, relativeSpace);
            }
        });
    }

    public void aliceScaleNode(final String nodeId, final float x, final float y, final float z, final boolean relativeSpace) {
        sendTask("aliceScaleNode", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceNodeScale(nodeId, x, y, z, relativeSpace);
            }
        });
    }

    public void aliceSetNodeBillboard(final String nodeId, final boolean isSet) {
        sendTask("aliceSetNodeBillboard", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetNodeBillboard(nodeId, isSet);
            }
        });
    }

    public void aliceSetNodeStatic(final String nodeId, final boolean isSet) {
        sendTask("aliceSetNodeStatic", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetNodeStatic(nodeId, isSet);
            }
        });
    }

    public void aliceModulateAlpha(final String nodeId, final float alpha, final int meshPart) {
        sendTask("aliceModulateAlpha", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceModulateAlpha(nodeId, alpha, meshPart);
            }
        });
    }

    public void aliceModulateColor(final String nodeId, final float r, final float g, final float b, final float a, final int meshPart) {
        sendTask("aliceModulateColor", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceModulateColor(nodeId, r, g, b, a, meshPart);
            }
        });
    }

    public void aliceCreateAnimation(final String animName, final String nodeId, final int channel, final int keyNum, final int[] keyTimes, final float[] keyValues, final int interpolation) {
        sendTask("aliceCreateAnimation", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceCreateAnimation(animName, nodeId, channel, keyNum, keyTimes, keyValues, interpolation);
            }
        });
    }

    public void aliceCreateAnimationClip(final String animName, final String clipName, final int start, final int duration) {
        sendTask("aliceCreateAnimationClip", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceCreateAnimationClip(animName, clipName, start, duration);
            }
        });
    }

    public void aliceSetAnimationAdditiveBlending(final String nodeId, final int channel, final float[] value) {
        sendTask("aliceSetAnimationAdditiveBlending", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceSetAnimationAdditiveBlending(nodeId, channel, value);
            }
        });
    }

    public void aliceClearAnimationAdditiveBlending(final String nodeId) {
        sendTask("aliceClearAnimationAdditiveBlending", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceClearAnimationAdditiveBlending(nodeId);
            }
        });
    }

    public void aliceCrossFadeAnimation(final String source, final String destination, final float duration) {
        sendTask("aliceCrossFadeAnimation", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceCrossFadeAnimation(source, destination, duration);
            }
        });
    }

    public void aliceLoadAnimation(final String filename) {
        sendTask("aliceLoadAnimation", new Task() {
            @Override
            void execute() {
                mAliceMgr.aliceLoadAnimation(filename);
            }
        });
    }

    /**
     * The Bitmap travels as a Parcelable in the Bundle. setNodeBitmap creates the BitmapNodePlugin
     * the first time it is needed and renders right after setting the bitmap.
     */
    public void platformSetNodeBitmap(String nodeId, Bitmap bitmap) {
        Message msg = Message.obtain();
        msg.what = MSG_SET_NODE_BITMAP;
        Bundle param = new Bundle();
        param.putString(NODE_ID, nodeId);
        param.putParcelable(BITMAP, bitmap);
        msg.setData(param);
        sendMsg(msg);
    }

    /**
     * The ViewGroup goes in obj, but it is only used to build the TextNodePlugin the first time.
     * Later calls before the next stop reuse that plugin and ignore their own container.
     */
    public void platformSetNodeText(ViewGroup urlContainer, String nodeId, String htmlText) {
        Message msg = Message.obtain();
        msg.what = MSG_SET_NODE_HTML_TEXT;
        msg.obj = urlContainer;
        Bundle param = new Bundle();
        param.putString(NODE_ID, nodeId);
        param.putString(CONTENT, htmlText);
        msg.setData(param);
        sendMsg(msg);
    }

    /**
     * The getters below run on the caller's thread rather than through the queue. Without a
     * manager they log through checkAManger and return a fixed fallback: 1 here, 0.1f for camera
     * distance, 0 or false for numbers and flags, and null for objects.
     */
    public float getAliceMarkerSize() {
        if (checkAManger()) {
            return mAliceMgr.getAliceMarkerSize();
        }
        return 1;
    }

    public float getAliceDefCamDistance() {
        if (checkAManger()) {
            return mAliceMgr.getAliceDefCamDistance();
        }
        return 0.1f;
    }

    public long getAliceEngineFPS() {
        if (checkAManger()) {
            return mAliceMgr.getAliceEngineFPS();
        }
        return 0L;
    }

    @Override
    public String getAliceFullPath(String path) {
        if (checkAManger()) {
            return mAliceMgr.getAliceFullPath(path);
        }
        return null;
    }

    public String getAliceProperty(String group, String key) {
        if (checkAManger()) {
            return mAliceMgr.getProperty(group, key);
        }
        return null;
    }

    public String getAlicePipeLinesInfo() {
        if (checkAManger()) {
            return mAliceMgr.aliceGetPipeLinesInfo();
        }
        return null;
    }

    public String[] getAliceFaceTrackNodes() {
        if (checkAManger()) {
            return mAliceMgr.getAliceFaceTrackNodes();
        }
        return null;
    }

    public float[] aliceHitPlane(int touchPosX, int touchPosY, int touchType, float snapDistance, float maxDistance, float realPlaneDistance, float[] realPlaneMatrix) {
        if (checkAManger()) {
            return mAliceMgr.aliceHitPlane(touchPosX, touchPosY, touchType, snapDistance, maxDistance, realPlaneDistance, realPlaneMatrix);
        }
        return null;
    }

    public float getAliceDefModelSize() {
        if (checkAManger()) {
            return mAliceMgr.getAliceDefModelSize();
        }
        return 0;
    }

    public String getAlieNodePick(float posX, float posY) {
        if (checkAManger()) {
            return mAliceMgr.getAliceNodePick(posX, posY);
        }
        return null;
    }

    public float[] getAliceCurrentMatrix() {
        if (checkAManger()) {
            return mAliceMgr.getAliceCurrentMatrix();
        }
        return null;
    }

    public float[] getAliceNodePosition(String nodeId, boolean relativeSpace) {
        if (checkAManger()) {
            return mAliceMgr.getNodePosition(nodeId, relativeSpace);
        }
        return null;
    }

    public float[] getAliceNodeRotation(String nodeId, boolean relativeSpace) {
        if (checkAManger()) {
            return mAliceMgr.getNodeRotation(nodeId);
        }
        return null;
    }

    public float[] getAliceNodeScale(String nodeId, boolean relativeSpace) {
        if (checkAManger()) {
            return mAliceMgr.getNodeScale(nodeId);
        }
        return null;
    }

    public float[] getAliceCurrentRotation() {
        if (checkAManger()) {
            return mAliceMgr.getAliceCurrentRotation();
        }
        return null;
    }

    public boolean getAliceModelVisible(float radius) {
        if (checkAManger()) {
            return mAliceMgr.getAliceModelVisible(radius);
        }
        return false;
    }

    public String getAliceDefaultModelId() {
        if (checkAManger()) {
            return mAliceMgr.getAliceDefaultModelId();
        }
        return null;
    }

    public float[] getAliceMirrorMatrix(float[] origin) {
        if (checkAManger()) {
            return mAliceMgr.getAliceMirrorMatrix(origin);
        }
        return null;
    }

    public boolean getAliceIsShowing() {
        if (checkAManger()) {
            return mAliceMgr.isShowing();
        }
        return false;
    }

    public boolean getAliceIsPlaying() {
        if (checkAManger()) {
            return mAliceMgr.isPlaying();
        }
        return false;
    }

    public int[] getAliceTextureByNode(String nodeId) {
        if (checkAManger()) {
            return mAliceMgr.getAliceTextureByNode(nodeId);
        }
        return null;
    }

    public boolean getAliceIsNodeVisiableInScreen(String node) {
        if (checkAManger()) {
            return mAliceMgr.getAliceIsNodeVisiableInScreen(node);
        }
        return false;
    }

    public float[] aliceCoordTransform(float sx, float sy, float sz, boolean bdirection) {
        if (checkAManger()) {
            return mAliceMgr.aliceCoordTransform(sx, sy, sz, bdirection);
        }
        return null;
    }

    public boolean aliceIsNodeVisible(String nodeId) {
        if (checkAManger()) {
            return mAliceMgr.aliceIsNodeVisible(nodeId);
        }
        return false;
    }

    /**
     * Synchronized on the instance. Unlike tiny-app support, a JS support set before init is not
     * stored; it is dropped after checkAManger logs.
     */
    public synchronized void syncSetJSSupport(IJSSupport jsSupport) {
        if (checkAManger()) {
            mAliceMgr.setJSSupport(jsSupport);
        }
    }

    /**
     * When no manager exists yet, the handler is kept in mTinyAppJSSupport and init's runnable
     * applies it. Otherwise it is applied at once from the caller's thread.
     */
    public synchronized void syncSetTinyAppJSSupport(EmbedJsHandler tinyAppJsSupport){
        if(mAliceMgr == null){
            mTinyAppJSSupport = tinyAppJsSupport;
        }else{
            mAliceMgr.setTinyAPPJSSupport(tinyAppJsSupport);
        }
    }

    public synchronized void syncSetAliceAnt3DCallBack(IGameListener ant3DCallBack) {
        if (checkAManger()) {
            mAliceMgr.setAnt3DCallBack(ant3DCallBack);
        }
    }

    public synchronized void syncSetCameraResetCallBack(CameraResetCallBack callBack) {
        if (checkAManger()) {
            mAliceMgr.setCameraResetCallBack(callBack);
        }
    }

    /**
     * Asks the file loader for a descriptor. If the descriptor has bytes, the video is set from
     * those bytes; otherwise the raw file string is passed on. Any Throwable is logged and not
     * passed back to the engine caller.
     */
    public void javaSetVideo(String nodeId, String file, int count, String extra) {
        try{
            if (mVideoPluginManager != null) {
                Ant3DFileDescriptor afd = mParFileLoader == null ? null : mParFileLoader.onEngineLoadFile(file);
                if (afd != null && afd.data != null) {
                    mVideoPluginManager.setVideo(nodeId, afd.data, count, extra);
                }else{
                    mVideoPluginManager.setVideo(nodeId, file, count, extra);
                }
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public void javaPlayVideo(String nodeId) {
        try {
            if (mVideoPluginManager != null) {
                mVideoPluginManager.play(nodeId);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public void javaPauseVideo(String nodeId) {
        try {
            if (mVideoPluginManager != null) {
                mVideoPluginManager.pause(nodeId);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public void javaStopVideo(String nodeId) {
        try {
            if (mVideoPluginManager != null) {
                mVideoPluginManager.stop(nodeId);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    /**
     * Always passes the path. The data is null when there is no loader, no descriptor, or a
     * descriptor without bytes, so the audio manager must be able to accept a null byte array.
     */
    public void javaSetAudio(String path, String id) {
        try {
            if (mAudioPluginManager != null) {
                Ant3DFileDescriptor afd = mParFileLoader == null ? null : mParFileLoader.onEngineLoadFile(path);
                byte[] data = afd == null || afd.data == null ? null : afd.data;
                mAudioPluginManager.setAudio(path, id, data);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public void javaPlayAudio(String id) {
        try {
            if (mAudioPluginManager != null) {
                // The audio id is also used as the loader's file key, so play can be given bytes
                // for that id.
                Ant3DFileDescriptor afd = mParFileLoader == null ? null : mParFileLoader.onEngineLoadFile(id);
                byte[] data = afd == null || afd.data == null ? null : afd.data;
                mAudioPluginManager.play(id, data);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public void javaPauseAudio(String id) {
        try{
            if (mAudioPluginManager != null) {
                mAudioPluginManager.pause(id);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public void javaStopAudio(String id) {
        try{
            if (mAudioPluginManager != null) {
                mAudioPluginManager.stop(id);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public void javaStopAllAudio() {
        try{
            if (mAudioPluginManager != null) {
                mAudioPluginManager.stopAll();
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public void javaDoClickInPlane(final float x, final float y) {
        try{
            if (null != mTracker) {
                mTracker.clickInPlane(x, y);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    /**
     * A null or empty node array does nothing. The plugin is created on the caller's thread, but
     * setNodes runs on the render thread. The runnable checks for null again because a stop may
     * have released and cleared the plugin before it runs.
     */
    public void javaSetEnvironmentTexturing(String[] nodes, boolean enable) {
        try{
            LogUtil2.info(TAG, "javaSetEnvironmentTexturing");
            if (nodes == null || nodes.length == 0) {
                return;
            }
            final String[] fnodes = nodes;
            final boolean finalEnable = enable;
            if (mETPlugint == null) {
                mETPlugint = new EnvironmentTexturingPlugin(this);
            }
            boolean postSuccess = false;
            if (mRenderHandler != null) {
                postSuccess = mRenderHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (mETPlugint != null) {
                            mETPlugint.setNodes(fnodes, finalEnable);
                        }
                    }
                });
            }

            LogUtil2.info(TAG, "javaSetEnvironmentTexturing nodes = " + Arrays.toString(nodes) + " enbale = " + enable + " postSuccess = " + postSuccess + " mRenderHandler = " + mRenderHandler);
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    /**
     * The detection methods below pass through to DetectionEngine. Status queries fall back to
     * "NotSupport", score queries to 0, and pose and hand result queries to "{}".
     */
    public void javaSetPoseDetectConfig(String config){
        try {
            DetectionEngine.getInstance().configDetectPose(config);
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public String javaGetPoseStatus(){
        try{
            return DetectionEngine.getInstance().poseDetectingStatus();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return "NotSupport";
    }

    /**
     * Unlike its neighbours, this has no try/catch, so anything DetectionEngine throws reaches the
     * caller.
     */
    public void javaEnablePoseDetect(boolean enable){
        if(enable){
            DetectionEngine.getInstance().startPoseDetecting(this);
        }else{
            DetectionEngine.getInstance().stopPoseDetecting();
        }
    }

    public double javaGetPoseScore(int type){
        try{
            return DetectionEngine.getInstance().getPoseScore(type);
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return 0.0f;
    }

    public String javaGetPoseResult(){
        String result = null;
        try{
            result = DetectionEngine.getInstance().getPoseResult();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        if(result == null){
            return EMPTYJSON;
        }
        return result;
    }

    public void javaSetGestureDetectConfig(String config){
        try {
            DetectionEngine.getInstance().configDetectGesture(config);
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public String javaGetGestureStatus(){
        try{
            return DetectionEngine.getInstance().gestureDetectingStatus();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return "NotSupport";
    }

    public void javaEnableGestureDetect(String extraInfo, boolean enable){
        try {
            if(enable){
                DetectionEngine.getInstance().startGestureDetecting(extraInfo,this);
            }else{
                DetectionEngine.getInstance().stopGestureDetecting();
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public double javaGetGestureScore(String type){
        try{
            return DetectionEngine.getInstance().getGestureScore(type);
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return 0.0f;
    }

    public String javaGetGestureResult(){
        try{
            return DetectionEngine.getInstance().getGestureResult();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return "{}";
    }

    /**
     * Has no try/catch and returns the engine's answer unchanged.
     */
    public boolean javaSwitchGestureTrack(String key,boolean enable){
        return  DetectionEngine.getInstance().switchGestureTrack(key,enable);
    }

    public void javaSetHandKPDetectConfig(String config){
        try {
            DetectionEngine.getInstance().configHandKeyPoint(config);
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public String javaGetHandKPStatus(){
        try{
            return DetectionEngine.getInstance().handKeyPointDetectingStatus();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return "NotSupport";
    }

    public void javaEnableHandKPDetect(boolean enable){
        if(enable){
            DetectionEngine.getInstance().startHandKeyPointDetecting(this);
        }else{
            DetectionEngine.getInstance().stopHandKeyPointDetecting();
        }
    }

    public String javaGetHandKPResult(){
        String result = null;
        try{
            result = DetectionEngine.getInstance().getHandKeyPointResult();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        if(result == null){
            return EMPTYJSON;
        }
        return result;
    }

    public String javaGetSmileStatus(){
        try{
            return DetectionEngine.getInstance().smileDetectingStatus();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return "NotSupport";
    }

    public void javaEnableSmileDetect(String extraInfo, boolean enable){
        try {
            if(enable){
                DetectionEngine.getInstance().startSmileDetecting(extraInfo,this);
            }else{
                DetectionEngine.getInstance().stopSmileDetecting();
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public double javaGetSmileScore(){
        try{
            return DetectionEngine.getInstance().getSmileScore();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return 0.0f;
    }

    public String javaGetBlinkStatus(){
        try{
            return DetectionEngine.getInstance().blinkDetectingStatus();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return "NotSupport";
    }

    public void javaEnableBlinkDetect(String extraInfo, boolean enable){
        try {
            if(enable){
                DetectionEngine.getInstance().startBlinkDetecting(extraInfo,this);
            }else{
                DetectionEngine.getInstance().stopBlinkDetecting();
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public double javaGetBlinkScore(){
        try{
            return DetectionEngine.getInstance().getBlinkScore();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return 0.0f;
    }

    public String javaGetMouthStatus(){
        try {
            return DetectionEngine.getInstance().mouthDetectingStatus();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return "NotSupport";
    }

    public void javaEnableMouthDetect(String extraInfo, boolean enable){
        try {
            if(enable){
                DetectionEngine.getInstance().startMouthDetecting(extraInfo,this);
            }else{
                DetectionEngine.getInstance().stopMouthDetecting();
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }

    }

    public double javaGetMouthScore(){
        try {
            return DetectionEngine.getInstance().getMouthScore();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return 0.0f;
    }

    public String javaGetMouthResult(){
        try {
            return DetectionEngine.getInstance().getMouthResult();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }

        return null;
    }

    public void javaSetFaceConfig(String config) {
        try{
            if(mTracker != null) {
                mTracker.setFaceConfig(config);
            }else{
                LogUtil2.warn(TAG, "mTracker null");
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    /**
     * Reports "NotSupport" when no tracker is set. Otherwise it asks TrackerCallBack's static
     * status method rather than the instance.
     */
    public String javaGetFaceStatus(){
        try{
            if(mTracker == null){
                return "NotSupport";
            }else{
                return TrackerCallBack.getFaceStatus();
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return "NotSupport";
    }


    public String javaGetFaceInfo(String faceId) {
        try {
            if (null != mTracker) {
                return mTracker.getFaceInfo(faceId);
            }
        } catch (Throwable t) {
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return null;
    }

    public void javaEnableFaceTrack(String extraInfo, boolean enable){
        try{
            if(mTracker != null) {
                mTracker.enableFaceTrack(extraInfo,enable);
            }else{
                LogUtil2.warn(TAG, "mTracker null");
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public void javaEnableFaceBeauty(boolean enable) {
        try{
            LogUtil2.info(TAG, "javaEnableFaceBeauty enable = " + enable);
            if (mGameRenderListener != null) {
                mGameRenderListener.onBeautyToggled(enable);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public void javaSetFaceBeautyLevel(double level){
        try {
            LogUtil2.info(TAG, "javaSetFaceBeautyLevel level = " + level);
            if (mGameRenderListener != null) {
                mGameRenderListener.onBeautyLevelChanged(level);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public void javaDeviceVibrate(int level){
        try {
            LogUtil2.info(TAG, "javaDeviceVibrate level = " + level);
            if (null != mTracker) {
                mTracker.vibrate(level);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    /**
     * Returns -1 when there is no tracker or the tracker throws.
     */
    public double javaDeviceHeading(boolean trueNorth){
        try {
            LogUtil2.info(TAG, "javaDeviceHeading trueHeading = " + trueNorth);
            if (null != mTracker) {
                return mTracker.getHeading(trueNorth);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }

        return -1;
    }

    /**
     * The image recognition and NN status methods catch only Exception, so an Error thrown inside
     * DetectionEngine still propagates.
     */
    public String javaGetImageRecognizeStatus(){
        try{
            return DetectionEngine.getInstance().imageRecognitionStatus();
        }catch (Exception e){
            LogUtil2.exception(TAG, "jni to java exception", e);
        }
        return "NotSupport";
    }

    public void javaStartImageRecognize(String recogRegions, boolean allCached){
        try {
            DetectionEngine.getInstance().startImageRecognize(recogRegions,this,allCached);
        }catch (Exception e){
            LogUtil2.exception(TAG, "jni to java exception", e);
        }
    }

    public void javaStartImageRecognize(List<Bitmap> imageUrlList, boolean allCached){
        try {
            DetectionEngine.getInstance().startImageRecognize(imageUrlList,this,allCached);
        }catch (Exception e){
            LogUtil2.exception(TAG, "jni to java exception", e);
        }
    }

    public void javaStopImageRecognize(){
        try {
            DetectionEngine.getInstance().stopImageRecognition();
        }catch (Exception e){
            LogUtil2.exception(TAG, "jni to java exception", e);
        }
    }

    public String javaGetNNRecognizeStatus(){
        try{
            return DetectionEngine.getInstance().getNNStatus();
        }catch (Exception e){
            LogUtil2.exception(TAG, "jni to java exception", e);
        }
        return "NotSupport";
    }

    public void javaEnableNNRecognize(String config, boolean enable){
        try{
            if(enable){
                DetectionEngine.getInstance().enableNN(config,this);
            }else {
                DetectionEngine.getInstance().disableNN();
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
    }

    public String javaGetNNResult(){
        try {
           return DetectionEngine.getInstance().getNNResult();
        }catch (Throwable t){
            LogUtil2.exception(TAG, "jni to java exception", t);
        }
        return null;
    }

    /**
     * Routes a config by detector type. Only face, pose, handKeyPoint and gesture accept a config,
     * and any other or unknown type is ignored.
     */
    public void javaDetectorConfig(String type,String configInfo){
        if(type == null){
            return;
        }
        switch (type){
            case "face" : {
                javaSetFaceConfig(configInfo);
                break;
            }
            case "pose" : {
                javaSetPoseDetectConfig(configInfo);
                break;
            }

            case "handKeyPoint" : {
                javaSetHandKPDetectConfig(configInfo);
                break;
            }

            case "gesture" : {
                javaSetGestureDetectConfig(configInfo);
                break;
            }

        }
    }

    /**
     * Maps the type to its status method. A null or unlisted type returns "Unknow", and configInfo
     * is not used.
     */
    public String javaDetectorStatus(String type,String configInfo){
        if(type == null){
            return "Unknow";
        }
        String status = "Unknow";
        switch (type){
            case "pose" : {
                status = javaGetPoseStatus();
                break;
            }
            case "face" : {
                status = javaGetFaceStatus();
                break;
            }
            case "handKeyPoint" : {
                status = javaGetHandKPStatus();
                break;
            }
            case "gesture" : {
                status = javaGetGestureStatus();
                break;
            }
            case "smile" : {
                status = javaGetSmileStatus();
                break;
            }
            case "blink" : {
                status = javaGetBlinkStatus();
                break;
            }
            case "mouth" : {
                status = javaGetMouthStatus();
                break;
            }
            case "imageRecognition":{
                status = javaGetImageRecognizeStatus();
                break;
            }
            case "inference":{
                status = javaGetNNRecognizeStatus();
                break;
            }
        }
        return status;
    }

    /**
     * Starts the named detector. Face, gesture, smile, blink and mouth get config as extra info,
     * imageRecognition treats it as the regions string with allCached false, inference uses it as
     * NN config, and pose and handKeyPoint ignore it.
     */
    public void javaDetectorStart(String type, String config){
        if(type == null){
            return;
        }
        switch (type){
            case "face" : {
                javaEnableFaceTrack(config, true);
                break;
            }
            case "pose" : {
                javaEnablePoseDetect(true);
                break;
            }
            case "handKeyPoint" : {
                javaEnableHandKPDetect(true);
                break;
            }
            case "gesture" : {
                javaEnableGestureDetect(config, true);
                break;
            }
            case "smile" : {
                javaEnableSmileDetect(config, true);
                break;
            }
            case "blink" : {
                javaEnableBlinkDetect(config, true);
                break;
            }
            case "mouth" : {
                javaEnableMouthDetect(config, true);
                break;
            }
            case "imageRecognition":{
                javaStartImageRecognize(config,false);
                break;
            }
            case "inference":{
                javaEnableNNRecognize(config, true);
                break;
            }
        }
    }

    /**
     * Stops the named detector, passing null where the enable methods take extra info. The config
     * argument is not used.
     */
    public void javaDetectorStop(String type, String config){
        if(type == null){
            return;
        }

        switch (type){
            case "face" : {
                javaEnableFaceTrack(null, false);
                break;
            }
            case "pose" : {
                javaEnablePoseDetect(false);
                break;
            }
            case "handKeyPoint" : {
                javaEnableHandKPDetect(false);
                break;
            }
            case "gesture" : {
                javaEnableGestureDetect(null, false);
                break;
            }
            case "smile" : {
                javaEnableSmileDetect(null, false);
                break;
            }
            case "blink" : {
                javaEnableBlinkDetect(null, false);
                break;
            }
            case "mouth" : {
                javaEnableMouthDetect(null, false);
                break;
            }
            case "imageRecognition":{
                javaStopImageRecognize();
                break;
            }
            case "inference":{
                javaEnableNNRecognize(null, false);
                break;
            }
        }
    }

    /**
     * Only "face" is answered. The config is parsed as JSON and its "id" string is sent to
     * javaGetFaceInfo, so {"id":"1"} becomes javaGetFaceInfo("1"). A missing id or a parse failure
     * gives "{}", while having no tracker gives null.
     */
    public String javaDetectorInfo(String type,String config){
        if(type == null){
            return EMPTYJSON;
        }

        if("face".equals(type)){
            try {
                JSONObject jObject = JSON.parseObject(config);
                if (jObject.containsKey(KEY_ID)) {
                    String keyId = jObject.getString(KEY_ID);
                    return javaGetFaceInfo(keyId);
                }
            }catch (Exception e){
                LogUtil2.warn(TAG, "javaDetectorInfo:" + e.toString());
            }
        }
        return EMPTYJSON;
    }

    /**
     * Returns -1 for unknown types, a missing id or a parse failure. Pose reads id as an int and
     * gesture as a string: {"id":2} becomes javaGetPoseScore(2), and {"id":"ok"} becomes
     * javaGetGestureScore("ok").
     */
    public double javaDetectorScore(String type,String config){
        if(type == null){
            return -1;
        }

        double result = -1;
        switch (type){
            case "pose" : {
                try {
                    JSONObject jObject = JSON.parseObject(config);
                    if (jObject.containsKey(KEY_ID)) {
                        int keyId = jObject.getIntValue(KEY_ID);
                        result = javaGetPoseScore(keyId);
                    }
                }catch (Exception e){
                    LogUtil2.warn(TAG, "javaDetectorScore:" + e.toString());
                }
                break;
            }
            case "gesture" : {
                try {
                    JSONObject jObject = JSON.parseObject(config);
                    if (jObject.containsKey(KEY_ID)) {
                        String keyId = jObject.getString(KEY_ID);
                        result = javaGetGestureScore(keyId);
                    }
                }catch (Exception e){
                    LogUtil2.warn(TAG, "javaDetectorScore:" + e.toString());
                }
                break;
            }
            case "smile" : {
                result = javaGetSmileScore();
                break;
            }
            case "blink" : {
                result = javaGetBlinkScore();
                break;
            }
            case "mouth" : {
                result = javaGetMouthScore();
                break;
            }
        }
        return result;
    }

    /**
     * Starts from "{}" for unlisted types. The pose and hand key point branches turn null into
     * "{}", while the mouth and inference branches return whatever their getter returns, including
     * null.
     */
    public String javaDetectorResult(String type,String config) {
        if(type == null){
            return EMPTYJSON;
        }

        String result = EMPTYJSON;
        switch (type){
            case "pose" : {
                result = javaGetPoseResult();
                break;
            }
            case "gesture" : {
                result = javaGetGestureResult();
                break;
            }
            case "handKeyPoint" : {
                result = javaGetHandKPResult();
                break;
            }
            case "mouth" : {
                result = javaGetMouthResult();
                break;
            }
            case "inference":{
                result = javaGetNNResult();
                break;
            }
        }
        return result;
    }

    public String javaStaStatus() {
        return mStaManager.status();
    }

    /**
     * The speech-to-animation calls go directly to mStaManager on the caller's thread. start
     * always receives null as its second argument.
     */
    public boolean javaStaStart(String model_path) {
        return mStaManager.start(model_path, null);
    }

    public boolean javaStaReady() {
        return mStaManager.ready();
    }

    public boolean javaStaRun(String url) {
        return mStaManager.run(url);
    }

    public boolean javaStaStop(String status) {
        return mStaManager.stop(status);
    }

    public boolean javaStaMute(boolean status) {
        return mStaManager.mute(status);
    }

    public void javaStaOnAnimationBegin() {
        mStaManager.onAnimationBegin();
    }

    /**
     * Bypasses the render queue and calls the manager on the caller's thread, but only if init has
     * already created it.
     */
    public void directSetEnvironmentTexturingUpdate(String nodeName, boolean enable) {
        if (mAliceMgr != null) {
            this.mAliceMgr.aliceSetEnvironmentTexturingUpdate(nodeName, enable);
        }
    }

    /**
     * Detection callbacks come back in here and are queued as JS events, so the engine receives
     * them on the render thread in arrival order.
     */
    @Override
    public void onDetectEvent(String event, String params) {
        aliceOnJsEvent(event,params);
    }

    /**
     * Lets a waiting StopTask proceed on its next retry, even when
     * AR_UPDATE_GAMESURFACE_IMMEDIATELY makes stopping wait for the flag.
     */
    public void markCanStop() {
        mCanStop.set(true);
    }

    /**
     * Runs on the render thread from releaseEngine. quitSafely lets the current message finish and
     * drops messages not yet due. It holds both the instance lock used by the send methods and the
     * class lock used by the constructor, so no send can pass checkHandler halfway through
     * teardown. The finally block always clears the handler, thread, listeners and singleton.
     */
    private synchronized void quit() {
        synchronized (GameProcessor.class) {
            try {
                mRenderThread.quitSafely();
                LogUtil2.info(TAG, "thread quit");
            } catch (Exception e) {
                LogUtil2.exception(TAG, "looper quit", e);
            } finally {
                mRenderHandler = null;
                mRenderThread = null;
                setJavaBridge(null);
                setGameRenderListener(null);
                setTrackerCallBack(null);
                syncSetAliceAnt3DCallBack(null);
                instance = null;
                LogUtil2.info(TAG, "quit over");
            }
        }
    }

    /**
     * Every send is synchronized on the instance and checks the handler first. A send after quit
     * returns false instead of posting to a dead looper.
     */
    private synchronized boolean sendMsg(final int msg) {
        return checkHandler(msg) && mRenderHandler.sendEmptyMessage(msg);
    }

    /**
     * Same check as the immediate send, then posts the empty message after delay milliseconds.
     */
    private synchronized boolean sendMsg(final int msg,long delay) {
        return checkHandler(msg) && mRenderHandler.sendEmptyMessageDelayed(msg, delay);
    }

    /**
     * The task name only labels the log line that checkHandler writes when the thread has already
     * quit.
     */
    private synchronized boolean sendTask(final String taskName, Task runnable) {
        return checkHandler(taskName) && mRenderHandler.post(runnable);
    }

    /**
     * Logs -100 as the what code when the message is null.
     */
    private synchronized boolean sendMsg(Message msg) {
        return checkHandler(msg != null ? msg.what : -100) && mRenderHandler.sendMessage(msg);
    }

    /**
     * Callbacks from the engine to JavaBridge. They do nothing when no bridge is set, for example
     * after quit cleared it, and they log any Throwable so the callback cannot throw back into the
     * caller.
     */
    void onInit() {
        try{
            if (mJavaBridge != null) {
                mJavaBridge.onInit();
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "onEngineFrame", t);
        }
    }

    void onBegin(String animName) {
        try{
            if (mJavaBridge != null) {
                mJavaBridge.onBegin(animName);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "onBegin", t);
        }
    }

    void onEnd(String animName) {
        try{
            if (mJavaBridge != null) {
                mJavaBridge.onEnd(animName);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "onEnd", t);
        }
    }

    void onTouch(int instance, int x, int y) {
        try{
            if (mJavaBridge != null) {
                mJavaBridge.onTouch(instance, x, y);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "onTouch", t);
        }
    }

    void onClick(String nodeId, int x, int y) {
        try{
            if (mJavaBridge != null) {
                mJavaBridge.onClick(nodeId, x, y);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "onClick", t);
        }
    }

    void onSwipe(int instance, int x, int y) {
        try{
            if (mJavaBridge != null) {
                mJavaBridge.onSwipe(instance, x, y);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "onSwipe", t);
        }
    }

    void onPinch(int instance, int x, float scale) {
        try{
            if (mJavaBridge != null) {
                mJavaBridge.onPinch(instance, x, scale);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "onPinch", t);
        }
    }

    void onEngineFrame(double instance) {
        try{
            if (mJavaBridge != null) {
                mJavaBridge.onEngineFrame(instance);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "onEngineFrame", t);
        }
    }

    void onTrackChange(int newTrackMode) {
        try{
            if (mJavaBridge != null) {
                mJavaBridge.onTrackChange(newTrackMode);
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "onTrackChange", t);
        }
    }

    /**
     * Unlike the other callbacks, this logs a warning when the bridge is missing. onJsEvent relies
     * on it to forward events when render mode is off.
     */
    void onEvent(String event, String extra) {
        try{
            if (mJavaBridge != null) {
                mJavaBridge.onEvent(event, extra);
            } else {
                LogUtil2.warn(TAG, "onEvent mJavaBridge null");
            }
        }catch (Throwable t){
            LogUtil2.exception(TAG, "onEvent", t);
        }
    }

    /**
     * Removes only queued messages with this what code. A posted Runnable such as a Task or
     * StopTask is not affected.
     */
    private synchronized void removeMsg(final int msgId) {
        if (checkHandler(msgId)) {
            mRenderHandler.removeMessages(msgId);
        }
    }

    /**
     * All four conditions must hold: a handler exists, a thread exists, the thread is alive and
     * the handler has a looper. The argument only labels the error log.
     */
    private boolean checkHandler(Object msg) {
        boolean result = mRenderHandler != null && mRenderThread != null && mRenderThread.isAlive() && mRenderHandler.getLooper() != null;
        if (!result) {
            String tips = "checkHandler, has quit, what = " + msg;
            Exception e = new Exception(" warn exception");
            LogUtil2.error(TAG, tips);
        }

        return result;
    }

    /**
     * Logs a stack trace each time it finds no manager, which marks calls made before init or
     * after the manager was lost.
     */
    private boolean checkAManger() {
        if (this.mAliceMgr == null) {
            String str = "checkAManger";
            LogUtil2.exception(TAG, str, new Exception("warning exception"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Callbacks to the host. onDrawSkipped fires when a frame request did not draw,
     * onRenderStopped fires at the end of stopEngine, and the beauty methods relay
     * javaEnableFaceBeauty and javaSetFaceBeautyLevel.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface RenderListener {
        void onDrawSkipped();

        void onRenderStopped();

        void onBeautyToggled(boolean enable);

        void onBeautyLevelChanged(double level);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface InitListener {
        void onInitialized();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    private final class RenderHandler extends Handler implements Thread.UncaughtExceptionHandler {
        RenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Per-frame and per-pose codes are left out of the log because they arrive for each
            // frame.
            if (msg.what != MSG_DRAW_FRAME
                    && msg.what != MSG_TRANSFORM_COORDGL
                    && msg.what != MSG_TRANSFORM_COORDCV
                    && msg.what != MSG_TRANSFORM_SLAM
                    && msg.what != MSG_SET_MODEL_TRANSFORM) {
                LogUtil2.info(TAG, "handleMessage msg = " + msg.what);
            }

            // Messages that arrive before init's runnable has created the manager are discarded,
            // not kept for later.
            if (mAliceMgr == null) {
                LogUtil2.exception(TAG, " handleMessage mAliceMgr is null", new Exception("warning"));
                return;
            }

            // Catches Throwable so one failing message cannot end the looper and block every later
            // message.
            try {
                switch (msg.what) {
                    case MSG_ATTACH_SURFACE:
                        attachSurface(msg);
                        break;
                    case MSG_DRAW_FRAME:
                        renderFrame();
                        break;
                    case MSG_START:
                        startEngine(msg);
                        break;
                    case MSG_STOP:
                        handleStop(msg);
                        break;
                    case MSG_PAUSE:
                        pauseEngine();
                        break;
                    case MSG_RESUME:
                        resumeEngine();
                        break;
                    case MSG_PLAY_DEFAULT_ANIM:
                        playDefaultAnim(msg);
                        break;
                    case MSG_PLAY_ANIM:
                        playAnim(msg);
                        break;
                    case MSG_TRANSFORM_COORDCV:
                        transformCoordCV(msg);
                        break;
                    case MSG_TRANSFORM_COORDGL:
                        transformCoordGL(msg);
                        break;
                    case MSG_TRANSFORM_SLAM:
                        transformSlam(msg);
                        break;
                    case MSG_SCALE:
                        scale(msg);
                        break;
                    case MSG_ROTATE:
                        rotate(msg);
                        break;
                    case MSG_MOVE:
                        move(msg);
                        break;
                    case MSG_ON_GUSTURE:
                        onGesture(msg);
                        break;
                    case MSG_ON_JS_EVENT:
                        onJsEvent(msg);
                        break;
                    case MSG_ON_TRACK_CHANGE:
                        onTrackChange2(msg);
                        break;
                    case MSG_SET_MODEL_TRANSFORM:
                        setModelTransform(msg);
                        break;
                    case MSG_RESET_CAMERA:
                        resetCamera(msg);
                        break;
                    case MSG_SET_NODE_BITMAP:
                        setNodeBitmap(msg);
                        break;
                    case MSG_SET_MARKER_SIZE:
                        setMarkerSize(msg);
                        break;
                    case MSG_SET_NODE_TEXTURE:
                        setNodeTexture(msg);
                        break;
                    case MSG_SET_2D_TRANSFROM:
                        set2DTransform(msg);
                        break;
                    case MSG_PAUSE_PLAY_ANIM:
                        pausePlayAnim(msg);
                        break;
                    case MSG_STOP_PLAY_ANIM:
                        stopPlayAnim(msg);
                        break;
                    case MSG_REMOVE_TEXTURE:
                        removeTextureCache(msg);
                        break;
                    case MSG_PARTICLE_EMIT:
                        particleEmit(msg);
                        break;
                    case MSG_LOAD_NODE:
                        loadNode(msg);
                        break;
                    case MSG_RUN_JS_DATA:
                        executeJsData(msg);
                        break;
                    case MSG_SET_NODE_HTML_TEXT:
                        setNodeText(msg);
                        break;
                    case MSG_ADD_RESSEARCH_PATH:
                        addResSearchPath(msg);
                        break;
                    case MSG_REMOVE_RESSEARCH_PATH:
                        removeResSearchPath(msg);
                        break;
                    case MSG_INIT_REAL_PLANE_PARAM:
                        initRealPlaneParam(msg);
                        break;
                }
            } catch (Throwable e) {
                LogUtil2.exception(TAG, "handleMessage error, msg = " + msg, e);
            }
        }

        /**
         * Installs the handler on the current thread, which is the render thread, before the
         * surface is attached.
         */
        private void attachSurface(Message msg) {
            Thread.currentThread().setUncaughtExceptionHandler(this);
            Surface surface = msg.getData().getParcelable(Surface.class.getSimpleName());
            mAliceMgr.aliceAttachSurface((Context) msg.obj, surface);
        }

        /**
         * Resets frameIndex to 0 so the first-frame records in doDrawFrame fire again after every
         * start. The V8 switch in the caller's Bundle is overwritten in place. Example: switch
         * true but load failed gives true & false, which is false.
         */
        private void startEngine(Message msg) {
            LoadReporter.record("video_render_", "engine_start", System.currentTimeMillis());
            LoadReporter.record("video_engine_", "engine_start", System.currentTimeMillis());

            RenderState.frameIndex = 0;
            LoadReporter.record("video_engine_", "engine_init_begin", System.currentTimeMillis());
            Bundle data = msg.getData();
            boolean v8switch = data.getBoolean("V8_JSENGINE_SWITCH", false);
            boolean useV8 = mLoadV8JSSucceed & v8switch;
            data.putBoolean("V8_JSENGINE_SWITCH", useV8);
            mAliceMgr.aliceStart(data);
            LoadReporter.record("video_engine_", "engine_init_end", System.currentTimeMillis());
            if (ConfigReader.getValue(ArFeature.AR_REPORT_GPU_INFO) == 1) {
                LoadReporter.reportDeviceInfo(mAliceMgr.aliceGetDeviceInfo());
            }
        }

        /**
         * Pauses the engine first and then the media plugins and speech-to-animation, so nothing
         * keeps playing over a paused scene. resumeEngine uses the same order.
         */
        private void pauseEngine() {
            mAliceMgr.alicePause();
            if (mVideoPluginManager != null) {
                mVideoPluginManager.onPause();
            }
            if (mAudioPluginManager != null) {
                mAudioPluginManager.onPause();
            }
            mStaManager.onPause();
        }

        private void resumeEngine() {
            mAliceMgr.aliceResume();
            if (mVideoPluginManager != null) {
                mVideoPluginManager.onResume();
            }
            if (mAudioPluginManager != null) {
                mAudioPluginManager.onResume();
            }
            mStaManager.onResume();
        }

        /**
         * Stopping is allowed when mCanStop is set, or when the immediate-update feature value is
         * 0. Example: with the feature at 1 and a frame just drawn, this stays false until
         * markCanStop.
         */
        private boolean isStopAllowed() {
            return mCanStop.get() || (ConfigReader.getValue(ArFeature.AR_UPDATE_GAMESURFACE_IMMEDIATELY) == 0);
        }

        /**
         * msg is null when called from uncaughtException; then there is no observer and no
         * release, and report defaults to true. When stopping is not yet allowed, the StopTask is
         * posted for 20 ms later and keeps retrying itself. With no handler, post is treated as
         * true for the log only.
         */
        private void handleStop(Message msg) {
            Observer observer = msg == null || msg.obj == null ? null : (Observer) msg.obj;
            boolean withRelease = msg != null && msg.arg1 == STOP_WITH_RELEASE;
            Bundle data = msg == null ? null : msg.getData();
            boolean report = data == null || data.getBoolean("report", true);
            StopTask task = new StopTask(observer, withRelease, report);

            if (isStopAllowed()) {
                LogUtil2.info(TAG, "handleStop canStop true , withRelease = " + withRelease);
                task.run();
            } else {
                boolean post = mRenderHandler == null || mRenderHandler.postDelayed(task, 20);
                LogUtil2.warn(TAG, "handleStop canStop false, wait. post = " + post);
            }
        }

        /**
         * Draws only while the manager reports playing. It never queues another frame itself, so
         * each frame must be requested again through aliceDrawFrame.
         */
        private void renderFrame() {
            boolean hasDraw = false;
            if (mAliceMgr.isPlaying()) {
                hasDraw = drawAndReport();
            }
            if (!hasDraw && mGameRenderListener != null) {
                mGameRenderListener.onDrawSkipped();
            }
        }

        private void playDefaultAnim(Message msg) {
            mAliceMgr.alicePlayDefaultAnim(msg.arg1);
        }

        private void playAnim(Message msg) {
            Bundle param = msg.getData();
            mAliceMgr.alicePlayAnim(param.getString(NAME), param.getInt(REPEAT_COUNT), param.getFloat(SPEED), param.getFloat(BLENDWEIGHT, 1.0f));
        }

        private void transformSlam(Message msg) {
            if (msg.obj != null) {
                mAliceMgr.aliceTransformSlam((float[]) msg.obj);
            }
        }

        private void transformCoordCV(Message msg) {
            mAliceMgr.aliceTransformCoordCV((float[]) msg.obj);
        }

        private void transformCoordGL(Message msg) {
            mAliceMgr.aliceTransformCoordGL((float[]) msg.obj);
        }

        private void scale(Message msg) {
            float value = (Float) msg.obj;
            mAliceMgr.aliceScale(value);
        }

        /**
         * Only rotate checks the array length. move and onGesture index their arrays directly, and
         * a bad array reaches the catch in handleMessage.
         */
        private void rotate(Message msg) {
            float[] param = (float[]) msg.obj;
            if (param != null && param.length == 3) {
                mAliceMgr.aliceRotate(param[0], param[1], param[2]);
            } else {
                LogUtil2.warn(TAG, "param error");
            }
        }

        private void move(Message msg) {
            float[] param = (float[]) msg.obj;
            mAliceMgr.aliceMove(param[0], param[1], param[2]);
        }

        private void onGesture(Message msg) {
            float[] param = (float[]) msg.obj;
            mAliceMgr.aliceOnGesture((int) param[0], param[1], param[2], param[3]);
        }

        /**
         * The engine always receives the event first. Outside render mode the same name and data
         * also go to JavaBridge.onEvent.
         */
        private void onJsEvent(Message msg) {
            Bundle params = msg.getData();
            String name = params.getString(NAME);
            String extra = params.getString(EXTRA);
            boolean isRendMode = mIsRenderMode;
            LogUtil2.info(TAG, "handleOnJsEvent eventName = " + name + " isRenderMode = " + isRendMode);
            mAliceMgr.aliceOnJsEvent(name,extra);
            if(!isRendMode){
                onEvent(name,extra);
            }
        }

        private void onTrackChange2(Message msg) {
            mAliceMgr.aliceOnTrackChange(msg.arg1);
        }

        private void resetCamera(Message msg) {
            boolean animate = (boolean) msg.obj;
            mAliceMgr.aliceResetCamera(animate, 500);
        }

        /**
         * The manager takes the matrix first and the node id second, which is the reverse of
         * aliceSetModelTransform's parameter order.
         */
        private void setModelTransform(Message msg) {
            Bundle data = msg.getData();
            mAliceMgr.aliceSetModelTransform(data.getFloatArray(MATRIX), data.getString(NODE_ID), data.getInt(CS_TYPE));
        }

        private void setMarkerSize(Message msg) {
            mAliceMgr.aliceSetMarkerSize((int) msg.obj);
        }

        private void setNodeTexture(Message msg) {
            Bundle param = msg.getData();
            mAliceMgr.aliceSetNodeTexture(param.getString(NODE_ID), param.getString(IMAGE_PATH), param.getInt(MESH_PART));
        }

        private void set2DTransform(Message msg) {
            Bundle param = msg.getData();
            mAliceMgr.alice2DTransform(param.getString(NODE_ID), param.getFloat(LEFT), param.getFloat(TOP), param.getFloat(RIGHT), param.getFloat(BOTTOM), param.getBoolean(IS_MIRROR));
        }

        private void pausePlayAnim(Message msg) {
            mAliceMgr.alicePausePlayAnim((String)msg.obj);
        }

        private void stopPlayAnim(Message msg) {
            mAliceMgr.aliceStopPlayAnim((String)msg.obj);
        }

        private void removeTextureCache(Message msg) {
            mAliceMgr.aliceRemoveTextureCache((String)msg.obj);
        }

        private void particleEmit(Message msg) {
            Bundle param = msg.getData();
            mAliceMgr.aliceParticleEmit(param.getString(NODE_ID), param.getBoolean(ENABLE));
        }

        private void loadNode(Message msg) {
            Bundle param = msg.getData();
            mAliceMgr.aliceLoadNode(param.getString(NODE_ID), param.getString(SCENE_PATH), param.getString(ANIM_PATH));
        }

        private void executeJsData(Message msg) {
            mAliceMgr.aliceExecuteJsData((String)msg.obj);
        }

        private void addResSearchPath(Message msg) {
            mAliceMgr.aliceAddResSearchPath(msg.obj == null ? null : (String)msg.obj);
        }

        private void removeResSearchPath(Message msg) {
            mAliceMgr.aliceRemoveResSearchPath(msg.obj == null ? null : (String)msg.obj);
        }

        /**
         * The plugin is created once and reused until stopEngine releases it and sets it to null.
         * After that, the next bitmap creates a new plugin.
         */
        private void setNodeBitmap(Message msg) {
            Bundle param = msg.getData();
            String nodeId = param.getString(NODE_ID);
            Bitmap bitmap = param.getParcelable(BITMAP);
            if (mBitmapNodePlugin == null) {
                mBitmapNodePlugin = new BitmapNodePlugin(GameProcessor.this);
            }
            mBitmapNodePlugin.setBitmap(nodeId, bitmap);
            mBitmapNodePlugin.render();
        }

        private void initRealPlaneParam(Message msg) {
            Bundle param = msg.getData();
            mAliceMgr.aliceInitRealPlaneParam(param.getFloat(DISTANCE), param.getFloatArray(MATRIX));
        }

        /**
         * The container in msg.obj matters only when the plugin is created. After a stop releases
         * the plugin, the next call's container is used for the new one.
         */
        private void setNodeText(Message msg) {
            Bundle param = msg.getData();
            String nodeId = param.getString(NODE_ID);
            String content = param.getString(CONTENT);
            ViewGroup urlContainer = (ViewGroup) msg.obj;
            if (mTextNodePlugin == null) {
                mTextNodePlugin = new TextNodePlugin(urlContainer, GameProcessor.this);
            }
            mTextNodePlugin.setText(nodeId, content);
            mTextNodePlugin.render();
        }

        /**
         * Draws under RenderState.drawLock unless RenderState reports lock-free drawing. sendTime
         * spans from the request to the end of the draw, and drawTime from doDrawFrame's start to
         * the end. Example: requested at 1000, started at 1004, ended at 1020 gives sendTime 20
         * and drawTime 16. A frame that drew clears mCanStop.
         */
        private boolean drawAndReport() {
            boolean hasDraw;
            long realDrawTime;
            long time = -1;

            if (RenderState.isDrawLockFree()) {
                time = System.currentTimeMillis();
                hasDraw = doDrawFrame();
                realDrawTime = System.currentTimeMillis() - time;
            } else {
                // Other code that holds RenderState.drawLock keeps this draw waiting, and that
                // wait counts in sendTime but not in realDrawTime.
                synchronized (RenderState.drawLock) {
                    time = System.currentTimeMillis();
                    hasDraw = doDrawFrame();
                    realDrawTime = System.currentTimeMillis() - time;
                }
            }
            mFPS.tick();
            FrameTiming.drawEndTime = System.currentTimeMillis();
            long sendTime = FrameTiming.drawEndTime - FrameTiming.requestTime;
            long drawTime = FrameTiming.drawEndTime - FrameTiming.drawStartTime;

            if (PerfChecker.isSlow(drawTime)) {
                LogUtil2.verbose(PerfChecker.tag(TAG), "sendTime = " + sendTime + " drawTime = " + drawTime + " frameIndex = " + RenderState.frameIndex + " realTime = " + realDrawTime);
            }

            if(Ant3DConfig2.isTimeStatisticsEnabled()) {
                mTestEventTime.record(sendTime, 0, 0, 0, 0);
            }

            if (hasDraw) {
                mCanStop.set(false);
            }

            return hasDraw;
        }

        /**
         * Sets drawStartTime and advances frameIndex before drawing. Index 1, the first draw after
         * startEngine reset it, records the extra first-frame events.
         */
        private boolean doDrawFrame() {
            boolean hasDraw;
            FrameTiming.drawStartTime = System.currentTimeMillis();

            RenderState.frameIndex++;
            LoadReporter.record("video_engine_", "engine_draw_begin", System.currentTimeMillis());
            if (RenderState.frameIndex == 1) {
                LoadReporter.record("video_render_", "engine_draw_start", System.currentTimeMillis());
            }
            LoadReporter.record("video_render_", "mod_draw_begin", System.currentTimeMillis());

            hasDraw = mAliceMgr.aliceDrawFrame();
            LoadReporter.record("video_render_", "mod_swap_end", System.currentTimeMillis());
            LoadReporter.commitDraw();
            LoadReporter.record("video_engine_", "engine_draw_end", System.currentTimeMillis());
            if (RenderState.frameIndex >= 1) {
                if (RenderState.frameIndex == 1) {
                    LoadReporter.record("video_engine_", "engine_first_frame", System.currentTimeMillis());
                }
                LoadReporter.commitFrame();
            }
            return hasDraw;
        }

        /**
         * Logs the crash and stops without release, with reports on. Because msg is null,
         * handleStop uses its null defaults.
         */
        @Override
        public final void uncaughtException(Thread thread, Throwable ex) {
            LogUtil2.exception(TAG, "uncaughtException thread NAME:" + thread.getName() + ", thread id:" + thread.getId(), ex);
            handleStop(null);
        }

        @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
        private final class StopTask implements Runnable {
            private Observer observer;
            private boolean withRelease;
            private int delayNum = 0;
            private boolean report = true;

            StopTask(Observer observer, boolean withRelease, boolean report) {
                this.observer = observer;
                this.withRelease = withRelease;
                this.report = report;
            }

            @Override
            public final void run() {
                // stops once allowed, or after waiting five times at most
                if (isStopAllowed() || delayNum > 4) {
                    LogUtil2.info(TAG, "StopTask run");

                    stopEngine();
                    if (withRelease) {
                        releaseEngine();
                    }

                    // Removes any further queued copy of this task so the stop cannot run twice.
                    if (null != mRenderHandler) {
                        mRenderHandler.removeCallbacks(this);
                    }
                } else {
                    delayNum++;
                    LogUtil2.verbose(TAG, "StopTask canStop false, wait again\u3002 delayNum = " + delayNum);
                    mRenderHandler.postDelayed(this, 20);
                }
            }

            /**
             * Releases the lazily created plugins and sets them to null so the next use creates
             * new ones. The video, audio and speech managers are released but kept, and the
             * manager stops with the caller's observer. The report flag only controls the
             * LoadReporter records and their flush, and onRenderStopped fires last.
             */
            private void stopEngine() {
                if (report) {
                    LoadReporter.record("video_engine_", "engine_stop", System.currentTimeMillis());
                    LoadReporter.record("video_render_", "engine_draw_stop", System.currentTimeMillis());
                    LoadReporter.record("video_engine_", "engine_uninit_start", System.currentTimeMillis());
                }

                long startStop = System.currentTimeMillis();
                if (mTextNodePlugin != null) {
                    mTextNodePlugin.release();
                    mTextNodePlugin = null;
                }
                if (mBitmapNodePlugin != null) {
                    mBitmapNodePlugin.release();
                    mBitmapNodePlugin = null;
                }
                if (mETPlugint != null) {
                    mETPlugint.release();
                    mETPlugint = null;
                }
                mVideoPluginManager.stopAll();
                mVideoPluginManager.release();
                mAudioPluginManager.release();
                mStaManager.release();
                mAliceMgr.aliceStop(observer);
                if (report) {
                    LoadReporter.record("video_engine_", "engine_uninit_end", System.currentTimeMillis());
                    LoadReporter.flushStopEvents();
                    LoadReporter.reset();
                }
                if (mGameRenderListener != null) {
                    mGameRenderListener.onRenderStopped();
                }
                LogUtil2.info(TAG, "handleStop time = " + (System.currentTimeMillis() - startStop));
            }

            /**
             * Stops the engine without a bundle and detaches the surface, then counts down the
             * latch so a waiting aliceDetachSurface resumes. Only after that does it quit the
             * thread and clear the singleton.
             */
            private void releaseEngine() {
                mAliceMgr.aliceStopWithOutBundle();
                mAliceMgr.aliceDetachSurface();
                try {
                    mReleaseLatch.countDown();
                } catch (Exception e) {
                    LogUtil2.exception(TAG, "handleDetachSurface warning exception", e);
                }
                quit();
            }
        }
    }

    /**
     * Wrapper for the sendTask calls. It catches Exception so a failing engine call, including one
     * made while the manager is null, is logged instead of ending the looper.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    abstract class Task implements Runnable {
        @Override
        public void run() {
            try {
                execute();
            } catch (Exception exception) {
                LogUtil2.exception(TAG, "Task exception", exception);
            }
        }

        abstract void execute();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    private final class PluginRenderEvent implements Runnable {
        AtomicBoolean running = new AtomicBoolean(false);
        Mesh source;

        @Override
        public final void run() {
            long time;
            try {
                running.set(true);
                if (mETPlugint != null && mETPlugint.isEnabled() && source != null) {
                    time = System.currentTimeMillis();
                    synchronized (RenderState.pluginLock) {
                        mETPlugint.setSource(source);
                        mETPlugint.render();
                    }
                    time = System.currentTimeMillis() - time;
                    if (PerfChecker.isSlow(time)) {
                        LogUtil2.info(TAG, "PluginRenderEvent run time = " + time);
                    }
                }
            } catch (Exception e) {
                LogUtil2.exception(TAG, "PluginRenderEvent run exception", e);
            } finally {
                running.set(false);
            }
        }
    }
}
