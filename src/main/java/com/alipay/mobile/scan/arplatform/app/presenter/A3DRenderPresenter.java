/*
 * Plays a downloaded AR content package as a 3D scene over the camera preview and links it to the
 * scan flow, the script bridge and the camera. renderParResource stores the package, builds the JS
 * bridge and router, checks version and device render ability, then starts at once or on the next
 * onResume. The start path may switch camera, then show3DAnimation waits for any earlier stop and
 * calls ant3DView.start. The engine calls back loadFile for assets, callFromJS for script calls
 * and the first-frame hooks. isStopped and lock form the stop/start handshake shared by
 * stopAnimation and show3DAnimation.
 */
package com.alipay.mobile.scan.arplatform.app.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.android.phone.alice.Ant3DFileDescriptor;
import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.IJSSupport;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.android.phone.pb.ParBundle;
import com.alipay.android.phone.pb.ParBundleType;
import com.alipay.android.phone.pb.ParContentFile;
import com.alipay.android.phone.pb.ParLoadingType;
import com.alipay.android.phone.pb.ParUtils;
import com.alipay.android.phone.track.TrackExtraFace;
import com.alipay.android.phone.track.TrackMode;
import com.alipay.android.phone.track.TrackModeImage;
import com.alipay.android.phone.track.TrackModeSensor;
import com.alipay.android.phone.track.TrackModeSlam;
import com.alipay.android.phone.video.model.GestureConfig;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DConfig;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.camera.base.AntCamera;
import com.alipay.ma.decode.MaDecode;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.bury.AbnormalBuryPoint;
import com.alipay.mobile.scan.arplatform.app.bury.BuryPoint;
import com.alipay.mobile.scan.arplatform.app.render.A3DArRender;
import com.alipay.mobile.scan.arplatform.app.ui.MonitorView;
import com.alipay.mobile.scan.arplatform.app.util.ARMode;
import com.alipay.mobile.scan.arplatform.camera.CameraManager;
import com.alipay.mobile.scan.arplatform.camera.SwitchCameraListener;
import com.alipay.mobile.scan.arplatform.config.ArCompatConfig;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.DeviceConfigUtils;
import com.alipay.mobile.scan.arplatform.config.ParConfig;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.js.impl.JSBridgeSupportImpl;
import com.alipay.mobile.scan.arplatform.js.impl.JSFunctionRouterImpl;
import com.alipay.mobile.scan.arplatform.js.util.JSBridgeUtils;
import com.alipay.mobile.scan.arplatform.slam.SlamRecognitionInstance;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.Ant3DContentObserver;
import com.alipay.mobile.scan.arplatform.util.MotionDetector;
import com.alipay.mobile.scan.arplatform.util.UiUtils;
import com.alipay.mobile.scan.arplatform.widget.LifeFollowBar;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 3D动画业务渲染管理
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class A3DRenderPresenter extends RenderPresenter
        implements IJSSupport, Ant3DView.Ant3DCallback, MonitorView.MonitorDataCallback {

    public static final String TAG = "A3DRenderPresenter";

    /**
     * Set by the caller before rendering; every bury-point report carries it, and onEvent matches
     * it against the exit config.
     */
    private String bundleAppId = "";
    private String openAppId = "";
    /**
     * Boxed and passed to the bridge as is, so it stays null when setParResId was never called.
     */
    private Long parResId;

    /**
     * Rebuilt for each package in renderParResource and wrapped by iJSFunctionRouter; script calls
     * reach it through the router, while lifecycle code uses this reference directly for raw audio
     * and life-follow calls.
     */
    private JSBridgeSupportImpl iJSBridgeSupport3D;
    private JSFunctionRouterImpl iJSFunctionRouter;
    /**
     * Main-looper handler created in makeRender; the follow-bar and camera-switch callbacks post
     * through it, so makeRender must run before those callbacks fire.
     */
    private Handler handler;
    /**
     * Once set by renderParResource it always ends with "/", which lets loadFile strip it as a
     * plain prefix.
     */
    private String currentUnpackPath;// 当前用户解压到的目录
    private String cloudId;
    private int bundleVersion;
    private CameraManager cameraManager;
    private Ant3DView ant3DView;
    private ViewGroup parent;
    private Map<String, String> bizVars;
    /**
     * Bundle type, bundle and parsed config all come from the package passed to renderParResource
     * and are replaced for each new package.
     */
    private ParBundleType type;
    private ParBundle parBundle;
    private Bundle launchOptions;
    private ParConfig parConfig;
    /**
     * Monitor for the stop/start handshake: the stop observer in stopAnimation notifies it and
     * show3DAnimation waits on it.
     */
    private final Object lock = new Object();
    /**
     * Starts true so the first scene needs no wait; show3DAnimation sets it false when it issues a
     * start, and only the stop observer sets it back to true. notifyAppStateChanged also uses it
     * to tell whether a scene is running.
     */
    private AtomicBoolean isStopped = new AtomicBoolean(true);
    /**
     * Deferred start, saved when a package arrives while the app is not in the foreground;
     * onResume runs it once and clears it, and onPause discards it.
     */
    private Runnable show3DAnimationRunnable;
    /**
     * True only while SLAM camera parameters are applied; stopAnimation restores the camera and
     * clears it, and connectCamera reapplies the parameters when it is set.
     */
    private boolean isSlamEnabled;
    private Ant3DContentObserver volumeChangeObserver = null;
    private BroadcastReceiver userLeaveHintReceiver = null;
    private MotionDetector motionDetector = null;
    private LifeFollowBar lifeFollowBar = null;
    /**
     * Keeps the CREATE_EFFECT_FAILED render error to one report per scene; show3DAnimation resets
     * it each time it starts a scene.
     */
    private boolean shaderFailedReported = false;
    /**
     * Set by the leave-hint broadcast so the next onResume sends "Foreground" instead of "Appear"
     * to the script.
     */
    private boolean isBackgroundRunning = false; // 标识arengine是否切后台，区别于onPause
    private MonitorView monitorView = null;
    /**
     * Timing values for the monitor view and the performance report: size, download and unpack
     * time come from the caller, loadSceneStart is stamped just before each ant3DView.start, and
     * parLoadTime is derived from it in onFirstFrame.
     */
    private long parSize = 0;
    private long parDownTime = 0;
    private long parUnpackTime = 0;
    private long parLoadTime = 0;
    private long loadSceneStart = 0;

    /**
     * Last seen height of the 3D view; zero means the layout listener is not attached, which both
     * the register guard and the unregister reset rely on.
     */
    private int ant3DViewOldHeight = 0;

    @Override
    public void prepareBusiness(Object... params) {
        // AR平台业务相关事件处理
        super.prepareBusiness(params);
        Logger.d(TAG, "prepareBusiness()");
    }

    /**
     * Runs the deferred start instead of resuming the view when a package arrived in the
     * background, because that scene was never started and there is nothing to resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        if (ant3DView != null) {
            if (show3DAnimationRunnable != null) {
                show3DAnimationRunnable.run();
                show3DAnimationRunnable = null;
            } else {
                ant3DView.resume();
            }
        }
        // Safe to call on every resume: the observer is only created when none is registered, and
        // onPause removes it.
        registerVolumeChangeObserver();
        if (iJSBridgeSupport3D != null) {
            iJSBridgeSupport3D.resumeAudioRaw();
        }
        if (motionDetector != null) {
            motionDetector.onResume();
        }
        // The flag tells a return from the background (set by the leave-hint broadcast) apart from
        // an ordinary reappearance, and is consumed here so the next resume reports "Appear"
        // again.
        if (isBackgroundRunning) {
            isBackgroundRunning = false;
            notifyAppStateChanged("Foreground");
        } else {
            notifyAppStateChanged("Appear");
        }
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause");
        super.onPause();
        // Any deferred start pending now is dropped, so onResume only starts a package delivered
        // after the last pause.
        show3DAnimationRunnable = null;
        if (ant3DView != null) {
            ant3DView.pause();
            // A recording still running when the screen pauses is cancelled rather than kept.
            ant3DView.cancelRecord();
        }
        unRegisterVolumeChangeObserver();
        if (iJSBridgeSupport3D != null) {
            iJSBridgeSupport3D.pauseAudioRaw();
        }
        if (motionDetector != null) {
            motionDetector.onPause();
        }
        // Reaches the script only while a scene is running; notifyAppStateChanged drops it
        // otherwise.
        notifyAppStateChanged("Disappear");
    }

    @Override
    public void destroyBusiness() {
        // AR平台业务相关销毁工作
        super.destroyBusiness();
        Logger.d(TAG, "destroyBusiness()");
        // Tears down the view and every registration after the base class has done its own
        // cleanup.
        destroyRender();
    }

    /**
     * Waits 800 ms before attaching, then takes the current height as the baseline, so layout
     * passes during start-up never raise renderSizeChanged. The zero check keeps the listener from
     * being added twice and skips it when the view was destroyed in the meantime.
     */
    private void registerOnGlobalLayoutListener() {
        ant3DView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ant3DView != null && ant3DViewOldHeight == 0) {
                    ant3DView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                    ant3DViewOldHeight = ant3DView.getHeight();
                }
            }
        }, 800L);
    }

    /**
     * Resets the stored height to zero so that a later registerOnGlobalLayoutListener may attach
     * again.
     */
    private void unRegisterOnGlobalLayoutListener() {
        if (ant3DView != null) {
            ant3DView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
            ant3DViewOldHeight = 0;
        }
    }

    /**
     * Runs on every layout pass but only a height change counts, for example 1920 to 1200 when the
     * container shrinks; width changes never notify the script.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (ant3DView != null) {
                int h = ant3DView.getHeight();
                if (ant3DViewOldHeight != h) {
                    ant3DViewOldHeight = h;
                    notifyAppStateChanged("renderSizeChanged");
                }
            }
        }
    };

    /**
     * Creates the 3D view only once, filling the parent container; later calls only refresh the
     * handler and the parent reference. Must run before renderParResource, which hands ant3DView
     * to the new JS bridge.
     */
    public void makeRender() {
        Logger.d(TAG, "makeRender()");
        handler = new Handler(Looper.getMainLooper());
        parent = initParams.parentContainer;
        if (ant3DView == null) {
            ant3DView = new Ant3DView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(ant3DView, params);
            ant3DView.initState();
            registerOnGlobalLayoutListener();
        }
    }

    /**
     * stopAnimation runs first because it needs the view and the render to stop the engine and
     * restore SLAM camera settings. The view is then detached and the field cleared, so a later
     * makeRender builds a new one.
     */
    public void destroyRender() {
        Logger.d(TAG, "destroyRender()");
        stopAnimation();
        if (parent != null && ant3DView != null) {
            try {
                parent.removeView(ant3DView);
                unRegisterOnGlobalLayoutListener();
            } catch (Exception e) {
                Logger.e(TAG, "destroyRender exception", e);
            }
        }
        // The SLAM recognizer is a shared singleton; it is disconnected from the camera and view
        // before the instance is destroyed.
        SlamRecognitionInstance.getInstance().disconnect();
        SlamRecognitionInstance.destroyInstance();
        unRegisterVolumeChangeObserver();
        unRegisterUserLeaveHintBroadcast();
        if (ant3DView != null ) {
            ant3DView = null;
        }
        if (monitorView != null) {
            monitorView.stopRefresh();
        }
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onRenderReady() {
    }

    /**
     * Needs setCameraManager first. SLAM is connected to the current camera parameters and the
     * view before the view gets the camera, and SLAM parameters are reapplied when SLAM is already
     * on. Any failure is only logged, leaving the view without a camera.
     */
    public void connectCamera(AntCamera camera, Ant3DView.CameraCallback callback) {
        try {
            if (ant3DView == null) {
                Logger.d(TAG, "ant3DView is null ");
                return;
            }
            Camera.Parameters params = cameraManager.getCameraParameters();
            SlamRecognitionInstance.getInstance().connect(params, ant3DView);
            if (isSlamEnabled) {
                configSlamCameraParameters(true);
            }
            ant3DView.connectCamera(camera.getCamera(), cameraManager.getCameraInfo(), callback);
        } catch (Throwable e) {
            Logger.e(TAG, "connectCamera exception", e);
        }
    }

    /**
     * parLoadTime is the time from the start call to the first frame, e.g. started at 10000 ms and
     * first frame at 11250 ms gives 1250 ms. Track mode and beauty are then set on the parent's UI
     * thread, and only while the render is alive.
     */
    @Override
    public void onFirstFrame(Ant3DView view) {
        BuryPoint.loadAnimationSuccess("3D", bundleAppId);
        BuryPoint.playAnimationSuccess("3D", bundleAppId);
        parLoadTime = System.currentTimeMillis() - loadSceneStart;
        BuryPoint.logPerformance(bundleAppId, parDownTime, parUnpackTime, parLoadTime);
        if (parent != null) {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "onFirstFrame()");
                    if (generalArRender != null && generalArRender.isAlive()) {
                        ParConfig parConfig = getParConfig();
                        ((A3DArRender)generalArRender).setTrackMode();
                        // Beauty needs both the package flag and a global beauty level above zero.
                        final boolean beautyEnabled = parConfig.faceBeauty
                                && ArConfigManager.getInstance().getFaceBeautyLevel() > 0;
                        ant3DView.enableBeauty(beautyEnabled);
                    }
                }
            });
        }
    }

    /**
     * Tells the render that the animation is visible, passing the package's uiRecording flag,
     * again only while the render is alive.
     */
    @Override
    public void onFirstFrameRendered(Ant3DView ant3DView) {
        if (parent != null) {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "onFirstFrameRendered()");
                    if (generalArRender != null && generalArRender.isAlive()) {
                        ParConfig parConfig = getParConfig();
                        ((A3DArRender)generalArRender).onAnimationShow(parConfig.uiRecording);
                    }
                }
            });
        }
    }

    /**
     * Animation and node-click events from the engine are not acted on here.
     */
    @Override
    public void onAnimationBegin(Ant3DView ant3DView, String s) {

    }

    @Override
    public void onAnimationEnd(Ant3DView ant3DView, String s) {

    }

    @Override
    public void onNodeClick(Ant3DView ant3DView, String s) {

    }

    /**
     * 通过3D引擎加载资源使用
     *
     * @param filePath 文件路径
     * @param mode     加载模式
     * @return 文件描述，路径为空时返回null
     */
    @Override
    public Ant3DFileDescriptor loadFile(String filePath, String mode) {
        // Starts from a disk-file descriptor that carries the path as given with length -1, so a
        // file missing from the package index still loads from disk under its own name.
        Ant3DFileDescriptor fileDescriptor = null;
        if (TextUtils.isEmpty(filePath)) {
            Logger.d(TAG, "loadFile: filePath == null");
        } else {
            fileDescriptor = new Ant3DFileDescriptor();

            // 找不到对应文件时使用文件名路径，这是普通文件
            fileDescriptor.loadingType = Ant3DFileDescriptor.LOADING_DISK_FILE;
            fileDescriptor.length = -1;
            fileDescriptor.data = filePath.getBytes();

            // Strips a known prefix, the unpack directory first and "./" second, so the rest can
            // be looked up in the package index; e.g. with unpack path "/d/x/", "/d/x/model/a.png"
            // gives prefix "/d/x/" and name "model/a.png".
            String prefix = "";
            String fileName = filePath;
            if (filePath.startsWith(currentUnpackPath)) {
                prefix = currentUnpackPath;
                fileName = filePath.substring(currentUnpackPath.length());
            }
            else if (filePath.startsWith("./")) {
                prefix = "./";
                fileName = filePath.substring(2);   // 去掉开头的"./"
            }

            // The name is replaced only when both ParUtils.getEncryptFileName and
            // ParUtils.getLoadingType give a result; then data becomes prefix plus the returned
            // name and the loading type is mapped onto the engine's constants.
            if (!TextUtils.isEmpty(fileName)) {
                String encryptFileName = ParUtils.getEncryptFileName(parBundle, fileName);
                if (!TextUtils.isEmpty(encryptFileName)) {
                    ParLoadingType loadingType = ParUtils.getLoadingType(parBundle, fileName);
                    if (loadingType != null) {
                        fileDescriptor.data = (prefix + encryptFileName).getBytes();
                        switch (loadingType) {
                            case DiskFile:
                                fileDescriptor.loadingType = Ant3DFileDescriptor.LOADING_DISK_FILE;
                                break;
                            case DiskMmap:
                                fileDescriptor.loadingType = Ant3DFileDescriptor.LOADING_DISK_MMAP;
                                break;
                            case DiskMemory:

                                fileDescriptor.loadingType = Ant3DFileDescriptor.LOADING_DISK_MEMORY;
                                break;
                            // Memory mode hands the engine the resource bytes instead of a path;
                            // if ParUtils.getResourceBytes returns null, data is null and length
                            // stays -1.
                            case Memory:
                                fileDescriptor.loadingType = Ant3DFileDescriptor.LOADING_MEMORY;
                                fileDescriptor.data =
                                        ParUtils.getResourceBytes(parBundle, fileName);
                                if (fileDescriptor.data != null) {
                                    fileDescriptor.length = fileDescriptor.data.length;
                                }
                                break;
                        }
                    }
                }
            }
        }
        return fileDescriptor;
    }

    @Override
    public void onEvent(String eventName, String eventData) {
        // Handles events from the engine and from the bridge callback by name; names not listed
        // below are only logged.
        Logger.d(TAG, "onEvent name:" + eventName + ",extra:" + eventData + ",appId:" + getBundleAppId());
        if ("cameraSwitchBtn".equals(eventName)) {
            if (generalArRender != null && generalArRender.isAlive()) {
                // "show" shows the switch button; any other value, including null, hides it.
                if ("show".equals(eventData)) {
                    ((A3DArRender)generalArRender).showCameraSwitchBtn(true);
                } else {
                    ((A3DArRender)generalArRender).showCameraSwitchBtn(false);
                }
            }
        } else if ("RENDER_ERROR".equals(eventName)) {
            // Repeated CREATE_EFFECT_FAILED errors within one scene are reported once; every other
            // render error is reported each time.
            if ("CREATE_EFFECT_FAILED".equals(eventData)) { // 避免专门写一个引擎事件的接口
                if (!shaderFailedReported) {
                    shaderFailedReported = true;
                    AbnormalBuryPoint.reportEngineRenderError(bundleAppId, cloudId, eventData);
                }
            } else {
                AbnormalBuryPoint.reportEngineRenderError(bundleAppId, cloudId, eventData);
            }
        } else if ("setRecordDuration".equals(eventName)) {
            try {
                // Applied only when strictly between 0 and 120 seconds: "30" sets 30, while "0",
                // "150" or "abc" leave the limit unchanged, a parse failure being logged.
                float duration = Float.parseFloat(eventData);
                if (duration > 0 && duration < 120) {
                    AlipayUtils.setMaxRecordDuration(duration);
                }
            } catch (Throwable tt) {
                Logger.e(TAG, "parseFloat failed: setRecordDuration:" + eventData);
            }
        } else if ("processCloseAR".equals(eventName)) {
            try {
                if (generalArRender != null && generalArRender.isAlive()) {
                    String closeArConfig = ArConfigManager.getConfigValue("AR_SCAN_EXIT_OPENURL_CONFIG");
                    // Quits only when the remote config is non-empty and contains the bundle app
                    // id; the check is a plain substring test on the config string.
                    if (!TextUtils.isEmpty(closeArConfig) && !TextUtils.isEmpty(getBundleAppId()) && closeArConfig.contains(getBundleAppId())) {
                        ((A3DArRender) generalArRender).quitApp(0L);
                    }
                }
            } catch (Throwable t) {
                Logger.e(TAG, "processCloseAR error", t);
            }
        }
    }

    /**
     * Restores the camera from SLAM first, then asks a started view to stop. The stop finishes
     * asynchronously: its observer sets isStopped and wakes a waiting show3DAnimation, while the
     * callback and track-mode reset happen at once without waiting.
     */
    public void stopAnimation() {
        if (isSlamEnabled) {
            configSlamCameraParameters(false);
            isSlamEnabled = false;
        }
        if (ant3DView != null && ant3DView.isInitialized() && !isStopped.get()) {
            Logger.d(TAG, "Ant3DView.stop");
            ant3DView.enableBeauty(false);
            ant3DView.stop(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    isStopped.set(true);
                    synchronized (lock) {
                        Logger.d(TAG, "notify");
                        lock.notify();
                    }
                }
            });
            ant3DView.setCallBack(null);
            setTrackMode(new TrackMode());
        }
        if (lifeFollowBar != null) {
            parent.removeView(lifeFollowBar);
            lifeFollowBar = null;
        }
        // Raw audio is stopped through the bridge the router holds, which is the one made for the
        // current package.
        if (iJSFunctionRouter != null) {
            JSBridgeSupportImpl jsBridgeSupport = (JSBridgeSupportImpl) iJSFunctionRouter.getIJSBridgeSupport();
            if (jsBridgeSupport != null) {
                jsBridgeSupport.stopAudioRAW();
            }
        }
    }

    private void initJSBridgeSupport(JSBridgeSupportImpl bridgeSupport) {
        // Pushes package identity, screen metrics, request variables, volume and launch options
        // into the new bridge, then registers the volume observer and leave-hint receiver and
        // attaches the shake detector.
        DisplayMetrics displayMetrics = JSBridgeUtils.getDisplayMetrics(context);
        // 硬编码更新版本信息
        bridgeSupport.updateBundleVersion(bundleVersion + "");
        bridgeSupport.updateCompatibleVersion("28");
        bridgeSupport.updateBundleAppId(bundleAppId);
        bridgeSupport.updateOpenAppId(openAppId);
        bridgeSupport.updateParResId(parResId);
        bridgeSupport.updateArUserAgent(JSBridgeUtils.getUserAgent(context));
        bridgeSupport.updateScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.scaledDensity);
        bridgeSupport.updateRpcBizVars(bizVars);
        bridgeSupport.updateSystemVolume(JSBridgeUtils.getSystemVolume(context));
        bridgeSupport.updateLaunchOptions(launchOptions);
        // URL checking is turned off only in preview mode; without a render it stays on.
        boolean previewMode = generalArRender != null && ARMode.isPreviewMode(((A3DArRender)generalArRender).getARMode());
        bridgeSupport.setCheckUrl(!previewMode);
        registerVolumeChangeObserver();
        registerUserLeaveHintBroadcast();
        // The follow bar appears only when the package asks for it, the user does not already
        // follow, and the bridge returns a non-empty title.
        if (getParConfig().showLifeFollow && !bridgeSupport.isLifeFollowed()) {
            String followTitle = bridgeSupport.getLifeFollowTitle(null);
            if (!TextUtils.isEmpty(followTitle)) {
                showFollowBarInView(true, followTitle);
            }
        }
        bridgeSupport.setMotionDetector(getMotionDetector());
    }

    /**
     * Showing replaces any existing bar with a fresh one placed 68 dp from the top of the parent;
     * hiding plays the exit animation and removes the bar when it ends. Nothing happens without a
     * context, and showing also needs a parent.
     */
    private void showFollowBarInView(boolean visible, String title) {
        if (context == null) {
            return;
        }
        if (visible) {
            if (parent != null) {
                if (lifeFollowBar != null) {
                    parent.removeView(lifeFollowBar);
                }
                lifeFollowBar = new LifeFollowBar(context);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                final int marginBottom = PhotoUtil.dp2px(context, 68);
                lp.setMargins(0, marginBottom, 0, 0);
                parent.addView(lifeFollowBar, lp);
                // Source code for the bury points: ARMode value plus one, e.g. mode 0 gives 1, or
                // 0 when there is no render.
                final int clickSource = (generalArRender != null ? (((A3DArRender)generalArRender).getARMode() + 1) : 0);
                lifeFollowBar.show(title, new LifeFollowBar.AddFollowBlock() {
                    @Override
                    public void addFollow() {
                        if (iJSBridgeSupport3D != null) {
                            iJSBridgeSupport3D.processAddLifeFollow(new JSBridgeSupportImpl.AddFollowCallback() {
                                @Override
                                public void onFinish(final boolean success, final String message) {
                                    // The follow result is posted to the main handler, and the bar
                                    // is checked again there because it may have been removed
                                    // before the post runs.
                                    if (context != null && parent != null && lifeFollowBar != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (lifeFollowBar != null) {
                                                    lifeFollowBar.onFollowFinish(success, message);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            if (iJSBridgeSupport3D != null) {
                                BuryPoint.clickLifeFollow(clickSource, bundleAppId, iJSBridgeSupport3D.getLifeId());
                            }
                        }
                    }
                });
                if (iJSBridgeSupport3D != null) {
                    BuryPoint.showLifeFollowBar(clickSource, bundleAppId, iJSBridgeSupport3D.getLifeId());
                }
            }
        } else {
            if (lifeFollowBar != null && parent != null) {
                lifeFollowBar.dismissWithAnim(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (parent != null && lifeFollowBar != null) {
                            parent.removeView(lifeFollowBar);
                            lifeFollowBar = null;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    /**
     * Ignored entirely without a render. Stores the package state, builds a fresh bridge and
     * router (replacing earlier ones), then checks version, device ability and bundle type before
     * starting or deferring the scene.
     */
    public void renderParResource(String cloudId, final ParBundle bundle, final String unpackPath,
                                  Map<String, String> parametersMaps, Bundle launchOptions) {
        if (generalArRender != null) {
            Logger.d(TAG, "renderParResource: cloudId=" + cloudId + ", unpackPath=" + unpackPath
                + ", parBundle=" + (bundle == null ? "null" : bundle.buildVersion));
            final String fileFoderPath = unpackPath;
            // Missing bundle or path reports render error "7" and leaves all earlier package state
            // in place.
            if (bundle == null || fileFoderPath == null) {
                ((A3DArRender)generalArRender).handleAnimationRenderError("7");
                return;
            }
            parBundle = bundle;
            type = bundle.bundleType;
            currentUnpackPath = fileFoderPath;
            if (!currentUnpackPath.endsWith("/")) {
                currentUnpackPath += "/";
            }
            this.cloudId = cloudId;
            bundleVersion = parBundle.bundleVersion;
            bizVars = parametersMaps;
            this.launchOptions = launchOptions;
            AlipayUtils.setMaxRecordDuration(null); // 通过onEvent设置setRecordDuration
            parConfig = ParConfig.fromParBundle(parBundle);


            // Bridge and router are built before the compatibility check, so registration in
            // initJSBridgeSupport also happens for packages rejected below.
            iJSBridgeSupport3D = new JSBridgeSupportImpl(context, ant3DView, currentUnpackPath, cloudId, new BuryPoint(), jsBridgeSupportCallback);
            iJSFunctionRouter = new JSFunctionRouterImpl(iJSBridgeSupport3D);
            initJSBridgeSupport(iJSBridgeSupport3D);

            //验证版本兼容性
            if (!isVersionCompatible(bundle.bundleVersion, ArCompatConfig.COMPATIBLE_VERSION)) {
                Logger.d(TAG, String.format("Resource version %s not compatible, target: %s, compatible: %s", cloudId, bundle.bundleVersion, Integer.valueOf(ArCompatConfig.COMPATIBLE_VERSION)));
                ((A3DArRender)generalArRender).handleResVersionNotCompatible();
                return;
            }
            //资源格式不支持时提示并重新扫描
            if (ParBundleType.Ant3D == type) {
                // A render ability of 0 means the device cannot show 3D content, and the render is
                // told so instead of starting.
                int rendablility = Ant3DConfig.getRenderAbility();
                if (rendablility == 0) {
                    Logger.d(TAG, "3D Animation is not supported for this device");
                    ((A3DArRender)generalArRender).handle3DAnimationNotSupported();
                } else {
                    // Foreground starts at once and clears any older deferred start; otherwise the
                    // start waits for onResume. Both paths pass the path as given, without the "/"
                    // added to currentUnpackPath.
                    if (generalArRender.isAppInForeground()) {
                        checkCameraAndShow3DAnimation(unpackPath);
                        show3DAnimationRunnable = null;
                    } else {
                        show3DAnimationRunnable = new Runnable() {

                            @Override
                            public void run() {
                                checkCameraAndShow3DAnimation(fileFoderPath);
                            }
                        };
                    }
                }
            } else {
                // Any bundle type other than Ant3D shows a toast and returns to scanning.
                AUToast.makeToast(context, R.drawable.toast_false, "不支持的资源类型", Toast.LENGTH_SHORT).show();
                Logger.d(TAG, "Not supported bundle type: " + bundle.bundleType);
                ((A3DArRender)generalArRender).restartScan();
            }
        }
    }

    /**
     * Picks the camera the package wants: an empty setting keeps the current one, "front" or
     * "back" (case-insensitive) choose that side, and any other value yields 0, the back camera.
     * When the wanted side differs, the scene starts only after the switch finishes, whether or
     * not it succeeded.
     */
    private void checkCameraAndShow3DAnimation(final String unpackPath) {
        if (generalArRender == null || !generalArRender.isAlive()) {
            return;
        }
        if (parConfig == null) {
            ((A3DArRender)generalArRender).handleAnimationRenderError("8");
            return;
        }

        int targetCameraFacing = 0;
        if (cameraManager != null && TextUtils.isEmpty(parConfig.initCameraFacing)) {
            targetCameraFacing = cameraManager.getCameraFacing();
        } else if (ParConfig.CAMERA_FACING_FRONT.equalsIgnoreCase(parConfig.initCameraFacing)) {
            targetCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else if (ParConfig.CAMERA_FACING_BACK.equalsIgnoreCase(parConfig.initCameraFacing)) {
            targetCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        if (cameraManager != null && targetCameraFacing != cameraManager.getCameraFacing()) {
            Logger.d(TAG, "checkCameraAndShow3DAnimation  to " + targetCameraFacing);
            ((A3DArRender)generalArRender).onSwitchCamera(new SwitchCameraListener() {
                @Override
                public void onSwitchFinished(boolean success, int cameraId) {
                    checkShow3DAnimation(unpackPath);
                }
            });
        } else {
            checkShow3DAnimation(unpackPath);
        }
    }

    /**
     * Announces the start to the render, then chooses the error code from the camera's
     * openCameraAction when show3DAnimation reports failure.
     */
    private void checkShow3DAnimation(String unpackPath) {
        ((A3DArRender)generalArRender).handleAnimationWillStart();
        boolean result = show3DAnimation(unpackPath);
        if (!result) {
            //show 3D animation 失败，处理埋点
            if (cameraManager != null && cameraManager.openCameraAction >= 0) {
                //引擎渲染错误
                ((A3DArRender)generalArRender).handleAnimationRenderError("4");
            } else {
                //相机打开失败
                ((A3DArRender)generalArRender).handleAnimationRenderError("9");
            }
        }
    }

    /**
     * Returns true once a start has been issued, not when the scene has loaded; load failures
     * arrive later through onInitError. Returns false without an initialised view, without a scene
     * file, or when the previous scene did not stop in time.
     */
    private boolean show3DAnimation(String unpackPath) {
        boolean result = false;
        if (ant3DView != null && ant3DView.isInitialized()) {


            Logger.d(TAG, "show3DAnimation: path=" + unpackPath);

            String sceneFilename = null;
            // Takes the first top-level ".scene" entry; e.g. "main.scene" qualifies while
            // "sub/a.scene" is skipped because it contains "/".
            if (parBundle != null && parBundle.contentFiles != null) {
                for (ParContentFile contentFile : parBundle.contentFiles) {
                    if (contentFile.fileName.endsWith(".scene") && !contentFile.fileName.contains("/")) {
                        sceneFilename = contentFile.fileName;
                        break;
                    }
                }
            }

            String jsFilename = null;
            if (!TextUtils.isEmpty(sceneFilename)) {
                // The script shares the scene's base name, e.g. "main.scene" gives "main.js", and
                // is kept only when ParUtils.getEncryptFileName finds it in the package.
                jsFilename = sceneFilename.replace(".scene", ".js");
                String encryptFileName = ParUtils.getEncryptFileName(parBundle, jsFilename);
                if (encryptFileName == null) {
                    jsFilename = null;
                    Logger.d(TAG, "show3DAnimation: js file not found.");
                }
            }
            Logger.d(TAG, "scenePath:" + sceneFilename);
            Logger.d(TAG, "jsPath:" + jsFilename);

            if (sceneFilename == null) {
                Logger.d(TAG, "show3DAnimation: scene file not found.");
                AbnormalBuryPoint.animRenderError(bundleAppId, cloudId, "2", null);
            } else {
                // Resets the once-per-scene shader error report for this new scene.
                shaderFailedReported = false;

                Bundle animationOption = new Bundle();
                animationOption.putString("SCENE_PATH", sceneFilename);
                animationOption.putString("RESOURCE_PATHS", unpackPath);
                animationOption.putString("appId", bundleAppId);
                // Only the exact value "false" turns file loading off; a missing setting counts as
                // on.
                boolean parFileLoad = !"false".equals(AlipayUtils.getConfig("AR_FILE_LOAD_PAR"));
                animationOption.putBoolean("parFileLoad", parFileLoad);

                if (!TextUtils.isEmpty(jsFilename)) {
                    // The script goes by name unless the package marks it for memory loading, in
                    // which case its bytes are sent instead.
                    if (ParUtils.getLoadingType(parBundle, jsFilename) != ParLoadingType.Memory) {
                        animationOption.putString("JS_PATH", jsFilename);
                    } else {
                        animationOption.putByteArray("JS_DATA",
                                ParUtils.getResourceBytes(parBundle, jsFilename));
                    }
                }

                ant3DView.setIJSSupport(this);
                // isStopped is checked while holding the lock, so a notify from the stop observer
                // cannot be lost between the check and the wait; the wait gives up after one
                // second.
                synchronized (lock) {
                    if (!isStopped.get()) {
                        try {
                            Logger.d(TAG, "wait for Ant3DView to stop in 1000 ms");
                            lock.wait(1000);
                        } catch (InterruptedException e) {
                            Logger.e(TAG, "wait exception", e);
                        }
                    }
                }
                // A scene that still has not stopped blocks the start; result stays false and
                // checkShow3DAnimation reports an error.
                if (!isStopped.get()) {
                    Logger.d(TAG, "ant3DView is not stopped, can not start animation");
                } else {
                    isStopped.set(false);
                    BuryPoint.loadAnimation("3D", bundleAppId);
                    BuryPoint.playAnimation("3D", bundleAppId);

                    // Unless the setting is exactly "false", scan-side recognition is released
                    // while the scene plays: targets are detached and marked for reload, and the
                    // decoder is uninitialised on the camera handler thread. Failures are only
                    // logged.
                    if (!"false".equals(ArConfigManager.getConfigValue("AR_SCAN_RELEASE_MEMORY"))) {
                        try {
                            if (generalArRender != null) {
                                ((A3DEnginePresenter)((A3DArRender)generalArRender).enginePresenter).setNeedReloadTargets(true);    // 强制重新加载识别目标
                                FalconARKitRecManager.getInstance().dettachTarget(null);

                                if(cameraManager != null){
                                    cameraManager.runInCameraHandlerThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MaDecode.decodeUnInit();
                                        }
                                    });
                                }

                                Logger.d(TAG, "AR_SCAN_RELEASE_MEMORY release");
                            }
                        } catch (Throwable t) {
                            Logger.e(TAG, "AR_SCAN_RELEASE_MEMORY Error", t);
                        }
                    }

                    // Gesture permissions come from the package config, and this presenter becomes
                    // the engine callback before the start.
                    GestureConfig gestureConfig = new GestureConfig(
                            getParConfig().draggable, getParConfig().rotatable, getParConfig().scalable);
                    ant3DView.setGestureConfig(gestureConfig);
                    ant3DView.setCallBack(this);
                    // SLAM packages go through handleSlamTrackMode; every other mode starts right
                    // away, with loadSceneStart stamped just before.
                    if (ParConfig.TRACK_MODE_SLAM.equals(getParConfig().trackMode)) {
                        handleSlamTrackMode(animationOption);
                    } else {
                        loadSceneStart = System.currentTimeMillis();
                        ant3DView.start(animationOption);
                    }
                    result = true;
                }
            }
        } else {
            Logger.d(TAG, "ant3DView not initialized!");
        }
        return result;
    }

    /**
     * Every branch ends in a start; only the SLAM flag differs. The front camera never gets SLAM.
     * Support 1 sets the flag, 2 means supported but the component is not installed, so it is
     * requested first. Any other value starts without SLAM.
     */
    private void handleSlamTrackMode(final Bundle animationOption) {
        boolean frontFacingCamera = Camera.CameraInfo.CAMERA_FACING_FRONT == cameraManager.getCameraFacing();
        if (frontFacingCamera) {
            Logger.d(TAG, "handleSlamTrackMode: not supported with front facing camera");
            loadSceneStart = System.currentTimeMillis();
            ant3DView.start(animationOption);
        } else {
            int support = SlamRecognitionInstance.getInstance().isSupported();
            if (1 == support) {
                Logger.d(TAG, "handleSlamTrackMode: supported");
                animationOption.putBoolean("isSlam", true);
                loadSceneStart = System.currentTimeMillis();
                ant3DView.start(animationOption);
            } else if (2 == support) {

                Logger.d(TAG, "handleSlamTrackMode: support without bundle, request slam-build now");
                DynamicReleaseApi dynamicReleaseApi = DynamicReleaseApi.getInstance(context);
                // Cancel, failure and finish all start the scene on the view's thread; only finish
                // checks support again and may set the SLAM flag. Each callback re-checks
                // ant3DView because destroyRender may have cleared it meanwhile.
                dynamicReleaseApi.requireBundle("android-phone-wallet-slam", new DynamicReleaseCallback() {
                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        if (ant3DView != null && ant3DView.isInitialized()) {
                            Logger.d(TAG, "Failed to request slam-build, user canceled");
                            ant3DView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ant3DView != null) {
                                        loadSceneStart = System.currentTimeMillis();
                                        ant3DView.start(animationOption);
                                    }
                                }
                            });
                        }
                    }

                    @Override public void onFailed(int errcode, String message) {
                        super.onFailed(errcode, message);
                        if (ant3DView != null && ant3DView.isInitialized()) {
                            Logger.d(TAG, "Failed to request slam-build");
                            ant3DView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ant3DView != null) {
                                        loadSceneStart = System.currentTimeMillis();
                                        ant3DView.start(animationOption);
                                    }
                                }
                            });
                        }
                    }

                    @Override public void onFinish() {
                        super.onFinish();
                        if (ant3DView != null && ant3DView.isInitialized()) {
                            Logger.d(TAG, "Finished requesting slam-build");
                            ant3DView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ant3DView != null) {
                                        if (1 == SlamRecognitionInstance.getInstance().isSupported())
                                            animationOption.putBoolean("isSlam", true);
                                        loadSceneStart = System.currentTimeMillis();
                                        ant3DView.start(animationOption);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                Logger.d(TAG, "handleSlamTrackMode: not supported");
                loadSceneStart = System.currentTimeMillis();
                ant3DView.start(animationOption);
            }
        }
    }

    /**
     * Falls back to the built-in watermark drawable and places it at the bottom right with 24 dp
     * right and 48 dp bottom margins; e.g. a 1080x1920 screen, a 200x80 logo and density 3 give
     * the rect 808,1696 to 1008,1776. The navigation bar height is only logged.
     */
    private void setWatermark(Bitmap logo) {
        if (logo == null) {
            logo = BitmapFactory.decodeResource(context.getResources(),
                    com.alipay.mobile.scan.arplatform.R.drawable.ar_watermark);
        }
        int[] screenSize = UiUtils.getScreenSize(context);
        int screenW = screenSize[0], screenH = screenSize[1];
        int bottomMargin = DensityUtil.dip2px(context, 48.0F), rightMargin = DensityUtil.dip2px(context, 24.0F);
        Logger.d("A3DRenderPresenter", "bottom navigation bar height:" + DeviceConfigUtils.getNormalNavigationBarHeight(context));
        Rect rect = new Rect(screenW-logo.getWidth()-rightMargin, screenH-logo.getHeight()-bottomMargin,
                screenW-rightMargin, screenH-bottomMargin);
        ant3DView.setWatermark(logo, rect);
    }

    private void removeWatermark() {
        ant3DView.setWatermark(null, null);
    }

    public String getBundleAppId() {
        return bundleAppId;
    }

    public void setBundleAppId(String bundleAppId) {
        this.bundleAppId = bundleAppId;
    }

    public void setOpenAppId(String openAppId) {
        this.openAppId = openAppId;
    }

    public void setParResId(Long parResId) {
        this.parResId = parResId;
    }

    /**
     * False when either version is null; otherwise compatible only up to the limit, e.g. 5 against
     * a limit of 6 passes and 7 fails.
     */
    private static boolean isVersionCompatible(Integer targetVer, Integer compatibleVer) {
        if (targetVer == null || compatibleVer == null) {
            return false;
        }
        if (targetVer <= compatibleVer) {
            return true;
        }
        return false;
    }

    /**
     * A true watermark argument removes the watermark and false applies the default one, before
     * audio recording is set and recording starts.
     */
    public void startRecord(Ant3DView.OnRecordListener listener, boolean recordAudio, boolean watermark) {
        if (ant3DView != null && ant3DView.isInitialized()) {
            if (watermark) {
                removeWatermark();
            } else {
                setWatermark(null);
            }
            ant3DView.setAudioRecord(recordAudio);
            ant3DView.startRecord(listener);
        } else {
            Logger.d(TAG, "startRecord: Ant3DView not yet initialized.");
        }
    }

    public void stopRecord() {
        if (ant3DView != null && ant3DView.isInitialized()) {
            ant3DView.stopRecord();
        } else {
            Logger.d(TAG, "stopRecord: Ant3DView not yet initialized.");
        }
    }

    public void cancelRecord() {
        if (ant3DView != null && ant3DView.isInitialized()) {
            ant3DView.cancelRecord();
        } else {
            Logger.d(TAG, "cancelRecord: Ant3DView not yet initialized.");
        }
    }

    /**
     * Same watermark rule as startRecord, applied before the frame is captured.
     */
    public void screenshot(Ant3DView.OnScreenshotListener listener, boolean watermark) {
        if (ant3DView != null && ant3DView.isInitialized()) {
            if (watermark) {
                removeWatermark();
            } else {
                setWatermark(null);
            }
            ant3DView.screenShot(listener);
        } else {
            Logger.d(TAG, "screenshot: Ant3DView not yet initialized.");
        }
    }

    /**
     * Creates a default config on first use so callers always get an object, even before any
     * package has arrived.
     */
    public ParConfig getParConfig() {
        if (parConfig == null) {
            parConfig = new ParConfig();
        }
        return parConfig;
    }

    /**
     * Maps the package's attitude setting onto the sensor constants; a missing or unknown value
     * falls back to TAG_RESET_ATTITUDE_CENTER. setTrackMode may still replace the result with a
     * plain mode when sensors are disabled.
     */
    public void setSensorTrackMode(ParConfig config) {
        TrackModeSensor trackModeSensor = new TrackModeSensor();
        if (ParConfig.TRACK_ATTITUDE_CENTER.equals(config.trackAttitude)) {
            trackModeSensor.sensorAttitude = TrackModeSensor.TAG_RETAIN_ATTITUDE_CENTER;
        } else if (ParConfig.TRACK_ATTITUDE_COHERENT.equals(config.trackAttitude)) {
            trackModeSensor.sensorAttitude = TrackModeSensor.TAG_RETAIN_ATTITUDE_NOCENTER;
        } else if (ParConfig.TRACK_ATTITUDE_SMART.equals(config.trackAttitude)) {
            trackModeSensor.sensorAttitude = TrackModeSensor.TAG_RETAIN_ATTITUDE_SMART;
        } else if (ParConfig.TRACK_ATTITUDE_GRAVITY.equals(config.trackAttitude)) {
            trackModeSensor.sensorAttitude = TrackModeSensor.TAG_RESET_ATTITUDE_ANTIGRAVITY;
        } else {
            trackModeSensor.sensorAttitude = TrackModeSensor.TAG_RESET_ATTITUDE_CENTER;
        }
        setTrackMode(trackModeSensor);
    }

    /**
     * Only configures face-tracking extras (face count and smile, blink and mouth detection); the
     * track mode itself is left unchanged.
     */
    public void setFaceTrackMode(ParConfig config) {
        if (ant3DView != null && ant3DView.isInitialized()) {
            TrackExtraFace trackFace = new TrackExtraFace();
            trackFace.faceNum = config.faceTrackMax;
            trackFace.smileDetect = config.faceSmile;
            trackFace.blinkDetect = config.blinkDetect;
            trackFace.mouthDetect = config.mouthDetect;
            ant3DView.setupTrackExtra(trackFace);
        } else {
            Logger.d(TAG, "setFaceTrackMode: ant3DView not initialized");
        }
    }

    /**
     * setup() runs even when the camera or support check already fails. Falling back to sensor
     * tracking happens on the front camera, when support is not exactly 1, or when setup fails.
     */
    public void setSlamTrackMode(ParConfig config) {
        boolean frontFacingCamera = cameraManager != null && Camera.CameraInfo.CAMERA_FACING_FRONT == cameraManager.getCameraFacing();
        boolean slamSupported = SlamRecognitionInstance.getInstance().isSupported() == 1;    // 2表示支持但构件未安装
        boolean slamInitialed = SlamRecognitionInstance.getInstance().setup();
        if (frontFacingCamera || !slamSupported || !slamInitialed) {
            Logger.d(TAG, "setSlamTrackMode: not support, fallback to sensor");
            setSensorTrackMode(config);
        } else {
            isSlamEnabled = true;
            configSlamCameraParameters(true);
            setTrackMode(new TrackModeSlam());
        }
    }

    /**
     * An empty model path sets nothing, leaving the earlier mode in place. Only hybrid mode adds a
     * sensor attitude, mapped as in setSensorTrackMode, and trackSlamRange picks the SLAM image
     * type.
     */
    public void setImageTrackMode(ParConfig config, String value) {
        Logger.d(TAG, "setImageTrackMode: modelPath=" + value);
        if (!TextUtils.isEmpty(value)) {
            TrackModeImage trackModeImage = new TrackModeImage();
            trackModeImage.modelPaths = Arrays.asList(value);
            trackModeImage.isHybrid = ParConfig.TRACK_MODE_HYBRID.equalsIgnoreCase(config.trackMode);
            trackModeImage.type = config.trackSlamRange ? TrackModeImage.TYPE_TRACK_SLAM : TrackModeImage.TYPE_TRACK_PIC; // 支持了slam识别
            if (trackModeImage.isHybrid) {
                if (ParConfig.TRACK_ATTITUDE_CENTER.equals(config.trackAttitude)) {
                    trackModeImage.sensorAttitude = TrackModeSensor.TAG_RETAIN_ATTITUDE_CENTER;
                } else if (ParConfig.TRACK_ATTITUDE_COHERENT.equals(config.trackAttitude)) {
                    trackModeImage.sensorAttitude = TrackModeSensor.TAG_RETAIN_ATTITUDE_NOCENTER;
                } else if (ParConfig.TRACK_ATTITUDE_SMART.equals(config.trackAttitude)) {
                    trackModeImage.sensorAttitude = TrackModeSensor.TAG_RETAIN_ATTITUDE_SMART;
                } else if (ParConfig.TRACK_ATTITUDE_GRAVITY.equals(config.trackAttitude)) {
                    trackModeImage.sensorAttitude = TrackModeSensor.TAG_RESET_ATTITUDE_ANTIGRAVITY;
                } else {
                    trackModeImage.sensorAttitude = TrackModeSensor.TAG_RESET_ATTITUDE_CENTER;
                }
            }
            setTrackMode(trackModeImage);
        }
    }

    public void setDefaultTrackMode() {
        setTrackMode(new TrackMode());
    }

    /**
     * Any TrackModeSensor instance becomes a plain TrackMode when sensors are globally disabled;
     * with no initialised view the call is only logged.
     */
    private void setTrackMode(TrackMode trackMode) {
        Logger.d(TAG, "setTrackMode, mode:" + trackMode);
        if (ant3DView != null && ant3DView.isInitialized()) {
            if (trackMode instanceof TrackModeSensor && !ArConfigManager.getInstance().isSensorEnabled()) {
                trackMode = new TrackMode();
                Logger.d(TAG, "setTrackMode: sensor track mode is disabled");
            }
            ant3DView.setupTrackMode(trackMode);
        } else {
            Logger.d(TAG, "setTrackMode: ant3DView not initialized");
        }
    }

    @Override
    public void callFromJS(String s, String params, JsContext jsContext, ICallBackToJS iCallBackToJS) {
        // The bridge gets the current unpack path and cloud id before every call, then the router
        // dispatches by method name; any exception is logged here rather than thrown back to the
        // engine.
        Logger.d(TAG, String.format("before call back to java with method %s, params %s", s, params));
        if (iJSBridgeSupport3D != null) {
            iJSBridgeSupport3D.update(currentUnpackPath, cloudId);
        }
        try {
            if (iJSFunctionRouter != null)
                iJSFunctionRouter.route(s, params, jsContext, iCallBackToJS);
        } catch (Throwable e) {
            Logger.e(TAG, "route with error", e);
        }
    }

    @Override
    public void onInitError(Ant3DView ant3DView, String error) {
        // Records the load failure, deletes the locally stored package for this cloud id and
        // reports the engine error message.
        Logger.d(TAG, "onInitError: errMsg=" + error);
        BuryPoint.loadAnimationFail("3D", bundleAppId);
        BuryPoint.playAnimationFail("3D", bundleAppId);
        // 删除本地文件
        ARResourceCenter.getInstance().deleteParResource(cloudId);
        AbnormalBuryPoint.animRenderError(bundleAppId, cloudId, "1", error);
    }

    public void notifyCameraChanged(int cameraFacing) {
        if (ant3DView != null) {
            // Sends {"currentCamera":1} for the front camera and {"currentCamera":0} for any other
            // facing.
            String cameraName = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "1" : "0";
            ant3DView.onJsEvent("onSwitchCamera", "{\"currentCamera\":" + cameraName + "}");
        }
    }

    /**
     * The first call creates the monitor hidden and then shows it; later calls toggle it, starting
     * or stopping its refresh to match.
     */
    public void changeMonitorViewState() {
        if (monitorView == null) {
            monitorView = new MonitorView(context);
            monitorView.setDataCallback(this);
            monitorView.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            parent.addView(monitorView, lp);
        }
        boolean visible = monitorView.getVisibility() == View.VISIBLE;
        if (visible) {
            monitorView.setVisibility(View.GONE);
            monitorView.stopRefresh();
        } else {
            monitorView.setVisibility(View.VISIBLE);
            monitorView.startRefresh();
        }
    }

    public void setParSize(long parSize) {
        this.parSize = parSize;
    }

    public void setParDownTime(long parDownTime) {
        this.parDownTime = parDownTime;
    }

    public void setParUnpackTime(long parUnpackTime) {
        this.parUnpackTime = parUnpackTime;
    }

    @Override
    public long getParSize() {
        return parSize;
    }

    @Override
    public long getParDownTime() {
        return parDownTime;
    }

    @Override
    public long getParUnpackTime() {
        return parUnpackTime;
    }

    @Override
    public long getParLoadTime() {
        return parLoadTime;
    }

    @Override
    public long getEngineFps() {
        // Returns 0 when no view exists, e.g. after destroyRender.
        return ant3DView != null ? ant3DView.getEngineFPS() : 0;
    }

    /**
     * Forwards raw camera frames to the engine; frames arriving with no view are dropped.
     */
    public void onYuvData(byte[] data, int width, int height) {
        if (ant3DView != null) {
            ant3DView.onReceiveCameraData(data, width, height);
        }
    }

    /**
     * Bridge-to-render adapter: nearly every action is forwarded only while the render is alive,
     * and the follow-bar and camera-switch calls are posted to the main handler first.
     */
    private JSBridgeSupportImpl.JSBridgeSupportCallback jsBridgeSupportCallback =
            new JSBridgeSupportImpl.JSBridgeSupportCallback() {
                @Override
                public void startScreenShot(JSBridgeSupportImpl.MyScreenShotListener listener,
                        String format, boolean is565, float pngScale, boolean hideWatermark) {
                    if (generalArRender != null && generalArRender.isAlive()) {
                        generalArRender.startScreenShot(false, listener, format, is565, pngScale,
                                hideWatermark);
                    }
                }

                @Override
                public void startRecord(boolean recordAudio, Ant3DView.OnRecordListener listener,
                        boolean hideWatermark) {
                    if (generalArRender != null && generalArRender.isAlive()) {
                        generalArRender.startRecord(recordAudio, hideWatermark, false, listener);
                    }
                }

                @Override
                public void stopRecord() {
                    if (generalArRender != null && generalArRender.isAlive()) {
                        ((A3DArRender)generalArRender).onRecordEnd();
                    }
                }

                @Override
                public void showFollowBar(final boolean visible, final String title) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showFollowBarInView(visible, title);
                        }
                    });
                }

                @Override
                public void onEvent(String eventName, String eventData) {
                    A3DRenderPresenter.this.onEvent(eventName, eventData);
                }

                @Override
                public boolean isAppInForeground() {
                    if (generalArRender != null && generalArRender.isAlive()) {
                        return generalArRender.isAppInForeground();
                    }
                    return false;
                }

                @Override
                public void restartScan() {
                    if (generalArRender != null && generalArRender.isAlive()) {
                        ((A3DArRender)generalArRender).restartScan();
                        // Checks the camera after restarting the scan and switches only when the
                        // front camera is active; switchCamera posts the switch itself.
                        int cameraIndex = getCameraFacing();
                        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraIndex) { // 重新扫描时切回后置相机
                            switchCamera(null);
                        }
                    }
                }

                @Override
                public void switchCamera(final SwitchCameraListener cameraListener) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generalArRender != null && generalArRender.isAlive()) {
                                ((A3DArRender)generalArRender).onSwitchCamera(cameraListener);
                            }
                        }
                    });
                }

                @Override
                public int getCameraFacing() {
                    // Reports the back camera when no camera manager is set.
                    return cameraManager != null ? cameraManager.getCameraFacing() : Camera.CameraInfo.CAMERA_FACING_BACK;
                }

                @Override
                public void renderAnimation(String url) {
                    if (generalArRender != null && generalArRender.isAlive()) {
                        ((A3DArRender)generalArRender).renderAnimation(url);
                    }
                }

                @Override
                public void showRecordingUI(boolean isRecording, String uiStatus) {
                    if (generalArRender != null && generalArRender.isAlive()) {
                        ((A3DArRender)generalArRender).showRecordingUI(isRecording, uiStatus);
                    }
                }
    };

    public Bitmap getPreviewBitmap() {
        return ant3DView.getCurrentFrame();
    }

    public TrackMode getCurrentTrackMode() {
        return ant3DView != null ? ant3DView.getCurrentTrackMode() : null;
    }

    /**
     * Acts only when the view exists, the render is alive and the scan camera is ready. Enabling
     * applies SLAM preview size and parameters and stops autofocus; disabling restores the
     * originals and restarts focus. Both re-set the preview callback and pass the new parameters
     * to the view, and any error is only logged.
     */
    public void configSlamCameraParameters(boolean enable) {
        if (ant3DView != null) {
            if (generalArRender != null && generalArRender.isAlive()) {
                boolean cameraReady = generalArRender.isScanCameraReady();
                Logger.d(TAG, "configSlamCameraParameters: cameraReady=" + cameraReady + ", enableSlam=" + enable);
                if (cameraReady) {
                    try {
                        Camera.Parameters parameters = cameraManager.getCameraParameters();
                        if (enable) {
                            ant3DView.configSlamPreviewSize(parameters, true);
                            Logger.d(TAG, "configSlamCameraParameters");
                            if (cameraManager != null) {
                                cameraManager.configSlamCameraParameters(parameters);
                                cameraManager.stopFocus();
                                cameraManager.setPreviewCallback();
                                if (ant3DView != null) {
                                    ant3DView.onCameraParamChanged(parameters);
                                }
                            }
                        } else {
                            Logger.d(TAG, "restoreSlamCameraParameters");
                            if (cameraManager != null) {
                                cameraManager.restoreSlamCameraParameters();
                                cameraManager.startFocus();
                                cameraManager.setPreviewCallback();
                                parameters = cameraManager.getOriginalCameraParameters();

                                if (ant3DView != null) {
                                    ant3DView.onCameraParamChanged(parameters);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        Logger.e(TAG, "configSlamCameraParameters exception", t);
                    }
                }
            }
        }
    }

    /**
     * Looks for an exact width and height match among supported sizes; when several match, the
     * last wins. E.g. asking 1280x720 matches 1280x720 but not 720x1280. Nothing changes when
     * there is no match or the size is already current.
     */
    public void configCameraPreviewSize(int width, int height) {
        if (ant3DView != null) {
            if (generalArRender != null && generalArRender.isAlive() && generalArRender.isScanCameraReady()) {
                try {
                    Camera.Parameters parameters = cameraManager.getCameraParameters();
                    Camera.Size currentPreviewSize = parameters.getPreviewSize();
                    Camera.Size changePreviewSize = null;
                    List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
                    if (previewSizeList != null) {
                        for (Camera.Size size : previewSizeList) {
                            if (size.width == width && size.height == height) {     // 不做宽高交换
                                changePreviewSize = size;
                            }
                        }
                    }
                    if (changePreviewSize != null && !changePreviewSize.equals(currentPreviewSize)) {
                        Logger.d(TAG, "Change camera preview size to " + changePreviewSize.width + "x" + changePreviewSize.height);
                        parameters.setPreviewSize(changePreviewSize.width, changePreviewSize.height);
                        cameraManager.configSlamCameraParameters(parameters);
                        cameraManager.setPreviewCallback();
                        if (ant3DView != null) {
                            ant3DView.onCameraParamChanged(parameters);
                        }
                    }
                } catch (Throwable t) {
                    Logger.e(TAG, "configCameraPreviewSize exception", t);
                }
            }
        }
    }

    /**
     * Registered on the application context for every system setting URI and its descendants. The
     * null check prevents double registration from onResume and initJSBridgeSupport; the observer
     * keeps the bridge and view present at creation until it is unregistered.
     */
    private void registerVolumeChangeObserver() {
        if (volumeChangeObserver == null) {
            Context context = AlipayApplication.getInstance().getApplicationContext();
            volumeChangeObserver = new Ant3DContentObserver(context, new Handler(Looper.getMainLooper()), iJSBridgeSupport3D, ant3DView);
            try {
                context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeChangeObserver);
            } catch (Exception e) {
                Logger.e(TAG, "Failed to register volume change observer", e);
            }
        }
    }

    /**
     * Clearing the field lets the next registerVolumeChangeObserver build a new observer with the
     * current bridge and view.
     */
    private void unRegisterVolumeChangeObserver() {
        if (volumeChangeObserver != null) {
            Context context = AlipayApplication.getInstance().getApplicationContext();
            context.getContentResolver().unregisterContentObserver(volumeChangeObserver);
            volumeChangeObserver = null;
        }
    }

    /**
     * Listens on the local broadcast manager for the framework's user-leave-hint action; each
     * broadcast marks the app as backgrounded and sends "Background". Only destroyRender
     * unregisters it.
     */
    private void registerUserLeaveHintBroadcast() {
        if (userLeaveHintReceiver == null) {
            userLeaveHintReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Logger.d(TAG, "Alipay goes to background");
                    isBackgroundRunning = true;
                    notifyAppStateChanged("Background");
                }
            };
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).registerReceiver(
                    userLeaveHintReceiver, new IntentFilter("com.alipay.mobile.framework.USERLEAVEHINT"));
        }
    }

    private void unRegisterUserLeaveHintBroadcast() {
        if (userLeaveHintReceiver != null) {
            LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).unregisterReceiver(
                    userLeaveHintReceiver);
            userLeaveHintReceiver = null;
        }
    }

    /**
     * Events reach the script only while a scene is running, so state changes before the first
     * start or after a finished stop are dropped.
     */
    private void notifyAppStateChanged(String newState) {
        if (ant3DView != null && !isStopped.get()) {
            Logger.d(TAG, "notifyAppStateChanged: newState=" + newState);
            ant3DView.onJsEvent("stateChanged", newState);
        }
    }

    /**
     * Created lazily on the first bridge setup; every detected shake sends onDeviceShake whatever
     * the count, and onResume and onPause only affect it after it exists.
     */
    private MotionDetector getMotionDetector() {
        if (motionDetector == null) {
            motionDetector = new MotionDetector(context);
            motionDetector.setOnShakeListener(new MotionDetector.OnShakeListener() {
                @Override
                public void onShake(int count) {
                    if (ant3DView != null) {
                        ant3DView.onJsEvent("onDeviceShake", "");
                    }
                }
            });
        }
        return motionDetector;
    }
}
