/*
 * Hosts a texture-backed render view inside a FrameLayout and wires the shared GameProcessor
 * engine, a RenderController and a TrackController together, so a host can start, play, pause and
 * stop a 3D scene drawn over camera frames. The constructors all go through init, which builds the
 * controllers in a fixed order, adds the render view and attaches the touch pipeline. Engine and
 * render events come back through gameListener and renderListener, which forward them to the
 * Ant3DCallback set with setCallBack. start(Bundle) needs a non-empty bundle to launch a scene;
 * stop(...) tears tracking down and finishes detection cleanup once the engine confirms it has
 * stopped. Detaching from the window releases the renderer unless the surface is being reused.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.alice.Ant3DFileDescriptor;
import com.alipay.android.phone.alice.EmbedJsHandler;
import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.alice.IJSSupport;
import com.alipay.android.phone.alice.JavaBridge;
import com.alipay.android.phone.alice.internal.AliceGestureListener;
import com.alipay.android.phone.alice.internal.AliceTouchListener;
import com.alipay.android.phone.alice.internal.IGameListener;
import com.alipay.android.phone.camera.PlatformCameraInfo;
import com.alipay.android.phone.config.ArFeature;
import com.alipay.android.phone.config.ConfigReader;
import com.alipay.android.phone.permission.CameraPermissionHelper;
import com.alipay.android.phone.render.RenderController;
import com.alipay.android.phone.report.LoadReporter;
import com.alipay.android.phone.slam.ConfigManager;
import com.alipay.android.phone.slam.SlamParams;
import com.alipay.android.phone.test.Ant3DTestImpl;
import com.alipay.android.phone.test.IAnt3DTest;
import com.alipay.android.phone.tex2d.pipeline.PipelineConfig;
import com.alipay.android.phone.track.AsyncRunner;
import com.alipay.android.phone.track.DetectionEngine;
import com.alipay.android.phone.track.TrackController;
import com.alipay.android.phone.track.TrackExtra;
import com.alipay.android.phone.track.TrackMode;
import com.alipay.android.phone.util.BundleUtil;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.video.model.GestureConfig;
import com.alipay.android.phone.video.model.HitResult;
import com.alipay.android.phone.video.model.VideoRecordRsp;
import com.alipay.android.phone.wallet.ant3d.component.SpeechToAnimationManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class Ant3DView extends FrameLayout {
    private static final String TAG = "Ant3DView";

    static {
        // Runs once when the class is loaded, so the config is initialized before any constructor
        // or static setter such as setIndependentMode can run.
        Ant3DConfig2.initialize();
    }

    private RenderTextureView renderView;
    private SessionHelper sessionHelper;
    private RenderController renderController;
    private EngineFileLoader parFileLoader;
    /**
     * Wall-clock time of the most recent onAttachedToWindow call.
     */
    private long lastAttachTime = 0;
    /**
     * Makes sure only the first non-null track mode of each session is reported; start() sets it
     * back to false so the next session reports again.
     */
    private boolean trackModeReported = false;
    private TrackController trackController;
    private GameProcessor gameProcessor;
    private Ant3DCallback callback;
    private AliceTouchListener touchListener;
    /**
     * Starts at a count of one and is released by renderListener.onSurfaceReady; callers get it
     * from getSurfaceCreateLatch to wait for the surface. It is never recreated, so once the first
     * surface is ready, later waits return at once.
     */
    private CountDownLatch surfaceCreateLatch = new CountDownLatch(1);
    /**
     * Set only by the four-argument constructor, before init reads it. When true, init binds the
     * render view to the controller at once and onDetachedFromWindow keeps the renderer alive
     * unless forceHandleDetach is set.
     */
    private boolean reuseSurface = false;
    /**
     * Read from config in init and decides which path delivers onFirstFrameRendered: when true,
     * renderListener.onFirstFrameRendered sends it; when false, gameListener.onFirstFrame posts it
     * after a configured delay.
     */
    private boolean firstFrameOnComplete = false;
    private boolean forceHandleDetach = false;
    private GestureEventHandler eventHandle;
    private IAnt3DTest testInterface;
    /**
     * Turns gestures recognised by AliceTouchListener into engine calls; rotate and move pass 0
     * for the third axis, so they only act in two dimensions.
     */
    private AliceGestureListener gestureListener = new AliceGestureListener() {
        @Override
        public final void onScale(float scale) {
            gameProcessor.aliceScale(scale);
        }

        @Override
        public final void onRotate(float x, float y) {
            gameProcessor.aliceRotate(x, y, 0);
        }

        @Override
        public final void onMove(float x, float y) {
            gameProcessor.aliceMove(x, y, 0);
        }

        @Override
        public final void onGesture(int type, float x, float y, float value) {
            LogUtil2.info(TAG, "onGesture type = " + type + " x = " + x + " y = " + y + " extra = " + value);
            gameProcessor.aliceOnGesture(type, x, y, value);
        }

        @Override
        public final void onTouch(View view, MotionEvent event) {
            // Raw touch events reach the track controller only when independent touch is
            // configured; otherwise only the recognised gestures above have any effect.
            if (trackController != null && Ant3DConfig2.isIndependentTouch()) {
                trackController.onTouch(view, event);
            }
        }
    };
    /**
     * Registered with the engine only after GameProcessor finishes initializing (see init). Each
     * event goes to the host callback if one is set, so events that arrive before setCallBack are
     * dropped, and loadFile returns null while no callback exists.
     */
    private IGameListener gameListener = new IGameListener() {
        public final void onInitError(String errMsg) {
            if (callback != null) {
                callback.onInitError(Ant3DView.this, errMsg);
            }
        }

        public final void onAnimationEnd(String clipInfo) {
            if (callback != null) {
                callback.onAnimationEnd(Ant3DView.this, clipInfo);
            }
        }

        public final void onNodeClick(String tag) {
            if (callback != null) {
                callback.onNodeClick(Ant3DView.this, tag);
            }
        }

        public final void onFirstFrame() {
            long startTime = System.currentTimeMillis();
            // The engine reports its render pipelines as JSON, which is parsed into a
            // PipelineConfig and handed to the render controller together with the current
            // parFileLoader. A parse or setup failure is caught so the host is still told about
            // the first frame.
            try {
                String json = gameProcessor.getAlicePipeLinesInfo();
                PipelineConfig pipelineConfig = JSON.parseObject(json, PipelineConfig.class);
                LogUtil2.info(TAG, "pipeline json = " + json);
                if (pipelineConfig != null && renderController != null) {
                    renderController.setPipelineConfig(pipelineConfig, parFileLoader);
                }
            } catch (Exception e) {
                LogUtil2.warn(TAG, "onFirstFrame outCallBack is Null", new Exception("warning"));
            }
            long time1 = System.currentTimeMillis();
            if (callback != null) {
                callback.onFirstFrame(Ant3DView.this);
                if (!firstFrameOnComplete) {
                    // A negative configured delay is clamped to zero, e.g. -5 becomes 0, so the
                    // post just runs on the next pass of the UI thread's message queue.
                    long delay = ConfigReader.getValue(ArFeature.AR_USE_ON_FIRSTFRAME_COMP_DELAY);
                    if (delay < 0) {
                        delay = 0;
                    }
                    LogUtil2.info(TAG, "outCallBack onFirstFrame FIRSTFRAME_TYPE_ONCOMP , false, delay = " + delay);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The callback is checked again because it may be cleared during the
                            // delay.
                            if (callback != null) {
                                callback.onFirstFrameRendered(Ant3DView.this);
                            }
                        }
                    }, delay);
                }
            } else {
                LogUtil2.warn(TAG, "onFirstFrame outCallBack is Null", new Exception("warning"));
            }
            // With this flag at 1 the permission request happens on the first frame; startRecord
            // makes the request when the flag is 0, so for those two values exactly one path asks.
            if (ConfigReader.getValue(ArFeature.AR_AUDIO_PERMISSION_FORWARD) == 1) {
                CameraPermissionHelper.request(Ant3DView.this.getContext());
            }
            long endTime = System.currentTimeMillis();
            // The first figure times the pipeline setup and the second the callback and permission
            // steps.
            LogUtil2.info(TAG, "onFirstFrame time = " + (time1 - startTime) + " time1 = " + (endTime - time1));
        }

        public final void onAnimationBegin(String clipInfo) {
            if (callback != null) {
                callback.onAnimationBegin(Ant3DView.this, clipInfo);
            }
        }

        public final Ant3DFileDescriptor loadFile(String assetsPath, String path) {
            return callback != null ? callback.loadFile(assetsPath, path) : null;
        }

        public final void onEvent(String event, String data) {
            if (callback != null) {
                callback.onEvent(event, data);
            }
        }
    };
    /**
     * Receives surface and frame events from the RenderController set up in init.
     */
    private RenderController.RenderListener renderListener = new RenderController.RenderListener() {
        public void onSurfaceReady() {
            // Counted down before the callback check, so threads waiting on the latch are released
            // even when no host callback is set.
            surfaceCreateLatch.countDown();
            if (callback != null) {
                // onRenderReady is delivered through AsyncRunner, not on the thread that reported
                // the surface; the callback is checked again inside because it may change before
                // the task runs.
                AsyncRunner.execute(new Runnable() {
                    public void run() {
                        LogUtil2.info(TAG, "outCallBack onRenderReady");
                        if (callback != null) {
                            callback.onRenderReady();
                        }
                    }
                });
            }
        }

        public void onFirstFrameRendered() {
            // Acts only in the firstFrameOnComplete mode; in the other mode
            // gameListener.onFirstFrame posts this notification itself.
            if (firstFrameOnComplete) {
                AsyncRunner.execute(new Runnable() {
                    public void run() {
                        LogUtil2.info(TAG, "outCallBack onFirstFrame FIRSTFRAME_TYPE_ONCOMP ,true");
                        if (callback != null) {
                            callback.onFirstFrameRendered(Ant3DView.this);
                        }
                    }
                });
            }
        }
    };

    /**
     * Static, so it affects every instance: it switches the config mode and replaces the executor
     * AsyncRunner uses. init reads the independent flag to decide whether to load the config, so
     * it only affects views built after this call.
     */
    public static void setIndependentMode(boolean independentMode, boolean enableIndependentMode, Application application, AsyncRunner.Executor threadExecutor) {
        Ant3DConfig2.setIndependentMode(independentMode, enableIndependentMode, application);
        AsyncRunner.setExecutor(threadExecutor);
    }

    public void setForceHandleDetach(boolean bForce) {
        forceHandleDetach = bForce;
    }

    /**
     * When the config flag is 1 and an engine exists, stops the scene without upload (needUpLoad
     * false) and logs how long the stop took once the engine confirms it.
     */
    public void initState() {
        if (gameProcessor != null) {
            long timeStart = System.currentTimeMillis();
            if (ConfigReader.getValue(ArFeature.AR_ANT3DVIEW_INITSTATE) == 1) {
                stop(new Observer() {
                    @Override
                    public void update(Observable observable, Object data) {
                        long timeCoast = System.currentTimeMillis() - timeStart;
                        LogUtil2.info(TAG, "initState timeCoast = " + timeCoast);
                    }
                }, false);
            }
        }
    }

    public Ant3DView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context, 0, 0);
    }

    public Ant3DView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        init(context, 0, 0);
    }

    public Ant3DView(Context context) {
        super(context);
        init(context, 0, 0);
    }

    /**
     * reuseSurface is stored before init because init reads it to decide whether to bind the
     * surface right away; width and height fix the render view size when both are positive.
     */
    public Ant3DView(Context context, boolean reuseSurface, int width, int height) {
        super(context);
        this.reuseSurface = reuseSurface;
        init(context, width, height);
    }

    /**
     * Order matters: the engine singleton gets its context and starts initializing; the render
     * controller is built on it; the track controller is linked to the renderer and registered as
     * the engine's tracker callback; then the view, touch handling, test hook and gesture handler
     * are created on top of these.
     */
    private void init(Context context, int width, int height) {
        LoadReporter.beginViewSession();
        long time = System.currentTimeMillis();
        LoadReporter.putTime("video_view_", "view_create", System.currentTimeMillis());
        firstFrameOnComplete = ConfigReader.getValue(ArFeature.AR_USE_ON_FIRSTFRAME_COMP) == 1;
        sessionHelper = new SessionHelper(context);
        gameProcessor = GameProcessor.getInstance();
        gameProcessor.setContext(context);
        // Local copy that the anonymous InitListener captures; it refers to the same singleton as
        // the field.
        GameProcessor gameProcessor = this.gameProcessor;
        GameProcessor.InitListener onInitListener = new GameProcessor.InitListener() {
            @Override
            public void onInitialized() {
                // The game listener is registered only when the engine reports it is initialized,
                // so engine events before that point never reach gameListener.
                gameProcessor.syncSetAliceAnt3DCallBack(gameListener);
            }
        };
        gameProcessor.init(onInitListener);
        renderController = new RenderController(context, gameProcessor);
        renderController.setRenderListener(renderListener);
        trackController = new TrackController(gameProcessor, renderController);
        renderController.setTrackController(trackController);
        gameProcessor.setTrackerCallBack(trackController);

        renderView = null;
        // A config flag picks the first or second RenderTextureView implementation; both are
        // driven by the same renderController.
        boolean useTextureViewV1 = ConfigReader.getValue(ArFeature.AR_USE_RENDER_TEXTUREVIEW_1) == 1;
        LayoutParams lp;
        if (useTextureViewV1) {
            renderView = new RenderTextureView(context, renderController);
        } else {
            renderView = new RenderTextureView2(context, renderController);
        }
        // An explicit size is used only when both values are positive; e.g. width 720 with height
        // 0 falls back to MATCH_PARENT in both directions, as in the plain constructors that pass
        // 0, 0.
        if (width > 0 && height > 0) {
            lp = new LayoutParams(width, height);
        } else {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        renderView.setLayoutParams(lp);
        // Passing getChildCount() as the index appends the render view after any existing
        // children.
        addView(renderView, getChildCount());
        touchListener = new AliceTouchListener(gestureListener);
        renderView.setOnTouchListener(touchListener);
        testInterface = new Ant3DTestImpl(renderController, gameProcessor, trackController);
        // With a reused surface the render view is bound at once instead of waiting for the normal
        // surface setup.
        if (reuseSurface) {
            renderController.bindSurfaceView(renderView);
        }
        eventHandle = new GestureEventHandler(this, gameProcessor, trackController);
        // The config is loaded from its source only outside independent mode.
        if (!Ant3DConfig2.isIndependent()) {
            ConfigReader.load();
        }
        LogUtil2.info(TAG, "init time = " + (System.currentTimeMillis() - time) + " this = " + this);
    }

    public EventHandle getEventHandle() {
        return eventHandle;
    }

    public void setJavaBridge(JavaBridge iJavaBridge) {
        if (gameProcessor != null) {
            gameProcessor.setJavaBridge(iJavaBridge);
        }
    }

    /**
     * Also kept in this view because onFirstFrame passes it to the render controller together with
     * the parsed pipeline config.
     */
    public void setParFileLoader(EngineFileLoader parFileLoader) {
        this.parFileLoader = parFileLoader;
        if (gameProcessor != null) {
            gameProcessor.setParFileLoader(parFileLoader);
        }
    }

    public IAnt3DTest getTestInterface() {
        return testInterface;
    }

    public TrackMode getCurrentTrackMode() {
        return trackController.getCurrentTrackMode();
    }

    @Deprecated
    public void setPoseDectectModelPaths(String caffeModelPath, String poseDataPath) {
    }

    @Deprecated
    public void setGestureDectectModelPaths(final String caffeModelPath, final String poseDataPath) {
    }

    @Deprecated
    public void setSmileDectectModelPaths(String smileModelPath) {
    }

    /**
     * Synchronized with setupTrackExtra. Passing null clears the mode, as stop and release do, and
     * null is never reported; only the first non-null mode after start() is sent to LoadReporter.
     */
    public synchronized void setupTrackMode(TrackMode trackMode) {
        LogUtil2.info(TAG, "setupTrackMode Mode = " + trackMode);
        trackController.setTrackMode(trackMode);
        if (trackMode != null && !trackModeReported) {
            trackModeReported = true;
            LoadReporter.reportTrackMode(trackMode.mode);
        }
    }

    /**
     * Each non-null extra reports the fixed track-mode code 5, with no once-only guard, unlike
     * setupTrackMode; null clears the extra without reporting.
     */
    public synchronized void setupTrackExtra(final TrackExtra trackExtra) {
        trackController.setTrackExtra(trackExtra);
        if (trackExtra != null) {
            LoadReporter.reportTrackMode(5);
        }
    }

    public void setCallBack(Ant3DCallback callBack) {
        this.callback = callBack;
    }

    /**
     * With a null camera the render view is hidden 100 ms later through a posted runnable, after
     * the render controller has processed the null camera.
     */
    public void connectCamera(Camera camera, Camera.CameraInfo info, CameraCallback cameraCallback) {
        renderController.connectCamera(camera, info, cameraCallback);
        if (camera == null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    renderView.setVisibility(GONE);
                }
            }, 100);
        }
    }

    public void disconnectCamera() {
        renderController.disconnectCamera();
    }

    /**
     * Returns null when the render view is missing or not available, or when reading the bitmap
     * throws; any Throwable is logged and swallowed.
     */
    public Bitmap getCurrentFrame() {
        Bitmap bitmap = null;
        try {
            if (renderView != null && renderView.isAvailable()) {
                bitmap = renderView.getBitmap();
            }
        } catch (Throwable t) {
            LogUtil2.error(TAG, "getCurrentFrame e = " + t);
        }
        return bitmap;
    }

    public void clearCurrentFrame() {
        renderController.clearCurrentFrame();
    }

    public String getDefaultModelId() {
        return gameProcessor.getAliceDefaultModelId();
    }

    public void setIJSSupport(IJSSupport ijsSupport) {
        if (gameProcessor != null && ijsSupport != null) {
            gameProcessor.syncSetJSSupport(ijsSupport);
        }
    }

    public void setITinyJSSupport(EmbedJsHandler iTinyJSSupport) {
        if (gameProcessor != null && iTinyJSSupport != null) {
            gameProcessor.syncSetTinyAppJSSupport(iTinyJSSupport);
        }
    }

    /**
     * The permission request happens here only when the flag is 0; any exception from it is logged
     * so recording still starts.
     */
    public void startRecord(OnRecordListener listener) {
        try {
            if (ConfigReader.getValue(ArFeature.AR_AUDIO_PERMISSION_FORWARD) == 0) {
                CameraPermissionHelper.request(getContext());
            }
        } catch (Exception e) {
            LogUtil2.warn(TAG, "startRecord exception", e);
        }
        renderController.startRecord(listener);
    }

    public void stopRecord() {
        renderController.stopRecord();
    }

    public void cancelRecord() {
        renderController.cancelRecord();
    }

    /**
     * A null or empty bundle is rejected before any state changes. The bundle is changed in place:
     * FOV, feature switches and, outside independent mode, enableOIT are added before it is passed
     * to the engine.
     */
    public void start(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            LogUtil2.error(TAG, "bundle empty");
            return;
        }
        trackModeReported = false;
        String bizId = bundle.getString("biz_id", "");
        String appId = bundle.getString("appId", "");
        LoadReporter.beginEngineSession();
        LoadReporter.putString("video_engine_", "biz_id", bizId);
        LoadReporter.putString("video_engine_", "app_id", appId);

        String resourcePath = bundle.getString("RESOURCE_PATHS", "");
        String modleId = "empty";
        try {
            if (!TextUtils.isEmpty(resourcePath)) {
                // The model id is the last path segment, e.g. "/data/res/scene1" gives "scene1". A
                // path with no separator stays whole because lastIndexOf returns -1, a trailing
                // separator gives "", and an empty path keeps "empty".
                modleId = resourcePath.substring(resourcePath.lastIndexOf(File.separator) + 1);
            }
        } catch (Exception e) {
            LogUtil2.warn(TAG, "modleId error", e);
        }

        LoadReporter.putString("video_engine_", "model_id", modleId);
        LoadReporter.reportEngineStart(bizId, appId, modleId);
        boolean isSlam = bundle.getBoolean("isSlam", false);
        // The field of view depends on whether the scene is SLAM-based and is passed to the engine
        // as "FOV".
        float fov = renderController.getFov(isSlam);
        bundle.putFloat("FOV", fov);
        if (!Ant3DConfig2.isIndependent()) {
            bundle.putBoolean("enableOIT", ConfigReader.getValue(ArFeature.AR_OIT) == 1);
        }
        bundle.putBoolean("V8_JSENGINE_SWITCH", ConfigReader.getValue(ArFeature.AR_USE_V8_JSENGINE) == 1);
        bundle.putBoolean("USE_HEVC_PICTURE", ConfigReader.getValue(ArFeature.AR_USE_HEVC_PICTURE) == 1);
        bundle.putBoolean("USE_STB_LIB", ConfigReader.getValue(ArFeature.AR_USE_STBLIB) == 1);
        boolean isUiSupport = ConfigReader.getValue(ArFeature.AR_USE_UI_SCRIPTELEMENT) == 1;

        bundle.putBoolean("USE_UI_SCRIPTELEMENT", isUiSupport);
        // Called only after all derived keys are in the bundle; the static
        // TrackController.setActive(true) then turns tracking on for the session that
        // sessionHelper starts.
        gameProcessor.aliceStart(bundle);
        TrackController.setActive(true);
        LogUtil2.info(TAG, "scene start bundle = " + BundleUtil.toLogString(bundle, "JS_DATA"));
        sessionHelper.start();
    }

    public boolean isPlaying() {
        return gameProcessor.getAliceIsShowing();
    }

    public boolean isInitialized() {
        return renderController.isInitialized();
    }

    public void play(String name, int idx) {
        // Plays at normal speed 1.
        play(name, idx, 1);
    }

    /**
     * An empty animation name is ignored; idx is logged as the repeat count and passed on with a
     * fixed final argument of 1.
     */
    public void play(String animName, int idx, float speed) {
        if (!TextUtils.isEmpty(animName)) {
            LogUtil2.info(TAG, "play name = " + animName + " repeatCount = " + idx + " speed = " + speed);
            gameProcessor.alicePlayAnim(animName, idx, speed, 1);
        }
    }

    public void stop(Observer observer) {
        stop(observer, true);
    }

    /**
     * Tracking is cleared and rendering stopped right away, but the detection engine shutdown and
     * TrackController.setActive(false) wait for the engine's stop confirmation; the caller's
     * observer runs after that cleanup. sessionHelper.stop runs at once, without waiting for the
     * engine.
     */
    public void stop(final Observer observer, final boolean needUpLoad) {
        LogUtil2.info(TAG, "stop observer = " + observer);
        setupTrackMode(null);
        setupTrackExtra(null);
        trackController.reset();
        renderController.setPlaying(false);
        // Clears the pipeline installed by onFirstFrame so a later scene starts without it.
        renderController.setPipelineConfig((PipelineConfig) null, (EngineFileLoader) null);
        gameProcessor.aliceStop(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                TrackController.setActive(false);
                DetectionEngine.getInstance().stopAll();
                DetectionEngine.release();
                LogUtil2.info(TAG, "stop observer end");
                if (observer != null) {
                    observer.update(observable, data);
                }
            }
        }, needUpLoad);
        sessionHelper.stop();
    }

    public void pause() {
        LogUtil2.info(TAG, "pause");
        gameProcessor.alicePause();
    }

    /**
     * Resumes the engine first, then lets the render controller restart its side.
     */
    public void resume() {
        LogUtil2.info(TAG, "resume");
        gameProcessor.aliceResume();
        if (renderController != null) {
            renderController.onResume();
        }
    }

    /**
     * An empty event name is rejected; a null or empty extra is sent as "" so the engine never
     * gets null.
     */
    public void onJsEvent(String eventName, String eventExtra) {
        LogUtil2.info(TAG, "onJsEvent eventName = " + eventName + " eventExtra = " + eventExtra);
        if (TextUtils.isEmpty(eventName)) {
            LogUtil2.error(TAG, "onJsEvent name null");
            return;
        }
        if (TextUtils.isEmpty(eventExtra)) {
            eventExtra = "";
        }
        gameProcessor.aliceOnJsEvent(eventName, eventExtra);
    }

    public void setWatermark(Bitmap srcBitmap, Rect rect) {
        LogUtil2.info(TAG, "setWatermark rect = " + rect + " srcBitmap = " + srcBitmap);
        renderController.setWatermark(srcBitmap, rect);
    }

    public void enableBeauty(boolean enable) {
        renderController.enableBeauty(enable);
    }

    public long getEngineFPS() {
        return gameProcessor.getAliceEngineFPS();
    }

    public String getFullPath(String path) {
        return gameProcessor.getAliceFullPath(path);
    }

    public String[] getFaceTrackNodes() {
        return gameProcessor.getAliceFaceTrackNodes();
    }

    /**
     * Returns null when there is no track controller.
     */
    public List<HitResult> getPlaneHitResult(float x, float y) {
        if (trackController != null) {
            return trackController.getPlaneHitResult(x, y);
        } else {
            LogUtil2.error(TAG, "getPlaneHitResult null");
        }
        return null;
    }

    public void loadNode(String nodeId, String scenePath, String animPath) {
        LogUtil2.info(TAG, "scene loadNode nodeId = " + nodeId + " scenePath = " + scenePath + " animPath = " + animPath);
        if (!TextUtils.isEmpty(nodeId) && !TextUtils.isEmpty(scenePath)) {
            gameProcessor.aliceLoadNode(nodeId, scenePath, animPath);
        }
    }

    public void addResSearchPath(String path) {
        LogUtil2.info(TAG, "addResSearchPath path = " + path);
        if (gameProcessor != null) {
            gameProcessor.aliceAddResSearchPath(path);
        }
    }

    public void removeResSearchPath(String path) {
        LogUtil2.info(TAG, "removeResSearchPath path = " + path);
        if (gameProcessor != null) {
            gameProcessor.aliceRemoveResSearchPath(path);
        }
    }

    public void executeJsData(final String data) {
        if (!TextUtils.isEmpty(data) && gameProcessor != null) {
            gameProcessor.aliceExecuteJsData(data);
        }
    }

    public void screenShot(OnScreenshotListener listener) {
        renderController.screenShot(listener);
    }

    public void setGestureConfig(GestureConfig config) {
        // touchListener is always created in init, so this applies on every constructed view.
        this.touchListener.setGestureConfig(config);
        LogUtil2.info(TAG, "setGestureConfig config = " + config);
    }

    public void setOnClickListener(OnClickListener listener) {
    }

    /**
     * An empty node id gives false without asking the engine.
     */
    public boolean isNodeVisiableInScreen(String nodeId) {
        return !TextUtils.isEmpty(nodeId) ? gameProcessor.getAliceIsNodeVisiableInScreen(nodeId) : false;
    }

    public void setAudioRecord(boolean enable) {
        LogUtil2.info(TAG, "setAudioRecord enable = " + enable);
        renderController.setAudioRecord(enable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil2.info(TAG, "onAttachedToWindow");
        // From API 29 (Q) the render view is made visible again on attach, undoing the hide done
        // on detach when the surface is reused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            renderView.setVisibility(VISIBLE);
        }
        lastAttachTime = System.currentTimeMillis();
    }

    /**
     * sessionHelper always stops on detach. With a reused surface and no forced handling, the
     * renderer is kept alive for a later attach and, on Q and above, the view is only hidden;
     * otherwise release() runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sessionHelper.stop();
        LogUtil2.info(TAG, "onDetachedFromWindow mIsReuseSurfaceForTinyApp = " + reuseSurface + " mForceHandleDetach = " + forceHandleDetach);
        if (reuseSurface && !forceHandleDetach) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                renderView.setVisibility(GONE);
            }
            return;
        }
        release();
    }

    /**
     * Ends any recording, clears the track mode and releases the render controller.
     */
    private void release() {
        stopRecord();
        setupTrackMode(null);
        renderController.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtil2.info(TAG, "onWindowFocusChanged hasWindowFocus: " + hasWindowFocus);
        // On regaining focus, if the engine is not showing a scene, the render controller is set
        // to not playing so the two agree.
        if (hasWindowFocus) {
            if (!isPlaying()) {
                renderController.setPlaying(false);
            }
        }
    }

    public void setNodeText(String nodeId, String content) {
        if (!TextUtils.isEmpty(nodeId)) {
            gameProcessor.platformSetNodeText(this, nodeId, content);
        }
    }

    public int supportSlam() {
        return ConfigManager.getInstance().supportSlam();
    }

    public void setSlamParams(final SlamParams params) {
        LogUtil2.info(TAG, " setSlamParams params = " + params);
    }

    /**
     * Auto focus is set only when the caller allows it and the camera lists it; the frame rate cap
     * is 30 when the renderer supports high fps, otherwise 25.
     */
    public void configSlamPreviewSize(Camera.Parameters params, boolean isSupportAutoFocus) {
        LogUtil2.info(TAG, "configSlamPreviewSize.params=" + params);
        if (isSupportAutoFocus) {
            List<String> list = params.getSupportedFocusModes();
            if (list.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                LogUtil2.info(TAG, "setFocusMode FOCUS_MODE_AUTO");
            }
        }
        int fps = renderController.supportHighFps() ? 30 : 25;
        applyFpsRange(params, fps);
    }

    /**
     * Camera frame-rate ranges are scaled by 1000. After sorting, the first range with a minimum
     * of at least 20 fps and a maximum of at most maxFPS wins. E.g. with maxFPS 25 and ranges
     * [15000,30000], [30000,30000], [20000,25000], the sort gives [30000,30000], [15000,30000],
     * [20000,25000]; the first two exceed 25000, so 20000–25000 is chosen. If nothing fits, params
     * are left unchanged.
     */
    private void applyFpsRange(Camera.Parameters params, int maxFPS) {
        List<int[]> supportedPreviewFpsRanges = params.getSupportedPreviewFpsRange();
        if (supportedPreviewFpsRanges == null || supportedPreviewFpsRanges.isEmpty()) {
            return;
        }

        // highest max fps first, ties broken by highest min fps
        Collections.sort(supportedPreviewFpsRanges, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                if (lhs[1] == rhs[1]) {
                    return rhs[0] - lhs[0];
                }
                return rhs[1] - lhs[1];
            }

        });
        StringBuffer fpsRangesStr = new StringBuffer("\n");
        for (int[] range : supportedPreviewFpsRanges) {
            fpsRangesStr.append(Arrays.toString(range) + "\n");
        }
        LogUtil2.info(TAG, "upportedPreviewFpsRanges = " + fpsRangesStr.toString());
        int[] suitableFPSRange = null;
        for (int[] fpsRange : supportedPreviewFpsRanges) {
            int thisMin = fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            int thisMax = fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            if (thisMin >= 20 * 1000 && thisMax <= maxFPS * 1000) {
                suitableFPSRange = fpsRange;
                break;
            }
        }
        if (suitableFPSRange != null) {
            int[] currentFpsRange = new int[2];
            params.getPreviewFpsRange(currentFpsRange);
            // The range is written only when it differs from the current one.
            if (!Arrays.equals(currentFpsRange, suitableFPSRange)) {
                LogUtil2.info(TAG, "setFpsRange to " + Arrays.toString(suitableFPSRange));
                params.setPreviewFpsRange(suitableFPSRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], suitableFPSRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            }
        }
    }

    public void onReceiveCameraData(byte[] data, int width, int height) {
        if (renderController != null) {
            // Forwards raw preview bytes and their frame size to the renderer when it exists.
            renderController.onReceiveCameraData(data, width, height);
        }
    }

    public void onCameraParamChanged(Camera.Parameters para) {
        // A null parameter set is ignored; otherwise the detection engine singleton gets the new
        // preview size.
        if (para != null) {
            DetectionEngine.getInstance().updatePreviewSize(para.getPreviewSize());
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static interface OnClickListener {

        public void onClick(View view);
    }

    /**
     * Host-side events. onFirstFrame runs where the engine reports it; onRenderReady runs through
     * AsyncRunner; onFirstFrameRendered arrives through AsyncRunner or a delayed post on the UI
     * thread, depending on firstFrameOnComplete.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static interface Ant3DCallback {

        public void onInitError(Ant3DView ant3dView, String msg);

        public void onNodeClick(Ant3DView ant3dView, String name);

        public void onFirstFrame(Ant3DView ant3dView);

        public void onFirstFrameRendered(Ant3DView ant3dView);

        public void onAnimationBegin(Ant3DView ant3dView, String animName);

        public void onAnimationEnd(Ant3DView ant3dView, String animName);

        public Ant3DFileDescriptor loadFile(String assetsPath, String path);

        public void onEvent(String event, String data);

        public void onRenderReady();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static interface OnScreenshotListener {

        public void onFinish(Bitmap srcBitmap);

        public void onError(int errorCode);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static interface OnRecordListener {

        public void onFinish(VideoRecordRsp rsp);

        public void onError(VideoRecordRsp rsp);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static interface ARPlatformCallback {
    }

    /**
     * Passed to the render controller by connectCamera.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static interface CameraCallback {

        public void onConnected(Camera camera);

        public void onGPUInfoReady(Map<String, String> gpuInfo);
    }

    public void onARPlatformCameraConnected(PlatformCameraInfo params, final ARPlatformCallback callback) {
        if (renderController != null) {
            renderController.connectPlatformCamera(params, callback);
        }
    }

    public void onARPlatformUpdateSize() {
        if (renderController != null) {
            renderController.updatePlatformSize();
        }
    }

    public void onARPlatformCameraDisconnected() {
        // Static call, so it disconnects the platform camera without reference to this instance.
        RenderController.disconnectPlatformCamera();
    }

    public void setCameraEnable(boolean enable) {
        renderController.setCameraEnable(enable);
    }

    /**
     * The latch counts down only once and is never reset, so it signals only the first surface.
     */
    public CountDownLatch getSurfaceCreateLatch() {
        return surfaceCreateLatch;
    }

    public SpeechToAnimationManager getStaManager() {
        // Returned by the shared engine, so every view backed by the same GameProcessor gets the
        // same manager.
        return gameProcessor.getStaManager();
    }
}
