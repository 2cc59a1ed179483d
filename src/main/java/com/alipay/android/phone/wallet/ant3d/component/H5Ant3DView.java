/*
 * Hosts a 3D/AR scene as an embedded view inside a web page. getView builds an Ant3DView with an
 * event sender and receiver, a scene manager and the FalconARKitRecManager engine, and
 * onReceivedRender then loads either a model bundle named by src or an empty camera scene
 * configured from face-tracking attributes. Page calls arrive three ways: bridge messages through
 * onReceivedMessage, blocking callFromJS returning an int, and callback-style callFromJS answering
 * through ICallBackToJS. All of them act on the shared scene manager and view. mIsLoadingBundle is
 * the shared gate: it is raised when a bundle load starts and lowered by sceneLoaderListener or a
 * failed start. Web-view attach and detach reload or release the scene unless surface reuse is on,
 * in which case only onDestroy releases it.
 */
package com.alipay.android.phone.wallet.ant3d.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.config.ArFeature;
import com.alipay.android.phone.config.ConfigReader;
import com.alipay.android.phone.alice.EmbedJsHandler;
import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.android.phone.util.ImageUtil2;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.pb.ParConfig;
import com.alipay.android.phone.video.model.VideoRecordRsp;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DSceneManager;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements both the embed-view contract and EmbedJsHandler, so the same instance serves
 * lifecycle callbacks and the JS calls that Ant3DView forwards after setITinyJSSupport(this).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class H5Ant3DView extends BaseEmbedView implements EmbedJsHandler {
    private final static String TAG = "H5Ant3DView";

    /**
     * Attribute keys read from the render params in onReceivedRender; all but src are read only
     * when src is absent or empty.
     */
    private static final String ATTRIBUTES_CAMERAENABLE = "camera-enable";
    private static final String ATTRIBUTES_SRC = "src";
    private static final String ATTRIBUTES_TRACKFACE = "track-face";
    private static final String ATTRIBUTES_TRACKFACESMILE = "track-face-smile";
    private static final String ATTRIBUTES_TRACKFACEMAX = "track-face-max";
    private static final String ATTRIBUTES_TRACKFACEBEAUTY = "track-face-beauty";
    private static final String ATTRIBUTES_CAMERAPOSITION = "camera-position";

    /**
     * Method names matched in onReceivedMessage and the two callFromJS overloads; each entry point
     * handles its own subset, and a name outside that subset is ignored there.
     */
    private static final String JS_FUNC_CAMERA_POSITION = "getCameraPosition";
    private static final String JS_FUNC_TRACK_MODE = "getTrackMode";
    private static final String JS_FUNC_CAMERA_SWITCH = "switchCameraPosition";
    private static final String JS_FUNC_RECORD_START = "startRecording";
    private static final String JS_FUNC_RECORD_STOP = "stopRecording";
    private static final String JS_FUNC_SNAP_SHOT = "snapShot";
    private static final String JS_FUNC_IMAGE_RECOG = "imageRecog";
    private static final String KEY_POSITION = "position";
    /**
     * Bundle paths starting with this prefix are handed to the scene manager as a path string
     * instead of being opened through getResource.
     */
    static final String APFILEPATH_PREFIX = "https://resource/";//需要h5传输url时的地址前缀
    private H5EventReceiver mH5EventReceiver = null;
    private H5EventSenderWithNativeBridge mH5EventSenderWithNB = null;
    private Ant3DView mAnt3DView;
    private Ant3DSceneManager mAnt3DSceneManager;

    /**
     * While true, loadBundleResourceWithPath refuses another load and onReceivedMessage drops
     * bridge messages; only the listener callbacks or a failed start lower it again.
     */
    private AtomicBoolean mIsLoadingBundle = new AtomicBoolean(false);//当前是否正在加载模型包，模型包加载完成前不处理其他事情
    /**
     * Last bundle path requested, kept so doReload can load the same bundle after doRelease; stays
     * null when only empty-mode scenes were loaded.
     */
    private String mBundlePath = null;
    /**
     * Pairs initFalconEngine with releaseFalconEngine so the engine is initialized at most once
     * per release cycle.
     */
    private boolean mHasFalconInited = false;
    /**
     * Set by doRelease and consumed by doReload, so a reattach rebuilds the scene only after a
     * release; the first attach finds it false and does nothing.
     */
    private boolean mNeedReloadBundle = false;
    private boolean mReuseSurfaceTexture = false;//是否复用 Surface
    private boolean mHasReadyNotified = false;//onReceivedRender 中的 onReady 只通知一次
    /**
     * Business tag passed to every load, both bundle and empty-scene.
     */
    private String mBiz = "TinyApp";
    private String mUrl; // 页面url
    private String mViewId; // h5中的view id，用于事件回调
    private String mAppId; // 小程序appid

    /**
     * Type string reported to the embed-view framework for this view.
     */
    @Override
    public String getType() {
        return "ar";
    }

    @Override
    public void onCreate(Map<String, String> params) {
        // Only url and appid are read from the params; both stay null when their keys are absent.
        super.onCreate(params);
        if (params != null) {
            if (params.containsKey("url")) {
                mUrl = params.get("url");
            }
            if (params.containsKey("appid")) {
                mAppId = params.get("appid");
            }
        }
        LogUtil2.info(TAG, "onCreate called, url: " + mUrl + ", appId: " + mAppId);

        // Reuse is on only when the feature value is exactly 1; any other value leaves it off,
        // which makes attach and detach drive reload and release.
        int reuseSurfaceTextureRet = ConfigReader.getFeatureValue(ArFeature.AR_REUSE_RENDER_SURFACETEXTURE);
        mReuseSurfaceTexture = (reuseSurfaceTextureRet == 1);
    }

    @Override
    public View getView(int width, int height, String id, String type, Map<String, String> params) {
        LogUtil2.info(TAG, "getView width = " + width + " height = " + height + " viewId = " + id + " mType = " + type);
        // With reuse on, a second getView returns the existing view unchanged, so the sender,
        // receiver, scene manager and engine made the first time keep serving it.
        if (mReuseSurfaceTexture && mAnt3DView != null) {
            return mAnt3DView;
        }
        if (params != null) {
            mViewId = params.get("id");
        }
        Context context = null;
        // The context comes from the outer page's render activity; without a page or activity no
        // view is built and null is returned.
        if (null != mOuterPage) {
            context = mOuterPage.getRender().getActivity();
        }
        LogUtil2.error(TAG, "onCreate getView context = " + context);
        if (null == context) {
            LogUtil2.error(TAG, "getView with context null!");
            return null;
        }
        mAnt3DView = new Ant3DView(context, mReuseSurfaceTexture, width, height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // 设置UI布局
        mAnt3DView.setLayoutParams(layoutParams);

        if (mOuterPage != null) {
            // The sender is created even without an outer page, so later null checks on
            // mH5EventSenderWithNB pass once getView has got this far.
            mH5EventSenderWithNB = new H5EventSenderWithNativeBridge(mOuterPage, mViewId);
        } else {
            mH5EventSenderWithNB = new H5EventSenderWithNativeBridge(null, mViewId);
            LogUtil2.error(TAG, "mOuterPage null");
        }

        mAnt3DView.setITinyJSSupport(this);
        mAnt3DView.setJavaBridge(mH5EventSenderWithNB);

        // The receiver takes the view's event handle, so it must be created after the view; it is
        // then registered with H5Ant3DPlugin.
        mH5EventReceiver = new H5EventReceiver(this, mAnt3DView.getEventHandle(), context);
        H5Ant3DPlugin.bind(mH5EventReceiver);

        // The scene manager needs an Activity; with any other context it stays null, and render
        // loads, camera switches, pause and resume then skip or report failure.
        if (context instanceof Activity) {
            mAnt3DSceneManager = new Ant3DSceneManager(mAnt3DView, (Activity) context);
        } else {
            LogUtil2.error(TAG, "getView error, context not a Activity");
        }
        // doInitFalcon reads the context from mAnt3DView, so it has to run after the view is
        // assigned.
        doInitFalcon();
        return mAnt3DView;
    }

    @Override
    public void onReceivedMessage(String name, JSONObject params, BridgeCallback callback) {
        // While a bundle loads, the method returns without answering the callback; names other
        // than the two below are also left unanswered.
        if (mIsLoadingBundle.get()) {//正在加载数据包，不处理任何接口
            return;
        }
        if (JS_FUNC_CAMERA_POSITION.equals(name)) {
            getCameraPosition(callback);
        } else if (JS_FUNC_CAMERA_SWITCH.equals(name)) {
            switchCameraPosition(params, callback);
        }
    }

    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback callback) {
        LogUtil2.info(TAG, "onReceivedRender called data = " + params);
        // The ready event goes out on the first render that finds a sender, so renders arriving
        // before getView do not use it up.
        if (!mHasReadyNotified && mH5EventSenderWithNB != null) {
            mHasReadyNotified = true;
            mH5EventSenderWithNB.onReady();
        }
        if (null != params) {
            // A non-empty src selects bundle mode and the attributes below are not read; a
            // missing, null or empty src falls through to the empty camera scene.
            boolean hasValidSrc = false;
            if (params.containsKey(ATTRIBUTES_SRC)) {
                String src = params.getString(ATTRIBUTES_SRC);
                if (src != null && !src.isEmpty()) {
                    hasValidSrc = true;
                    loadBundleResourceWithPath(src);
                }
            }
            if (!hasValidSrc) {//src非法，使用empty模式
                // Defaults used when an attribute is absent: no face tracking, one face, no
                // expression detection, no beauty, camera on, camera position 0.
                int faceTrack = 0;
                int faceTrackMax = 1;
                int faceSmile = 0;
                int faceBeauty = 0;
                int cameraEnable = 1;
                int cameraPosition = 0;
                ParConfig config = new ParConfig();
                if (params.containsKey(ATTRIBUTES_TRACKFACE)) {
                    faceTrack = params.getInteger(ATTRIBUTES_TRACKFACE);
                }

                if (params.containsKey(ATTRIBUTES_TRACKFACEMAX)) {
                    faceTrackMax = params.getInteger(ATTRIBUTES_TRACKFACEMAX);
                    // track-face-max is clamped to 1..3: for example 5 becomes 3, while 0 or -2
                    // become 1.
                    if (faceTrackMax > 3) {
                        faceTrackMax = 3; // 最大检测3人脸
                    }
                    if (faceTrackMax <= 0) {
                        faceTrackMax = 1; // 默认检测一个人脸
                    }
                }
                if (params.containsKey(ATTRIBUTES_TRACKFACESMILE)) {
                    faceSmile = params.getInteger(ATTRIBUTES_TRACKFACESMILE);
                }
                if (params.containsKey(ATTRIBUTES_TRACKFACEBEAUTY)) {
                    faceBeauty = params.getInteger(ATTRIBUTES_TRACKFACEBEAUTY);
                }
                if (params.containsKey(ATTRIBUTES_CAMERAENABLE)) {
                    cameraEnable = params.getInteger(ATTRIBUTES_CAMERAENABLE);
                }
                if (params.containsKey(ATTRIBUTES_CAMERAPOSITION)) {
                    cameraPosition = params.getInteger(ATTRIBUTES_CAMERAPOSITION);
                }
                // Integers map to flags by exact value, so 2 for track-face does not enable
                // tracking; track-face-smile selects one of smile (1), blink (2) or mouth (3), and
                // any other value selects none.
                config.faceTrack = faceTrack == 1;
                config.faceTrackMax = faceTrackMax;
                config.faceSmile = faceSmile == 1;
                config.faceBlink = faceSmile == 2;
                config.faceMouth = faceSmile == 3;
                config.faceBeauty = faceBeauty == 1;
                config.cameraEnable = cameraEnable == 1;
                config.cameraPosition = cameraPosition;
                // Without a scene manager the empty scene is not loaded and no listener event
                // follows; empty mode never raises mIsLoadingBundle, though its listener callbacks
                // still lower it.
                if (mAnt3DSceneManager != null) {
                    mAnt3DSceneManager.loadEmptyBundle(config,mBiz,mAppId, sceneLoaderListener);
                }
            }
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visible) {
        LogUtil2.info(TAG, "onEmbedViewVisibilityChanged called:" + visible);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to the scene manager; dropped when there is none.
        if (mAnt3DSceneManager != null) {
            mAnt3DSceneManager.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void sendEvent(String event, JSONObject params, @Nullable IEmbedCallback callback) {
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onParamChanged(String[] param0, String[] param1) {
        LogUtil2.info(TAG, "onParamChanged called param0:" + Arrays.toString(param0) + ", param1:" + Arrays.toString(param1));
    }

    @Override
    public void onAttachedToWebView() {
        LogUtil2.info(TAG, "onEmbedViewAttachedToWebView called. mReuseSurfaceTexture = " + mReuseSurfaceTexture);
        // Without surface reuse, attaching rebuilds what an earlier detach released; with reuse
        // nothing happens here.
        if (!mReuseSurfaceTexture) {
            doReload();
        }
    }

    @Override
    public void onDetachedToWebView() {
        LogUtil2.info(TAG, "onEmbedViewDetachedFromWebView called. mReuseSurfaceTexture = " + mReuseSurfaceTexture);
        // Without surface reuse, detaching stops recording and frees the engine and scene manager;
        // with reuse the scene survives detach and is freed only in onDestroy.
        if (!mReuseSurfaceTexture) {
            doRelease();
        }
    }

    @Override
    public void triggerPreSnapshot() {
        LogUtil2.info(TAG, "triggerPreSnapshot called.");
    }

    @Override
    public void onWebViewPause() {
        LogUtil2.info(TAG, "onWebViewPause called.");
        // Pause and resume only reach the scene manager, so they do nothing after doRelease until
        // doReload has made a new one.
        if (mAnt3DSceneManager != null) {
            mAnt3DSceneManager.pause();
        }
    }

    @Override
    public void onWebViewResume() {
        LogUtil2.info(TAG, "onWebViewResume called.");
        if (mAnt3DSceneManager != null) {
            mAnt3DSceneManager.resume();
        }
    }

    /**
     * view销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.info(TAG, "onDestroy called.");
        // With reuse on, the release that detach skipped happens here, and the retained view is
        // marked with setForceHandleDetach(true).
        if (mReuseSurfaceTexture) {
            doRelease();
            if (mAnt3DView != null) {
                LogUtil2.info(TAG, "onEmbedViewDestory detachSurface");
                mAnt3DView.setForceHandleDetach(true);
            }
        }
    }

    /**
     * 是否通知onFrame事件
     */
    void enableFrameEvent(boolean enable) {
        // Does nothing before getView has created the sender.
        if (mH5EventSenderWithNB != null) {
            mH5EventSenderWithNB.enableFrameEvent(enable);
        }
    }

    Resource getResourceDataWithUrl(String url) {
        // Package-level wrapper exposing the base class's getResource.
        return getResource(url);
    }

    private void doInitFalcon() {
        // Uses mAnt3DView's context, so it needs a view from getView or doReload.
        if (!mHasFalconInited) {
            FalconARKitRecManager.getInstance().initFalconEngine(mAnt3DView.getContext(), null);
            mHasFalconInited = true;
        }
    }

    private void doReload() {
        if (mNeedReloadBundle) {
            // The flag is cleared first, so one release leads to at most one reload.
            mNeedReloadBundle = false;
            // doRelease dropped the scene manager and the engine, so they are made again as getView
            // makes them.
            if (mAnt3DView != null && mAnt3DView.getContext() instanceof Activity) {
                mAnt3DView.setJavaBridge(mH5EventSenderWithNB);
                mAnt3DSceneManager = new Ant3DSceneManager(mAnt3DView, (Activity) mAnt3DView.getContext());
                doInitFalcon();
            }
            // Reloads the last src bundle; if only an empty scene was shown, mBundlePath is null
            // and the call only logs.
            loadBundleResourceWithPath(mBundlePath);
        }
    }

    private void doRelease() {
        // Recording is stopped before the engine and scene manager go, and mNeedReloadBundle is
        // set even when nothing was held, so the next attach rebuilds.
        stopRecordingImpl();
        if (mHasFalconInited) {
            FalconARKitRecManager.getInstance().releaseFalconEngine();
            mHasFalconInited = false;
        }
        if (mAnt3DSceneManager != null) {
            mAnt3DSceneManager.release();
            mAnt3DSceneManager = null;
        }
        mNeedReloadBundle = true;
    }

    /**
     * 通过事件发送器通知h5事件
     */
    private void onEventWithH5EventSender(String event, String error) {
        // Exceptions from the sender are logged, not rethrown, so album and camera events cannot
        // break the calling flow.
        try {
            if (mH5EventSenderWithNB != null) {
                mH5EventSenderWithNB.onEvent(event, error);
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, "onEventWithH5EventSender error:" + e.toString());
        }
    }

    /**
     * 加载模型包
     */
    private void loadBundleResourceWithPath(String path) {
        // Refuses when there is no scene manager, no path, or a load in progress, and all three
        // cases log the same message. The gate is raised before loading and lowered here only when
        // the resource is missing; otherwise a throw or sceneLoaderListener lowers it.
        if (mAnt3DSceneManager != null && path != null && !mIsLoadingBundle.get()) {
            mIsLoadingBundle.set(true);
            mBundlePath = path;
            if (mBundlePath.startsWith(APFILEPATH_PREFIX)) {
                loadBundleResourceWithH5Path(mBundlePath);
            } else {
                // Other paths are resolved through getResource and streamed; a missing resource
                // ends the attempt with no event to the page.
                Resource resource = getResource(mBundlePath);
                if (null != resource) {
                    InputStream inputStream = resource.getStream();
                    loadBundleResourceWithStream(inputStream);
                } else {
                    mIsLoadingBundle.set(false);
                }
            }
        } else {
            LogUtil2.error(TAG, "loadBundleResourceWithPath : loading, ignored");
        }
    }

    /**
     * 加载模型包
     */
    private void loadBundleResourceWithStream(InputStream stream) {
        try {
            // An exception thrown while starting the load reopens the gate, so later load requests
            // are accepted.
            mAnt3DSceneManager.loadBundle(stream, mBiz, mAppId, true, sceneLoaderListener);
        } catch (Exception e) {
            mIsLoadingBundle.set(false);
            LogUtil2.infoWithThrowable(TAG, "loadBundleResourceWithStream failed:", e);
        }
    }

    /**
     * 加载模型包
     */
    private void loadBundleResourceWithH5Path(String path) {
        try {
            // Same failure handling as the stream variant, used for paths with the prefix.
            mAnt3DSceneManager.loadBundle(path, mBiz, mAppId, sceneLoaderListener);
        } catch (Exception e) {
            mIsLoadingBundle.set(false);
            LogUtil2.infoWithThrowable(TAG, "loadBundleResourceWithStream failed:", e);
        }
    }

    /**
     * Always reports success; the position falls back to back-facing when no camera manager
     * exists. The callback must be non-null.
     */
    private void getCameraPosition(BridgeCallback callback) {
        int pos = getCameraPositionImpl();
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put(KEY_POSITION, pos);
        callback.sendJSONResponse(result);
    }

    private void switchCameraPosition(JSONObject params, BridgeCallback callback) {
        // Bridge variant: a missing position key answers INVALID_PARAM and a missing scene manager
        // FORBIDDEN_ERROR. Unlike switchCameraPositionImpl, it still asks the manager to switch
        // when the camera already faces that way.
        if (!params.containsKey(KEY_POSITION)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        if (mAnt3DSceneManager == null) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }
        // Copied to a final local so the anonymous listener can capture it.
        final BridgeCallback finalCallback = callback;
        int pos = params.getIntValue(KEY_POSITION);
        // Each listener outcome maps to one bridge response: success, invalid parameter, or
        // forbidden for a failed switch.
        mAnt3DSceneManager.switchCamera(pos, new Ant3DSceneManager.CameraSwitchListener() {
            @Override
            public void onSwitchSuccess() {
                finalCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
            }

            @Override
            public void onParamError() {
                finalCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            }

            @Override
            public void onSwitchFailed() {
                finalCallback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            }
        });
    }

    private int getCameraPositionImpl() {
        // Back-facing is the default, so with no scene manager or camera manager the reported
        // position is Camera.CameraInfo.CAMERA_FACING_BACK, which is 0.
        int position = Camera.CameraInfo.CAMERA_FACING_BACK;
        if (mAnt3DSceneManager != null && mAnt3DSceneManager.getmCameraManager() != null) {
            position = mAnt3DSceneManager.getmCameraManager().getCameraFacing();
        }
        return position;
    }

    private int getTrackModeImpl() {
        // Requires a non-null mAnt3DView; a missing event handle reports track mode 0.
        return mAnt3DView.getEventHandle() == null ? 0 : mAnt3DView.getEventHandle().getTrackMode();
    }

    private int stopRecordingImpl() {
        //手动停止录像
        if (mAnt3DView != null && mAnt3DView.getEventHandle() != null) {
            mAnt3DView.getEventHandle().stopRecording();
        }
        return 0;
    }

    private int imageRecogImpl(String recogNo) {
        // Passes the recognition id to the receiver as given and returns 0 whether or not a
        // receiver exists.
        if (mH5EventReceiver != null) {
            mH5EventReceiver.startImageDetecting(recogNo);
        }
        return 0;
    }

    /**
     * 阻塞调用接口，不做入参校验!
     */
    @Override
    public int callFromJS(String method, String param) {
        int result = 0;
        // Switching on a String throws NullPointerException for a null method; unknown names
        // return 0, the same value stopRecording and imageRecog return.
        switch (method) {
            case JS_FUNC_CAMERA_POSITION:
                result = getCameraPositionImpl();
                break;
            case JS_FUNC_TRACK_MODE:
                result = getTrackModeImpl();
                break;
            case JS_FUNC_RECORD_STOP:
                stopRecordingImpl();
                break;
            case JS_FUNC_IMAGE_RECOG:
                result = imageRecogImpl(param);
                break;
        }
        return result;
    }

    /**
     * 回调接口，不做入参校验!
     * switchCameraPosition
     * startRecording
     * snapShot
     */
    @Override
    public void callFromJS(String method, String param, JsContext context, ICallBackToJS callback) {
        // Each handled method answers through the callback, possibly later from a listener; names
        // outside the three are never answered.
        switch (method) {
            case JS_FUNC_CAMERA_SWITCH:
                switchCameraPositionImpl(param, context, callback);
                break;
            case JS_FUNC_RECORD_START:
                startRecordImpl(param, context, callback);
                break;
            case JS_FUNC_SNAP_SHOT:
                snapShotImpl(param, context, callback);
                break;
        }
    }

    private void executeNormal(Runnable runnable) {
        try {
            // Runs the task on the NORMAL executor of TaskScheduleService; if the service is
            // missing or submission throws, the task is dropped after logging, and anyone waiting
            // on it gets no answer.
            TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            if (null != scheduleService) {
                scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(runnable);
            } else {
                LogUtil2.error(TAG, "Failed to execute, can't get TaskScheduleService.");
            }
        } catch (Exception exception) {
            LogUtil2.infoWithThrowable(TAG, "Failed to execute:" + runnable, exception);
        }
    }

    private void switchCameraPositionImpl(String param, final JsContext context, final ICallBackToJS callback) {
        // Read before parsing so that a request for the current position can be answered true
        // without touching the camera.
        final int currPosition = getCameraPositionImpl();
        int jsPosition = 0;
        try {
            // Any exception while parsing or reading the parameter answers false; a missing
            // position key yields 0 through getIntValue.
            jsPosition = JSON.parseObject(param).getIntValue(KEY_POSITION);
        } catch (Exception e) {
            LogUtil2.error(TAG, "switchCameraPositionImpl parse params error:" + e.toString());
            callback.onResult("Bool", "false", context);
            return;
        }
        // Example: with the back camera (0) active and param {}, jsPosition is 0, so true is
        // answered with no switch. Such no-op requests succeed even without a scene manager,
        // because that check comes second.
        if (currPosition == jsPosition) {
            callback.onResult("Bool", "true", context);
        } else if (mAnt3DSceneManager == null) {
            callback.onResult("Bool", "false", context);
        } else {
            // Every listener outcome reaches the page as a Bool string; parameter errors and
            // failed switches both become false.
            mAnt3DSceneManager.switchCamera(jsPosition, new Ant3DSceneManager.CameraSwitchListener() {
                @Override
                public void onSwitchSuccess() {
                    callback.onResult("Bool", "true", context);
                }

                @Override
                public void onParamError() {
                    callback.onResult("Bool", "false", context);
                }

                @Override
                public void onSwitchFailed() {
                    callback.onResult("Bool", "false", context);
                }
            });
        }
    }

    private void startRecordImpl(String param, final JsContext context, final ICallBackToJS callback) {
        /*
        参数含义
            save：是否保存到手机相册
            option <Object> 可选
                audioRecording <boolean> 可选，是否录制麦克风，默认true
         */
        final boolean save;
        final boolean audioRecording;
        try {
            JSONObject jsonObject = JSON.parseObject(param);
            // save defaults to false through getBooleanValue; audioRecording is true unless option
            // sets it, so {"save":true} records with audio.
            save = jsonObject.getBooleanValue("save");
            JSONObject option = jsonObject.getJSONObject("option");
            audioRecording = option != null && option.containsKey("audioRecording") ? option.getBooleanValue("audioRecording") : true;
        } catch (Exception e) {
            LogUtil2.error(TAG, "startRecordImpl parse json error:" + e.toString());
            callback.onResult("Json", "{\"status\":false}", context);
            return;
        }
        // mAnt3DView must exist here; an uninitialized view answers failure without starting to
        // record.
        if (!mAnt3DView.isInitialized()) {
            LogUtil2.error(TAG, "ant3d view not initialized.");
            callback.onResult("Json", "{\"status\":false}", context);
        } else {
            // The audio setting is applied before startRecord so it covers this recording.
            mAnt3DView.setAudioRecord(audioRecording);
            mAnt3DView.startRecord(new Ant3DView.OnRecordListener() {
                @Override
                public void onError(VideoRecordRsp rsp) {
                    // With save set, the page also gets an onVideoSaveAlbum event, separate from
                    // the callback's result.
                    if (save) {
                        onEventWithH5EventSender("onVideoSaveAlbum", "fail");
                    }
                    callback.onResult("Json", "{\"status\":false}", context);
                }

                @Override
                public void onFinish(VideoRecordRsp rsp) {
                    // Album saving needs a page activity and write-storage permission; a missing
                    // piece, a failed copy or a throw sends onVideoSaveAlbum fail, but the
                    // recording is still reported below.
                    if (save) {
                        Context pageContext = null;
                        if (null != mOuterPage) {
                            pageContext = mOuterPage.getRender().getActivity();
                        }
                        if (null == pageContext) {
                            LogUtil2.error(TAG, "startRecord page context null");
                        }
                        boolean hasPermission = null != pageContext && PermissionUtils.hasSelfPermissions(pageContext.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (!hasPermission) {
                            onEventWithH5EventSender("onVideoSaveAlbum", "fail");
                        } else {
                            try {
                                // The recording is copied, not moved, into a generated .mp4 file,
                                // which is then registered with the gallery as video/mp4.
                                File targetFile = FileUtil.generateScreenShotFile(".mp4");
                                if (null != targetFile && FileUtils.copyFile(new File(rsp.mPath), targetFile)) {
                                    FileUtil.addToGallery(pageContext.getApplicationContext(), targetFile.getPath(), "video/mp4");
                                    onEventWithH5EventSender("onVideoSaveAlbum", "success");
                                } else {
                                    LogUtil2.error(TAG, "startRecord copyFile error");
                                    onEventWithH5EventSender("onVideoSaveAlbum", "fail");
                                }
                            } catch (Throwable e) {
                                LogUtil2.infoWithThrowable(TAG, "startRecord save file to camera directory error", e);
                                onEventWithH5EventSender("onVideoSaveAlbum", "fail");
                            }
                        }
                    }
                    // 生成videoId
                    JSONObject responses = new JSONObject();
                    // The page gets a local-id URL built from the recorded path, not the path
                    // itself; an empty id fails the whole call even when the album save succeeded.
                    String videoId = ImageUtil2.localIdFromPath(rsp.mPath);
                    if (TextUtils.isEmpty(videoId)) {
                        LogUtil2.error(TAG, "failed to generate localId");
                        callback.onResult("Json", "{\"status\":false}", context);
                        return;
                    }
                    String apUrl = H5ResourceHandlerUtil.localIdToUrl(videoId, "video");
                    responses.put("path", apUrl);
                    responses.put("width", rsp.mVideoW);
                    responses.put("height", rsp.mVideoH);
                    responses.put("startTime", rsp.mStartTime);
                    responses.put("stopTime", rsp.mStopTime);
                    responses.put("status", true);
                    callback.onResult("Json", responses.toJSONString(), context);
                }
            });
        }
    }

    private void snapShotImpl(String param, final JsContext context, final ICallBackToJS callback) {
        final boolean save;
        // Options are parsed into temporaries and then copied to finals, because the anonymous
        // listeners can only capture effectively final locals.
        boolean tempNeedBase64 = false;
        String tempFormat = "jpg";
        boolean tempIs565 = false;
        float tempPngScale = 1.0f;
        int tempJpgQuality = 90;
        try {
            JSONObject jsonObject = JSON.parseObject(param);
            save = jsonObject.getBooleanValue("save");
            JSONObject option = jsonObject.getJSONObject("option");
            // Defaults: no base64, jpg, no 565 conversion, scale 1, quality 90; pngQuality "low"
            // sets is565 for ImageUtil2.resizeBitmap.
            tempNeedBase64 = option != null && option.containsKey("needBase64") ? option.getBooleanValue("needBase64") : false;
            tempFormat = option != null && option.containsKey("format") ? option.getString("format") : "jpg";
            tempIs565 = option != null && option.containsKey("pngQuality") ? "low".equalsIgnoreCase(option.getString("pngQuality")) : false;
            tempPngScale = option != null && option.containsKey("pngScale") ? option.getFloatValue("pngScale") : 1.0f;
            // A scale of 0 or below would be unusable, so for example 0 or -1 is reset to 1.0.
            if (tempPngScale <= 0.0f) {
                tempPngScale = 1.0f;
            }
            tempJpgQuality = option != null && option.containsKey("jpgQuality") ? option.getIntValue("jpgQuality") : 90;
        } catch (Exception e) {
            LogUtil2.error(TAG, "snapShotImpl parse json error:" + e.toString());
            callback.onResult("Json", "{\"status\":false}", context);
            return;
        }
        // mAnt3DView must exist here; an uninitialized view answers failure without taking a
        // screenshot.
        if (!mAnt3DView.isInitialized()) {
            LogUtil2.error(TAG, "ant3d view not initialized.");
            callback.onResult("Json", "{\"status\":false}", context);
        } else {
            final boolean needBase64 = tempNeedBase64;
            final String format = tempFormat;
            final boolean is565 = tempIs565;
            final float pngScale = tempPngScale;
            final int jpgQuality = tempJpgQuality;
            mAnt3DView.screenShot(new Ant3DView.OnScreenshotListener() {
                @Override
                public void onError(int error) {
                    if (save) {
                        mH5EventSenderWithNB.onEvent("onImageSaveAlbum", "fail");
                    }
                    callback.onResult("Json", "{\"status\":false}", context);
                }

                @Override
                public void onFinish(final Bitmap bitmap) {
                    // Encoding, id creation and file writing run on the NORMAL executor instead of
                    // the listener's thread; if the task is dropped, the callback is never
                    // answered.
                    executeNormal(new Runnable() { //异步执行
                        @Override
                        public void run() {
                            // The bitmap may arrive null or already recycled; both cases answer
                            // failure.
                            if (null == bitmap || bitmap.isRecycled()) {
                                LogUtil2.warn(TAG, "bitmap null or recycled");
                                callback.onResult("Json", "{\"status\":false}", context);
                                return;
                            }
                            JSONObject responses = new JSONObject();
                            Bitmap resizeBitmap = bitmap;
                            // Example: pngScale 0.5 with pngQuality low gives a resized copy, and
                            // the original is recycled right away, so only resizeBitmap is used
                            // after this. The scale also applies to jpg output.
                            if (pngScale != 1.0f || is565) { //根据截屏时的参数对bitmap执行二次缩放或者格式转换
                                LogUtil2.debug(TAG, "snapShotImpl resizeBitmap:" + pngScale + "," + is565);
                                resizeBitmap = ImageUtil2.resizeBitmap(bitmap, pngScale, is565);
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                if (null == resizeBitmap) {
                                    LogUtil2.warn(TAG, "snapShotImpl resizeBitmap error");
                                    callback.onResult("Json", "{\"status\":false}", context);
                                    return;
                                }
                            }
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // Any format other than jpg, ignoring case, is encoded as PNG;
                            // jpgQuality is passed either way, and Android's PNG encoder ignores
                            // it.
                            boolean convertPng = !format.equalsIgnoreCase("jpg");
                            resizeBitmap.compress(convertPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, jpgQuality, byteArrayOutputStream);
                            byte[] bytes = byteArrayOutputStream.toByteArray();

                            // 生成imageId
                            String imageId = ImageUtil2.localIdFromBytes(bytes);
                            if (TextUtils.isEmpty(imageId)) {
                                LogUtil2.error(TAG, "failed to generate localId");
                                callback.onResult("Json", "{\"status\":false}", context);
                                return;
                            }
                            // 转为apUrl返回给前端
                            String apUrl = H5ResourceHandlerUtil.localIdToUrl(imageId, "image");
                            responses.put("path", apUrl);

                            // base64 返回
                            if (needBase64) {
                                // NO_WRAP keeps the base64 text on one line with no inserted line
                                // breaks.
                                String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                                responses.put("base64", base64);
                            }

                            // 保存到相册
                            if (save) {
                                Context pageContext = null;
                                if (null != mOuterPage) {
                                    pageContext = mOuterPage.getRender().getActivity();
                                }
                                if (null != pageContext) {
                                    boolean hasPermission = PermissionUtils.hasSelfPermissions(pageContext.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    if (!hasPermission) {
                                        LogUtil2.error(TAG, "failed to create file caused by no storage permission");
                                        mH5EventSenderWithNB.onEvent("onImageSaveAlbum", "fail");
                                    } else {
                                        // The file extension is the requested format string as
                                        // given, and the already encoded bytes are written
                                        // unchanged.
                                        File targetFile = FileUtil.generateScreenShotFile("." + format);
                                        if (targetFile == null || !ImageUtil2.writeBytes(targetFile, bytes)) {
                                            LogUtil2.error(TAG, "failed to create file or failed to save bitmap");
                                            mH5EventSenderWithNB.onEvent("onImageSaveAlbum", "fail");
                                        } else {
                                            FileUtil.addImageToGallery(pageContext.getApplicationContext(), targetFile.getAbsolutePath(), convertPng);
                                            mH5EventSenderWithNB.onEvent("onImageSaveAlbum", "success");
                                        }
                                    }
                                }
                            }

                            responses.put("status", true);
                            // Recycling waits until the bytes have been produced; the byte array
                            // is separate from the bitmap, so the steps above are done with it.
                            if (!resizeBitmap.isRecycled()) {
                                resizeBitmap.recycle();
                            }
                            callback.onResult("Json", responses.toJSONString(), context);
                        }
                    });
                }
            });
        }
    }

    /**
     * Shared by bundle and empty-scene loads; every callback lowers mIsLoadingBundle so bridge
     * messages and new loads are accepted again.
     */
    private Ant3DSceneManager.SceneLoaderListener sceneLoaderListener = new Ant3DSceneManager.SceneLoaderListener() {
        @Override
        public void onLoadFinished(boolean success, int loadingTaskType) {
            LogUtil2.info(TAG, "SceneLoaderListener onLoadFinished success = " + success + " loadType = " + loadingTaskType);
            mIsLoadingBundle.set(false);
            if (mH5EventSenderWithNB != null) {
                // A failure tells the page loadError; onInit is sent only after a successful
                // LOAD_ONLY_CAMERA load, so other successful loads send no event here.
                if (!success) {
                    mH5EventSenderWithNB.onEvent("loadError", "loadFailed");
                }
                if (success && loadingTaskType == Ant3DSceneManager.SceneLoaderListener.LOAD_ONLY_CAMERA) {
                    mH5EventSenderWithNB.onInit();
                }
            }
        }

        @Override
        public void onCameraOpenFailed() {
            // Both camera failures end the load and reach the page as cameraOpenError, with a
            // reason of openFailed or permissionDenied.
            LogUtil2.info(TAG, "SceneLoaderListener onCameraOpenFailed");
            mIsLoadingBundle.set(false);
            onEventWithH5EventSender("cameraOpenError", "openFailed");
        }

        @Override
        public void onCameraPermissionDenied() {
            LogUtil2.info(TAG, "SceneLoaderListener onCameraPermissionDenied");
            mIsLoadingBundle.set(false);
            onEventWithH5EventSender("cameraOpenError", "permissionDenied");
        }
    };
}
