/*
 * Runs the AR scanning tab: on tab entry it wires the engine and render presenters, the scan view
 * and the camera, then either starts local recognition or, in render mode, asks the route service
 * for a resource at once. A recognized target goes from onARTargetRecognized, through an optional
 * image upload, into routeRecognitionDataToServer, whose RPC callbacks hop onto the handler and
 * drop any answer whose task stamp no longer matches getCityCode(). A good route plays the
 * targeted animation, then downloads, unpacks and renders a resource or shows a year card.
 * Failures go to handleCommonError, which usually restarts scanning after a delay.
 */
package com.alipay.mobile.scan.arplatform.app.render;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XFalconFrame;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XClassifyResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XMediaCoreService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XRequest;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XResponse;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.pb.ParBundle;
import com.alipay.android.phone.track.TrackMode;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DConfig;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.distinguishprod.common.service.gw.model.route.CateRecResModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.HintDialogModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.LuckyCardModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.RecResPkgModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.RouteResModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.YearResModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.EntryStringString;
import com.alipay.distinguishprod.common.service.gw.result.route.MapStringString;
import com.alipay.distinguishprod.common.service.gw.result.route.RouteResResultPB;
import com.alipay.ma.decode.MaDecode;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.Subscribe;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.app.bury.AbnormalBuryPoint;
import com.alipay.mobile.scan.arplatform.app.bury.BuryPoint;
import com.alipay.mobile.scan.arplatform.app.bury.GpuInfoLogger;
import com.alipay.mobile.scan.arplatform.app.presenter.A3DEnginePresenter;
import com.alipay.mobile.scan.arplatform.app.presenter.A3DRenderPresenter;
import com.alipay.mobile.scan.arplatform.app.presenter.RenderPresenter;
import com.alipay.mobile.scan.arplatform.app.rpc.BaseRpc;
import com.alipay.mobile.scan.arplatform.app.rpc.ResourceRouteRpc;
import com.alipay.mobile.scan.arplatform.app.scan.A3DScanEngine;
import com.alipay.mobile.scan.arplatform.app.scan.HMCodeEngineHelper;
import com.alipay.mobile.scan.arplatform.app.strategy.ArStrategyManager;
import com.alipay.mobile.scan.arplatform.app.strategy.ModelFileManager;
import com.alipay.mobile.scan.arplatform.app.strategy.StrategyManager;
import com.alipay.mobile.scan.arplatform.app.strategy.StrategyType;
import com.alipay.mobile.scan.arplatform.app.ui.ArIntroduceDialog;
import com.alipay.mobile.scan.arplatform.app.ui.ArScanView;
import com.alipay.mobile.scan.arplatform.app.ui.ArYearIntroduceDialog;
import com.alipay.mobile.scan.arplatform.app.ui.LittleLuckyView;
import com.alipay.mobile.scan.arplatform.app.ui.ScanAnimationView;
import com.alipay.mobile.scan.arplatform.app.ui.ScanTitleBar;
import com.alipay.mobile.scan.arplatform.app.ui.ShareView;
import com.alipay.mobile.scan.arplatform.app.util.ARMode;
import com.alipay.mobile.scan.arplatform.app.util.ARState;
import com.alipay.mobile.scan.arplatform.app.util.LaunchParams;
import com.alipay.mobile.scan.arplatform.camera.CameraManager;
import com.alipay.mobile.scan.arplatform.camera.SwitchCameraListener;
import com.alipay.mobile.scan.arplatform.config.ArBannerConfig;
import com.alipay.mobile.scan.arplatform.config.ArCompatConfig;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.ArHMCodeSwitch;
import com.alipay.mobile.scan.arplatform.config.ArIntroduceConfig;
import com.alipay.mobile.scan.arplatform.config.DeviceConfigManager;
import com.alipay.mobile.scan.arplatform.config.PageListener;
import com.alipay.mobile.scan.arplatform.config.ParConfig;
import com.alipay.mobile.scan.arplatform.download.ARResDownloadReq;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.share.ShareManager;
import com.alipay.mobile.scan.arplatform.share.ShareModel;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.alipay.mobile.scan.arplatform.util.ResourceUtils;
import com.alipay.mobile.scan.arplatform.util.StampRunnable;
import com.alipay.mobile.scan.arplatform.util.UiUtils;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;
import com.ant.phone.falcon.arplatform.FalconRecObjInfo;
import com.ant.phone.falcon.util.compress.ARBitmapCompress;
import com.ant.phone.falcon.util.compress.ARBitmapCompressCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as listener for frame events, strategy preparation, flower tips, view lifecycle, shot and
 * record buttons, the title bar and sharing. init registers this one instance for all of the view
 * callbacks, so each of those callbacks checks isAlive() or tabEntry itself before it does any
 * work.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class A3DArRender extends GeneralArRender implements A3DScanEngine.OnFrameEventListener, StrategyManager.OnStrategyPrepareListener, ArScanView.FlowerTipListener, ArScanView.LifecycleListener, ArScanView.ShotAndRecordListener, ScanTitleBar.ScanTitleBarListener, ShareView.OnShareListener {
    /**
     * Passed as the timeout of the resource download request in startDownloadAndPlayAnimation.
     * When it expires, resourceTimeout reports failure code "4" through
     * handleAnimationDownloadFailure.
     */
    private static final int RESOURCE_DOWNLOAD_TIMEOUT = 120000;
    public static final String TAG = "A3DArRender";
    /**
     * Route failure code that, only for a locally recognized target with a non-empty model path,
     * makes handleRouteFailure delete that model from disk and reload the targets with the path on
     * the force-delete list.
     */
    private static final String RESULT_CODE_DELETE_MODEL = "1011";
    /**
     * Route failure code after which handleRouteFailure restarts scanning after
     * fuRecEmptyRestartScanDelay and shows no error dialog.
     */
    private static final String RESULT_CODE_DELAY_RESTART_SCAN = "1140";
    /**
     * Parsed from the init params on every onTabIn and replaced by an empty LaunchParams in
     * resetOnTabOut. It supplies the mode, preview scene and resource ids, the factor id for
     * render mode, the debug resource id and md5, and the scheme params sent as extra RPC params.
     */
    private LaunchParams launchParams;
    /**
     * ARMode flags for the current entry. DEFAULT means normal recognition, and the isRenderMode,
     * isPreviewMode, isExclusiveMode and isAutoTestMode checks pick the branches. It is reset to
     * DEFAULT on tab out.
     */
    private int mode = ARMode.DEFAULT;
    /**
     * Set by onPause only when scanning was enabled at pause time, so onResume restarts
     * recognition only for a scan that was really running; onResume clears it once used.
     */
    private boolean restartScanOnBack = false;
    /**
     * Volatile because it is written from executor tasks and ad callbacks as well as from the
     * handler. It only records intent: onResume reads it to decide on a restart, and
     * queryIntroductionDialogInfo reads it to decide whether the intro dialog may interrupt.
     */
    private volatile boolean scanEnabled = false;
    private ArStrategyManager arStrategyManager;
    /**
     * Kept so resetOnTabOut can remove the delayed forced HM creation from the handler if the tab
     * is left before it fires.
     */
    private Runnable forceHMCODERunnable;
    /**
     * Banner built by queryBannerInfo from the friendly-guide ad space. showArBannerView uses it
     * only when the year skin is off; onTabOut clears it.
     */
    ArBannerConfig fromADSArBannerConfig;
    /**
     * One-shot config from the fullscreen ad space. showIntroductionDialog nulls it as it uses it,
     * so each fetched config gives at most one dialog.
     */
    private ArIntroduceConfig fromADSArIntroduceConfig;
    /**
     * First object of the recommend ad space. handleCommonError reads title, factorId and icon
     * from its bizExtInfo to build the recommend tip.
     */
    private SpaceObjectInfo recommendAdsInfo;
    /**
     * Created lazily by beep and reused for every later beep; released on tab out and on destroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Count of failed recognitions in a row. handleCommonError shows the recommend tip once it is
     * above 1, and it is reset whenever a route succeeds, a category result is shown or the tip is
     * clicked.
     */
    private int scanNoResultCount;
    /**
     * Mirrors the flower tip visibility reported by the scan view; while true, onKeyPointsDetected
     * does not draw key points.
     */
    private boolean isFlowerShown;
    /**
     * Set once handleCommonError has shown a category result; only resetOnTabOut clears it.
     */
    private boolean isFlowerShownBefore;
    /**
     * Recognition info of the last route that reached the success handler. setTrackMode takes its
     * model path for image tracking.
     */
    private FalconRecMixInfo mFalconMixObj;
    /**
     * Cleared at the start of every route request and set by the success or failure handler. Later
     * steps read it: the download dialog buried points, the biz vars passed to rendering, the
     * recognition model for tracking and the category display in handleCommonError.
     */
    private RouteResResultPB routeResult;
    /**
     * A year result held back while the app was in the background; onResume discards it and
     * restarts scanning rather than showing a stale card.
     */
    private YearResModelPB yearResModel;
    /**
     * Makes create() run only on the first tab entry of this instance; later entries reuse what it
     * built.
     */
    private boolean created = false;
    /**
     * Started once per tab entry by onAnimationShow and dropped in resetOnTabOut, so the next
     * entry starts a new logger.
     */
    private GpuInfoLogger gpuInfoLogger = null;
    /**
     * The same config object is handed to startService, to each classify request and to
     * stopService, so it must stay the same instance between init and destroy.
     */
    private XServiceConfig xServiceConfig;
    /**
     * Volatile because the service start callback sets it. It is true only when startService
     * reported code 0, and it gates local classification and sets serverRecSwitch in the upload
     * JSON.
     */
    private volatile boolean isLocalXnnInitSucceed = false;
    /**
     * Pre-incremented for each classify request and used as its transaction id, so the first
     * request gets 1, the next 2, and so on for the life of the object.
     */
    private int xnnTaskCount = 0;

    /**
     * Reports the tab exposure as soon as the render object is built, before any tab entry.
     */
    public A3DArRender() {
        BuryPoint.exposeARTab();
    }

    /**
     * Tab entry: it parses launch params, creates the camera setup once, binds presenters and
     * view, enters a UI state for the mode, starts the engine and then picks one of three flows.
     * Render mode routes launchParams.factorId at once, preview and exclusive modes start
     * recognition directly, and normal mode adds the HM code engine, the intro check and local
     * classification. onTabInEnd then fires the ad queries and registers for events.
     */
    @Override
    public void onTabIn(String tabId, PageListener.InitParams initParams, String oldTabId) {
        long start = System.currentTimeMillis();
        Logger.d(TAG, "onTabIn start");


        // Remembers which tab was active before, for use outside this method.
        oldTabType = oldTabId;

        // start recording ar link
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_OPEN");

        // 退出高敏模式
        PerformanceSceneHelper.exitSensitiveScene(SceneType.SCAN_APP);

        // Config is forced to load before the reads below, which include the HM code switch, the
        // force flag, XNN and year skin settings.
        ArConfigManager.getInstance().initForce();
        launchParams = LaunchParams.parseFrom(initParams);
        mode = launchParams.getMode();
        // The camera-open watcher stays off while the AR tab owns the camera; restoreScanUI turns
        // it back on after tab out.
        if (null != pageCallback) {
            pageCallback.enableCameraOpenWatcher(false);
        }
        // The front camera from the schema flag "1" is applied only on the first creation; later
        // entries keep whatever facing the camera manager holds.
        if (!created) {
            create();
            created = true;
            if ("1".equalsIgnoreCase(launchParams.initCameraFacingFromSchema) && null != cameraManager) {
                cameraManager.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
        }

        // Drops any HM creation task left from an earlier entry; a new one is built below only in
        // normal mode.
        hmCreatePendingTask = null;
        // These flags are set before init and setCurState, because setCurState returns at once
        // while tabEntry is false and many callbacks check isAlive().
        isAlive.set(true);
        tabEntry.set(true);
        appInForeground.set(true);
        // init throws IllegalArgumentException when initParams or its parent container is null, so
        // none of the steps after it run in that case.
        init(initParams);
        ((A3DRenderPresenter) renderPresenter).makeRender();
        arScanView.addArScanView(initParams);
        // Takes the camera for AR before the title bar is hidden and the UI state is chosen.
        switchToArCamera();
        hideScanUI();
        // Render mode sets up the render UI and hides the bottom view without any scan state;
        // every other mode enters START_RECOGNIZE, which starts the scan animation and shows
        // banner and bottom views.
        if (ARMode.isRenderMode(mode)) {
            arScanView.initRenderMode(initParams);
            hideBottomView();
        } else {
            setCurState(ARState.START_RECOGNIZE);
        }
        // Scanning is enabled for all modes here; the render branch below turns the flag off again
        // right after routing.
        setScanEnabled(true);
        enableScan();
        ARResourceCenter.getInstance().setup(ARMode.isPreviewMode(mode), "arplatform", launchParams.recSource, new AbnormalBuryPoint());

        // True only when the mode is none of preview, render or exclusive. For example, preview
        // mode gives false, so the engine starts without the normal-mode setup.
        boolean isNormalMode = !ARMode.isPreviewMode(mode);
        isNormalMode = isNormalMode && !ARMode.isRenderMode(mode);
        isNormalMode = isNormalMode && !ARMode.isExclusiveMode(mode);
        ((A3DEnginePresenter) enginePresenter).initFalconEngine(isNormalMode);
        // Render mode skips local recognition: the factor id from the launch params goes straight
        // to the route service and the engine's recognition is stopped.
        if (ARMode.isRenderMode(mode)) {
            // just route server
            routeRecognitionDataToServer(launchParams.factorId, null, null, null, getCityCode(), null, null);
            ((A3DEnginePresenter) enginePresenter).stopRecognize();
            setScanEnabled(false);
        } else if (ARMode.isPreviewMode(mode) || ARMode.isExclusiveMode(mode)) {
            // Preview and exclusive modes start recognition and key point detection right away,
            // with no HM engine, intro dialog or local classification.
            setScanEnabled(true);

            ((A3DEnginePresenter) enginePresenter).startRecognize();

            ((A3DEnginePresenter) enginePresenter).startGetKeyPoints();
        } else {
            // Without a configured switch a default is built: enabled, local fallback after error,
            // rect ratio 0 and four binarizer order pairs.
            ArHMCodeSwitch hmCodeSwitch = ArConfigManager.getInstance().isOpen_AR_SCAN_HM_CODE_SWITCH();
            if (null == hmCodeSwitch) {
                hmCodeSwitch = new ArHMCodeSwitch();
                hmCodeSwitch.enable = true;
                hmCodeSwitch.afterErrorLoadLocal = true;
                hmCodeSwitch.rectRatio = 0;
                hmCodeSwitch.binarizerOrder = new int[][]{{0, 1}, {0, 2}, {0, 3}, {0, 4}};
            }
            // The same HM helper is given to the engine presenter and the scan engine, but its
            // create() is not called here; it is wrapped in hmCreatePendingTask for later.
            if (hmCodeSwitch.enable) {
                // A new helper is made on every normal-mode entry; onDestroy destroys the current
                // one on the camera handler thread.
                mHMCodeEngineHelper = new HMCodeEngineHelper(hmCodeSwitch);
                ((A3DEnginePresenter) enginePresenter).setHMCodeEngineHelper(mHMCodeEngineHelper);
                mA3DScanEngine.setHMCodeEngineHelper(mHMCodeEngineHelper);
                // Pending creation of the HM helper, held in a field so a forced creation can
                // cancel it by nulling it.
                hmCreatePendingTask = new Runnable() {
                    @Override
                    public void run() {
                        // Skips creation when the render is no longer alive or the helper is gone;
                        // after creating, the task clears itself so it cannot run twice.
                        if (!isAlive() || null == mHMCodeEngineHelper) {
                            Logger.d(TAG, "HMCreatePendingTask " + isAlive() + " " + (null != mHMCodeEngineHelper));
                            return;
                        }
                        mHMCodeEngineHelper.create();
                        hmCreatePendingTask = null;
                    }
                };

                // Only when the config value is the string "true" and a handler exists is a forced
                // creation scheduled 2000 after posting, as a fallback if the helper has not come
                // up by then.
                if ("true".equals(ArConfigManager.getConfigValue("AR_SCAN_FORCE_HM_CODE")) && null != handler) {
                    forceHMCODERunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The forced run does nothing if the tab was left, the render is not
                            // alive, the helper is missing or already initialised, or the camera
                            // is not open; otherwise it cancels the pending task and creates the
                            // helper itself.
                            if (!tabEntry.get() || !isAlive() ||
                                    null == mHMCodeEngineHelper || mHMCodeEngineHelper.isInitSucceed ||
                                    null == cameraManager || null == cameraManager.getCamera()) {
                                return;
                            }
                            Logger.d(TAG, "AR_SCAN_FORCE_HM_CODE has pending " + (null != hmCreatePendingTask));
                            hmCreatePendingTask = null;
                            mHMCodeEngineHelper.create();
                        }
                    };
                    // Posted here and removed in resetOnTabOut through the saved field.
                    handler.postDelayed(forceHMCODERunnable, 2000);
                }
            }
            // Normal mode starts recognition through the intro check, then starts the local
            // classifier in parallel.
            checkIntroConfigAndStartRecognize();
            initXnnForClassify();
        }

        // Runs for every mode, with the strategy manager built in init and the current city code.
        ModelFileManager.getInstance().checkModelUpdate(arStrategyManager, getCityCode());

        onTabInEnd();
        Logger.d(TAG, "onTabIn end, mode " + mode + ", cost " + (System.currentTimeMillis() - start));
    }

    /**
     * Tail of onTabIn: refreshes device config, starts the three ad queries on the executor,
     * handles auto-test data, registers for events and closes the open-link phase with the tab
     * buried points.
     */
    private void onTabInEnd() {

        DeviceConfigManager.getInstance().updateConfig(true);
        queryRecommendAdsInfo();
        queryBannerInfo();
        queryIntroductionDialogInfo();

        // 如果是auto模式，要自己准备自己的数据
        if (ARMode.isAutoTestMode(mode) && LoggingUtil.isDebuggable(context)) {
            // Only in auto-test mode and only in a debuggable build does the camera replay data
            // from launchParams.datFile.
            cameraManager.prepareCameraData(launchParams.datFile);
        }

        // Any mode value above zero clears the page scene id.
        if (mode > 0) {
            pageCallback.clearSceneId();
        }

        // Registers for the share_complete event handled by onShareComplete; onTabOut and
        // onDestroy unregister.
        EventBusManager.getInstance().register(this);

        // end recording ar link
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_OPEN");
        BuryPoint.clickARTab();
        BuryPoint.logArScanStart(this);
        BuryPoint.reportSourceID(launchParams.sourceId);
    }

    /**
     * Decides, on an urgent executor task, whether recognition starts now or after the year intro
     * dialog. With the year skin on, default mode and shouldShowFuIntroDialog true, scanning is
     * disabled and a dialog is posted 1000 later; only its close starts recognition and key
     * points. In every other case recognition and key points start at once.
     */
    private void checkIntroConfigAndStartRecognize() {
        ARTaskExecutor.executeUrgent(new Runnable() {
            @Override
            public void run() {
                // The dialog path needs both the year skin and default mode; other modes fall
                // through to the immediate start below.
                if (
                        ArConfigManager.getInstance().isYearSkinEnabled()

                ) {
                    final ArIntroduceConfig config = ArConfigManager.getInstance().getArFuIntroduceConfig();
                    if (mode == ARMode.DEFAULT
                            && AlipayUtils.shouldShowFuIntroDialog(config)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed post can fire after the tab is left or the activity
                                // finishes, so it checks again and shows nothing then.
                                if (
                                        !isAlive()
                                                || context == null
                                                || ((Activity) context).isFinishing()
                                ) {
                                    return;
                                }
                                setScanEnabled(false);
                                // Recorded as shown before the dialog appears, so the dialog is
                                // not offered again even if it is dismissed at once.
                                AlipayUtils.setFuIntroDialogShown(config);
                                ArYearIntroduceDialog dialog = new ArYearIntroduceDialog(context,
                                        config.title, config.content, config.btnText, null);
                                dialog.setListener(new ArYearIntroduceDialog.Listener() {
                                    @Override
                                    public void onClose() {
                                        setScanEnabled(true);
                                        ((A3DEnginePresenter) enginePresenter).startRecognize();

                                        ((A3DEnginePresenter) enginePresenter).startGetKeyPoints();
                                        BuryPoint.clickIntroductionDialog(config.title);
                                    }
                                });
                                dialog.show();
                                BuryPoint.exposeIntroductionDialog(config.title);
                            }
                        }, 1000);
                        // Returns without starting recognition; only the dialog's onClose starts
                        // it.
                        return;
                    }
                }
                // Reached when no dialog is due, including when the year skin is off.
                setScanEnabled(true);
                ((A3DEnginePresenter) enginePresenter).startRecognize();

                ((A3DEnginePresenter) enginePresenter).startGetKeyPoints();
            }
        });
    }

    /**
     * Binds both presenters to this render and to the parent container's context, builds the
     * strategy manager for the current city and creates a new scan view with this as every
     * listener. It runs on each tab entry, so presenters and view are re-bound each time.
     */
    private void init(PageListener.InitParams initParams) {
        // Precondition: both the params and their parent container must be non-null, or the tab
        // entry is aborted with an exception.
        if (null == initParams || null == initParams.parentContainer) {
            throw new IllegalArgumentException("initParams or parentContainer == null");
        }
        mInitParams = initParams;
        context = mInitParams.parentContainer.getContext();

        // Presenters get the render and context before prepareBusiness, so their business setup
        // can already call back into this object.
        enginePresenter.setGeneralArRender(this);
        renderPresenter.setGeneralArRender(this);
        enginePresenter.setContext(context);
        renderPresenter.setContext(context);
        enginePresenter.prepareBusiness(mInitParams);
        renderPresenter.prepareBusiness(mInitParams);

        // Replaces any previous strategy manager; preparation results come back through
        // onStrategyPrepare with the postcode as first argument.
        arStrategyManager = new ArStrategyManager(taskStamp.getCity());
        arStrategyManager.setListener(this);

        // 注意，初始化时必须把 context 也给加上
        arScanView = new ArScanView(context);
        arScanView.setContext(context);

        // All five view listeners point to this object, so view events land in the overrides
        // further down.
        arScanView.setShotAndRecordListener(this);
        arScanView.setScanTitleBarListener(this);
        arScanView.setShareListener(this);
        arScanView.setFlowerTipListener(this);
        arScanView.setLifecycleListener(this);
    }

    /**
     * appInForeground is updated before the tabEntry check, so foreground state is tracked even
     * while the AR tab is not shown. When the tab is active, it turns off the camera watcher,
     * restarts a scan that was running at pause, resumes rendering, leaves the sensitive scene and
     * discards any year result held while in background.
     */
    @Override
    public void onResume() {
        appInForeground.set(true);
        super.onResume();
        if (!tabEntry.get()) {
            return;
        }
        Logger.d(TAG, "onResume, context: " + context + ", postcode: " + getCityCode() + ", restartScanOnBack: " + restartScanOnBack + ", scanEnabled: " + scanEnabled);

        if (null != pageCallback) {
            pageCallback.enableCameraOpenWatcher(false);
            pageCallback.onCameraPreviewShow();
        }
        // Both flags must be true: restartScanOnBack says a scan was running at pause, scanEnabled
        // says nothing has disabled it since.
        if (restartScanOnBack && scanEnabled) {
            enableScan();
            startRecognize();
            restartScanOnBack = false;
        }

        ((RenderPresenter) renderPresenter).onResume();

        // 退出高敏模式
        PerformanceSceneHelper.exitSensitiveScene(SceneType.SCAN_APP);

        // A year result that arrived in the background is dropped rather than shown late; scanning
        // restarts and the held result is cleared.
        if (null != yearResModel) {
            Logger.d(TAG, "Show fu card on page change switch off, discard previous year result");
            restartScan();
            yearResModel = null;
        }
    }

    /**
     * Pausing records whether a scan was running, pauses rendering, disables scanning and stops
     * recognition, then resets the shot layout and turns the torch state off in the view.
     */
    @Override
    public void onPause() {
        // As in onResume, foreground state is tracked before the tabEntry check.
        appInForeground.set(false);
        super.onPause();
        if (!tabEntry.get()) {
            return;
        }
        Logger.d(TAG, "onPause, context: " + context + ", postcode: " + getCityCode() + ", restartScanOnBack: " + restartScanOnBack + ", scanEnabled: " + scanEnabled);

        // Only a running scan is marked for restart; a paused render or dialog stays as it is on
        // resume.
        if (scanEnabled) {
            setRestartScanOnBack(true);
        }
        ((A3DRenderPresenter) renderPresenter).onPause();
        // scanEnabled itself is left as is, so onResume can see that scanning was on.
        disableScan();
        stopRecognize();
        if (null != arScanView) {
            arScanView.resetShotAndRecordLayout();
            arScanView.setTorchState(false);
        }
    }

    /**
     * Puts per-entry state back to defaults: camera readiness, launch params, failure count, mode,
     * flower flag, ad info, last recognition, GPU logger and held year result. It also stops the
     * local classifier and cancels the forced HM creation.
     */
    private void resetOnTabOut() {
        isScanCamReady = false;
        isArCamReady = false;
        launchParams = new LaunchParams();
        scanNoResultCount = 0;
        mode = ARMode.DEFAULT;
        isFlowerShownBefore = false;
        recommendAdsInfo = null;
        mFalconMixObj = null;
        gpuInfoLogger = null;
        yearResModel = null;
        // Stops the classifier before the handler callback removal; onXnnDestroy does nothing if
        // init never succeeded.
        onXnnDestroy();
        if (null != handler && null != forceHMCODERunnable) {
            handler.removeCallbacks(forceHMCODERunnable);
        }
        forceHMCODERunnable = null;
    }

    /**
     * Same reset as tab out, plus dropping the context, used only from onDestroy.
     */
    private void resetOnDestroy() {
        resetOnTabOut();
        context = null;
    }

    /**
     * Hides the host page's title bar while the AR tab is shown; restoreScanUI shows it again.
     */
    private void hideScanUI() {
        if (null != pageCallback) {
            pageCallback.hideTitleBar();
        }
    }

    /**
     * Reverses onTabIn's page changes: the camera-open watcher is turned back on and the title bar
     * shown again.
     */
    private void restoreScanUI() {
        if (null != pageCallback) {
            pageCallback.enableCameraOpenWatcher(true);
        }
        if (null != pageCallback) {
            pageCallback.showTitleBar();
        }
    }

    /**
     * Returns true when it has taken over the flow by posting the ad intro dialog, so callers stop
     * their own work. It returns false with the year skin on, with no fetched config or outside
     * default mode. The config is consumed on use, and closing the dialog restarts scanning and
     * sends the CLICK feedback when an ad object id exists.
     */
    private boolean showIntroductionDialog() {
        if (ArConfigManager.getInstance().isYearSkinEnabled() ||
                null == fromADSArIntroduceConfig ||
                mode != ARMode.DEFAULT ) {
            return false;
        }

        // Copied to a final local and the field nulled, so a second call before the dialog shows
        // returns false.
        final ArIntroduceConfig finalConfig = fromADSArIntroduceConfig;
        fromADSArIntroduceConfig = null;
        // Shown on the handler, and skipped there if the render died or the activity is finishing
        // in the meantime.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = (Activity) context;
                if (!isAlive() || null == activity || activity.isFinishing()) {
                    return;
                }
                ArIntroduceDialog dialog = new ArIntroduceDialog(context, finalConfig.bgUrl, finalConfig.btnAction);
                dialog.setListener(new ArIntroduceDialog.Listener() {
                    @Override
                    public void onClose() {
                        restartScan();
                        BuryPoint.clickIntroductionDialog(finalConfig.bgUrl);
                        if (!TextUtils.isEmpty(finalConfig.objectIdAD)) {
                            AlipayUtils.getAdvertisementService().userFeedback("AR_SCAN_FULLSCREEN", finalConfig.objectIdAD, "CLICK");
                        }
                    }
                });
                dialog.show();
            }
        });
        // Exposure and SHOW feedback are sent when the dialog is posted, not when it is drawn.
        BuryPoint.exposeIntroductionDialog(finalConfig.bgUrl);
        if (!TextUtils.isEmpty(finalConfig.objectIdAD)) {
            AlipayUtils.getAdvertisementService().userFeedback("AR_SCAN_FULLSCREEN", finalConfig.objectIdAD, "SHOW");
        }
        return true;
    }

    /**
     * Drops context references from this object, the engine presenter and the view when the parent
     * leaves the window; does nothing if the tab was never entered.
     */
    @Override
    public void onParentDetachWindow() {
        if (!tabEntry.get()) {
            return;
        }
        Logger.d(TAG, "onParentDetachWindow()");
        // Later code that needs context checks for null, such as beep, the download dialogs and
        // handleUploadBitmapRecognizedError.
        context = null;
        enginePresenter.removeContext();
        arScanView.removeContext();
    }

    /**
     * 双扫切换到其他tab时调用的方法
     */
    @Override
    public void onTabOut(String tabId) {
        // Leaving the tab tears down in order: buried points, UI state NONE, lifecycle flags,
        // scan, render and presenters, the strategy manager and media player, the resource center,
        // then hands the camera back. Only after that are fields reset, the page UI restored and
        // the event bus unregistered.
        if (!tabEntry.get()) {
            return;
        }
        Logger.d(TAG, "onTabOut()");
        fromADSArBannerConfig = null;

        BuryPoint.logArScanEnd(this);
        // A render end is logged only if a resource was on screen.
        if (curState == ARState.RENDERING) {
            logArRenderEnd(this);
        }
        // Must come before tabEntry is cleared, since setCurState ignores calls when the tab is
        // not entered; NONE removes and nulls the scan view.
        setCurState(ARState.NONE);
        tabEntry.set(false);
        isAlive.set(false);
        // The task stamp is told about the postcode before the presenters are torn down.
        if (null != taskStamp) {
            taskStamp.addPostcode();
        }

        // Rendering and the presenters' business are torn down before the resource center is
        // destroyed below.
        disableScan();
        ((A3DRenderPresenter) renderPresenter).destroyRender();
        enginePresenter.leaveBusiness();
        renderPresenter.leaveBusiness();

        // Nulled after destroy so a late strategy callback finds no manager; onStrategyPrepare
        // also drops work once isAlive() is false.
        if (null != arStrategyManager) {
            arStrategyManager.destroy();
            arStrategyManager = null;
        }

        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Stops resource downloads and unpacking that were started for this entry.
        ARResourceCenter.getInstance().destroy();
        // The camera goes back to scan use before the per-entry state, camera flags included, is
        // reset.
        switchToScanCamera();
        unScheduleCameraOpenChecker();

        PerformanceSceneHelper.enterSensitiveScene(SceneType.SCAN_APP);

        // Reset comes after teardown because teardown still reads mode and the fields being
        // cleared.
        resetOnTabOut();
        restoreScanUI();

        // Pairs with the registration in onTabInEnd.
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Full teardown runs only when the tab is still entered at destroy, so onTabOut has not
     * already done it. The camera cleanup and dropping pageCallback happen in every case.
     */
    @Override
    public void onDestroy() {
        // Mirrors onTabOut but also releases the camera, removes the render from the presenters
        // and destroys their business instead of only leaving it.
        if (tabEntry.get()) {
            Logger.d(TAG, "onDestroy()");

            BuryPoint.logArScanEnd(this);
            if (curState == ARState.RENDERING) {
                logArRenderEnd(this);
            }
            isAlive.set(false);

            if (null != cameraManager) {
                cameraManager.release();
                // The HM helper is destroyed on the camera handler thread, queued behind the
                // camera release requested just before.
                cameraManager.runInCameraHandlerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mHMCodeEngineHelper) {
                            mHMCodeEngineHelper.destroy();
                        }
                    }
                });
            }

            // Presenters lose their link to this render before their business is destroyed.
            enginePresenter.removeGeneralArRender();
            renderPresenter.removeGeneralArRender();
            enginePresenter.destroyBusiness();
            renderPresenter.destroyBusiness();

            ARResourceCenter.getInstance().destroy();
            EventBusManager.getInstance().unregister(this);
            if (null != arScanView) {
                arScanView.removeArScanView();
                arScanView = null;
            }

            if (null != arStrategyManager) {
                arStrategyManager.destroy();
                arStrategyManager = null;
            }

            if (null != mediaPlayer) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            resetOnDestroy();
            unScheduleCameraOpenChecker();
        }

        // Runs whether or not the tab was entered, so the camera manager built by create() is
        // always cleaned up.
        if (null != cameraManager) {
            cameraManager.cleanup();
        }
        // After this, calls that use pageCallback skip their page actions, since each checks it
        // for null.
        pageCallback = null;
    }

    /**
     * Records the AR state and updates the view for it; ignored entirely when the tab is not
     * entered. In render mode START_RECOGNIZE and RECOGNIZING still set curState but change no UI.
     */
    public void setCurState(ARState state) {
        Logger.d(TAG, "setCurState, state:" + state + ", arScanView is null " + (arScanView == null));
        if (!tabEntry.get()) {
            return;
        }
        curState = state;
        // START_RECOGNIZE is the first scan state: it starts the scan animation, hides shot and
        // share UI, applies immersive mode, shows banner and bottom views and requests a config
        // refresh.
        if (state == ARState.START_RECOGNIZE) {
            if (ARMode.isRenderMode(mode)) {
                return;
            }

            if (null != arScanView) {
                arScanView.startScanAnimation(mInitParams);
                arScanView.hideShotAndRecordLayout(mInitParams);
                arScanView.hideShareView(false);
                arScanView.handleImmersiveModeIfNeeded();
            }
            showArBannerView();
            showBottomView();

            // update titlebar
            ArConfigManager.getInstance().updateConfig(new ArConfigManager.OnConfigUpdateListener() {
                @Override
                public void onConfigUpdate() {
                    // When the config refresh completes, the title bar buttons are rebuilt from
                    // the new config.
                    Logger.d(TAG, "onConfigUpdate");
                    handleUIConfigChanged();
                }
            });

        } else if (state == ARState.RECOGNIZING) {
            // RECOGNIZING is used for every restart: it shows the scanning view instead of the
            // start animation, with the same banner and bottom view handling.
            if (ARMode.isRenderMode(mode)) {
                return;
            }
            if (null != arScanView) {
                arScanView.showScanningView(mInitParams);
                arScanView.hideShotAndRecordLayout(mInitParams);
                arScanView.hideShareView(false);
            }
            showArBannerView();
            showBottomView();

        } else if (state == ARState.LOADING) {
            // LOADING covers the download: the loading animation replaces key points and torch
            // button, and banner and bottom views are hidden.
            if (null != arScanView) {
                arScanView.startLoadingAnimation(mInitParams);
                arScanView.hideCharacterView();
                arScanView.showTorchBtn(false);
            }
            hideArBannerView();
            hideBottomView();

        } else if (state == ARState.RENDERING) {
            // RENDERING hides the scanning view and key points while a resource or lucky card is
            // shown.
            if (null != arScanView) {
                arScanView.hideScanningView(mInitParams);
                arScanView.hideCharacterView();
            }
            hideArBannerView();
            hideBottomView();

        } else if (state == ARState.NONE) {
            // NONE is set on tab out: it removes the view and nulls the field, so later view calls
            // are skipped by their null checks.
            if (null != arScanView) {
                arScanView.removeArScanView();
                arScanView = null;
            }
            hideArBannerView();
            showBottomView();
        }
    }

    /**
     * Receives strategy results with positional args: postcode, list of model dirs, list of paths
     * to force-delete. Missing args stay null, and an arg of another type throws
     * ClassCastException at the cast. Work is posted as a StampRunnable and dropped when the
     * postcode no longer matches the current city code.
     */
    @Override
    public void onStrategyPrepare(StrategyType type, Object... args) {
        // Arguments are read before the isAlive() check, so the casts run even for a dead render.
        String postcode = null;
        if (null != args && args.length > 0) {
            postcode = (String) args[0];
        }

        List<String> dirPaths = null;
        if (null != args && args.length >= 2) {
            dirPaths = (List<String>) args[1];
        }

        List<String> forceDelList = null;
        if (null != args && args.length >= 3) {
            forceDelList = (List<String>) args[2];
        }

        // Nothing is scheduled once the tab is left or destroyed.
        if (!isAlive()) {
            return;
        }
        Logger.d(TAG, "onStrategyPrepare: type=" + type + ", postcode=" + postcode);

        final List<String> finalDirPaths = dirPaths;
        final List<String> finalForceDelList = forceDelList;
        // StampRunnable keeps the postcode so the handler-side check can compare it with the city
        // code at run time.
        handler.post(new StampRunnable(postcode) {
            @Override
            public void run() {
                if (!TextUtils.equals(this.postcode, getCityCode())
                        || null == enginePresenter || null == renderPresenter) {
                    return;
                }

                // Targets are not reloaded while tracking, since a track mode above zero means the
                // engine follows a target already chosen.
                TrackMode trackMode = ((A3DRenderPresenter) renderPresenter).getCurrentTrackMode();
                // Otherwise only default and auto-test modes reload; preview, exclusive and render
                // modes keep their targets.
                if (null != trackMode  && trackMode.mode > 0) {
                    Logger.d(TAG, "Falcon status is track, do not reload targets");
                } else if (mode == ARMode.DEFAULT || ARMode.isAutoTestMode(mode)) {
                    ((A3DEnginePresenter) enginePresenter).reloadAllTargets(finalDirPaths, finalForceDelList);
                }
            }
        });
    }

    /**
     * Called from the scan engine with detected key points; it draws them on the scan view unless
     * the render is dead, the view is gone or a resource is rendering. The preview size is read on
     * the calling thread and the drawing runs on the handler.
     */
    @Override
    public void onKeyPointsDetected(final FalconRecObjInfo result) {
        if (!isAlive() || null == arScanView || curState == ARState.RENDERING) {
            return;
        }

        final Camera.Size previewSize = getCameraPreviewSize();
        // runOnUiThread
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips drawing while the flower tip is shown, and when the view, camera manager
                // or preview size is missing at run time.
                if (!isFlowerShown && null != arScanView && null != cameraManager && null != previewSize) {
                    arScanView.setCharacterPoints(result.keyPoints,
                            previewSize, cameraManager.getCameraOrientation(),
                            cameraManager.getCameraFacing());
                }
            }
        });
    }

    /**
     * Forwards each camera frame to the render presenter; exceptions are logged and swallowed so
     * one bad frame does not break the engine's frame callback.
     */
    @Override
    public void onYuvData(byte[] yuvData, int width, int height) {
        if (!isAlive() || null == renderPresenter) {
            return;
        }
        try {
            ((A3DRenderPresenter) renderPresenter).onYuvData(yuvData, width, height);
        } catch (Exception e) {
            Logger.e(TAG, "onYuvData exception", e);
        }
    }

    /**
     * LOADING counts as rendering too, so callers treat a download in progress the same as a shown
     * resource.
     */
    @Override
    public boolean isRendering() {
        return (curState == ARState.RENDERING || curState == ARState.LOADING);
    }

    /**
     * Starts the local classify service only when the year skin is off, the XNN config value is on
     * and the service reports support; each early return leaves isLocalXnnInitSucceed false. Start
     * is async, so onXnnClassify returns at once until the callback reports success.
     */
    private void initXnnForClassify() {
        if ( ArConfigManager.getInstance().isYearSkinEnabled()
        ) {
            isLocalXnnInitSucceed = false;
            return;
        }
        if (!ArConfigManager.getInstance().getEnableXNNConfigValue()) {
            isLocalXnnInitSucceed = false;
            return;
        }
        // The config id and type are the service's own keys; onXnnClassify and onXnnDestroy reuse
        // this object.
        xServiceConfig = new XServiceConfig();
        xServiceConfig.id = "ARScanCommon";
        xServiceConfig.type = "arScanClassify";

        if (!XMediaCoreService.getInstance().isSupported(xServiceConfig)) {
            Logger.d(TAG, "xnn isSupported false");
            isLocalXnnInitSucceed = false;
            return;
        }
        XMediaCoreService.getInstance().startService(xServiceConfig, new XMediaCoreService.Callback() {
            @Override
            public void onServiceStarted(int i) {
                // Code 0 is success; any other code keeps classification off and is reported under
                // error type 101 with the code as text.
                isLocalXnnInitSucceed = (0 == i);
                if (!isLocalXnnInitSucceed) {
                    AbnormalBuryPoint.falconInitError(101, String.valueOf(i));
                }
                Logger.d(TAG, "xnn code:" + i);
            }
        });
    }

    /**
     * Stops the classify service and clears the success flag. It returns at once if init never
     * succeeded, and with the year skin on only the flag is cleared.
     */
    private void onXnnDestroy() {
        if (!isLocalXnnInitSucceed) {
            return;
        }
        if ( ArConfigManager.getInstance().isYearSkinEnabled()
        ) {
            isLocalXnnInitSucceed = false;
            return;
        }
        isLocalXnnInitSucceed = false;
        if (null != xServiceConfig) {
            XMediaCoreService.getInstance().stopService(xServiceConfig);
            Logger.d(TAG, "onXnnDestroy ");
        }
    }

    /**
     * Runs one synchronous classify request on the captured frame and, on success, overwrites
     * falconObj.objectName with the label of the first algo result. On any failure the name stays
     * as it was and the error code, or "null", is logged. For example, a response with code 0
     * whose first result carries a non-empty label replaces the name with that label.
     */
    private void onXnnClassify(FalconRecMixInfo falconMixInfoObj) {
        if (!isLocalXnnInitSucceed) {
            return;
        }
        if (null == falconMixInfoObj || null == falconMixInfoObj.falconObj) {
            return;
        }
        FalconRecObjInfo falconObj = falconMixInfoObj.falconObj;
        // Needs the service config and a frame with positive width and height and non-empty pixel
        // data.
        if (null == xServiceConfig || falconObj.imgWidth <= 0 || falconObj.imgHeight <= 0
                || falconObj.imgData == null || falconObj.imgData.length <= 0) {
            return;
        }

        XRequest request = new XRequest();
        request.setServiceConfig(xServiceConfig);
        // The frame wraps the existing pixel array with its width and height; no other pixel data
        // is passed.
        XFalconFrame frame = XFalconFrame.reference(falconObj.imgData, falconObj.imgWidth, falconObj.imgHeight);
        request.setData(frame);
        request.setTransId(++xnnTaskCount);
        // The request is made on the caller's thread, so recognition handling waits for the
        // classify result before building the upload JSON.
        XResponse xResponse = XMediaCoreService.getInstance().request(request);
        if (null != xResponse && xResponse.getErrorCode() == 0) {
            XClassifyResult xResult = (XClassifyResult) xResponse.getXResult();
            if (null != xResult && null != xResult.getAlgoResults() && !xResult.getAlgoResults().isEmpty()) {
                // Only the first result is used; later labels are ignored.
                XAlgoResult algoResult = xResult.getAlgoResults().get(0);
                if (null != algoResult && !TextUtils.isEmpty(algoResult.getLabel())) {
                    falconObj.objectName = algoResult.getLabel();
                    return;
                }
            }
        }
        Logger.d(TAG, "onXnnClassify error:" + (null == xResponse ? "null" : xResponse.getErrorCode()));
    }

    /**
     * Debug path for HM code results: marks targets for reload, detaches the current target,
     * un-initialises decoding, then shows the object name and server info in a dialog. Its OK
     * button goes through handleCommonError, which restarts scanning in normal mode.
     */
    private void debugCodeForResultToast(final FalconRecObjInfo falconObj) {
        ((A3DEnginePresenter) enginePresenter).setNeedReloadTargets(true);

        // Detach and decode shutdown run on the calling thread before the dialog is posted to the
        // view.
        FalconARKitRecManager.getInstance().dettachTarget(null);
        MaDecode.decodeUnInit();

        arScanView.post(new Runnable() {
            @Override
            public void run() {
                String msg = falconObj.objectName + "！！！Debug！！！" + falconObj.serverInfo;
                APNoticePopDialog noticeDlg = new APNoticePopDialog(context, falconObj.objectName, msg, "我知道了", null);
                noticeDlg.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick() {
                        handleCommonError(null);
                    }
                });
                noticeDlg.show();
            }
        });
    }

    /**
     * Entry point for a target found by the local engine. It stops scanning, lets the ad intro
     * dialog take over if one is pending, then picks a path. A frame marked for upload is
     * compressed and sent to the image service; a local name is routed with the FU or HM type or
     * as a factor id; anything else counts as a failure.
     */
    @Override
    public void onARTargetRecognized(final FalconRecObjInfo falconObj) {
        // Dead render or null result: ignored.
        if (!isAlive() || null == falconObj) {
            return;
        }

        // Results that arrive in background are dropped while recognition keeps its state.
        if (!isAppInForeground()) {
            Logger.d(TAG, "Recognized AppInBackground");
            return;
        }

        // Render mode never routes local results; its route was sent at tab entry.
        if (ARMode.isRenderMode(mode)) {
            Logger.d(TAG, "Recognized onARTargetRecognized render mode");
            return;
        }

        // Scanning stops before the intro dialog check, so the dialog's close has to restart
        // scanning.
        setScanEnabled(false);
        stopRecognize();
        if (showIntroductionDialog()) {
            return;
        }

        boolean isFuJsonEnabled = ArConfigManager.getInstance().isYearSkinEnabled();
        final String postcode = getCityCode();
        final String objectModelPath = falconObj.objectModelPath;

        final FalconRecMixInfo falconMixObj = new FalconRecMixInfo(falconObj);
        Logger.d(TAG, "Recognized objectName:" + falconObj.objectName + "  isUpLoad:" + falconObj.isUpLoad);

        // A local "FU" result while the FU activity is closed is treated as a failure.
        if ("FU".equalsIgnoreCase(falconObj.objectName) && !ArConfigManager.getInstance().isArFuRecOpened()) {
            Logger.d(TAG, "Local fu recognized, but activity has not yet opened");
            handleCommonError(null);
            return;
        }

        // Debug flag for HM code: any named result shows the debug dialog instead of being routed.
        if (A3DScanEngine.isDebug_For_HM_CODE && !TextUtils.isEmpty(falconObj.objectName)) {
            debugCodeForResultToast(falconObj);
            return;
        }

        // Upload path needs the upload flag, pixel data and positive dimensions; otherwise a named
        // result is routed locally.
        if (falconObj.isUpLoad && null != falconObj.imgData && falconObj.imgWidth > 0 && falconObj.imgHeight > 0) {
            // Remote recognition off in config: the frame is not uploaded and the failure path
            // runs.
            if (!ArConfigManager.getInstance().getRemoteRecConfig()) {
                Logger.d(TAG, "Remote recognition config is off");
                handleCommonError(null);
                return;
            }

            // With the year skin on, empty server info and the upload switch off, nothing is
            // uploaded and scanning restarts after fuRecEmptyRestartScanDelay.
            if (isFuJsonEnabled && (null == falconObj.serverInfo || falconObj.serverInfo.isEmpty()) && !ArConfigManager.getInstance().AR_FU_JSON_NULL_UPLOAD_IMAGE_20()) {
                Logger.d(TAG, " serverInfo is null, upload image is off and delay " + ArConfigManager.getInstance().fuRecEmptyRestartScanDelay);
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAlive()) {
                                restartScanDelayed(ArConfigManager.getInstance().fuRecEmptyRestartScanDelay);
                            }
                        }
                    });
                }
                return;
            }

            // Upload JSON always carries uploadImageIndex. With the year skin it adds
            // remoteRecType from the server info; otherwise it runs local classification first so
            // objectName may be filled, and sets serverRecSwitch to the inverse of local
            // classifier readiness. For example, with the classifier up the JSON gets
            // serverRecSwitch false plus the local label.
            JSONObject serverJsonObject = new JSONObject();
            serverJsonObject.put("uploadImageIndex", falconObj.uploadImageIndex);
            if (isFuJsonEnabled) {
                // post fu json
                serverJsonObject.put("remoteRecType", falconObj.serverInfo);
            } else {
                onXnnClassify(falconMixObj);
                serverJsonObject.put("serverRecSwitch", !isLocalXnnInitSucceed);
                if (!TextUtils.isEmpty(falconObj.objectName)) {
                    serverJsonObject.put("objectName", falconObj.objectName);
                }
            }

            // Stored on the mix object, which routeRecognitionDataToServer sends as the first
            // request field.
            falconMixObj.jsonToServerInfo = serverJsonObject.toJSONString();

            // 上传服务器识别出物体，注意是上传识别物
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_STATIC_IMAGE_RETURN");

            // The upload phase is closed by routeRecognitionDataToServer when no factor id is
            // given.
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_UPLOAD_IMAGE");

            try {

                // Builds an ARGB_8888 bitmap from imgData, read as imgWidth times imgHeight packed
                // pixels; an OutOfMemoryError here is caught and sent to the failure path.
                final Bitmap verifyImage = Bitmap.createBitmap(falconObj.imgData, falconObj.imgWidth, falconObj.imgHeight, Bitmap.Config.ARGB_8888);
                Logger.d(TAG, "Before Compressing length is " + falconObj.imgData.length + "  " + falconMixObj.jsonToServerInfo);
                // Compression is async; both outcomes upload bytes with the postcode captured at
                // recognition time.
                ARBitmapCompress.compressImage(verifyImage, new ARBitmapCompressCallback() {
                    @Override
                    public void onSucc(byte[] result) {
                        Logger.d(TAG, "After success length:" + result.length);
                        uploadBmpBytesToDjango(result, postcode, falconMixObj);
                    }

                    @Override
                    public void onError(int errorCode) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        verifyImage.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                        byte[] bytes = baos.toByteArray();
                        Logger.d(TAG, "After failed length:" + bytes.length);
                        uploadBmpBytesToDjango(bytes, postcode, falconMixObj);
                    }
                });
            } catch (OutOfMemoryError error) {
                // 内存不足
                Logger.e(TAG, "Out of memory error when allocating bitmap", error);
                handleCommonError(null);
            }
        } else if (!TextUtils.isEmpty(falconObj.objectName)) {
            if (falconMixObj.isFromLocalNNFuEngine()) {
                routeRecognitionDataToServer(null, null, null, objectModelPath, postcode, falconMixObj, "FU");
            } else if(falconMixObj.isFromHMCodeEngine()) {
                routeRecognitionDataToServer(null, null, null, objectModelPath, postcode, falconMixObj, "HMCODE_TYPE");
            } else {
                // TODO 这里缺省地理位置信息
                routeRecognitionDataToServer(falconObj.objectName, null, null, objectModelPath, postcode, falconMixObj, null);
            }
        } else {
            // No upload and no name: treated as a failed recognition.
            handleCommonError(null);
        }
    }

    /**
     * Sends one route request and handles its answer on the handler. A non-empty factorId marks a
     * local recognition, which decides the link phase closed here and whether error code 1011 may
     * delete the model. Every callback first removes itself from the RPC, then drops its work if
     * the city code has changed since postcode was stamped on the request.
     */
    private void routeRecognitionDataToServer(String factorId, final String picCloudId, LBSLocation location,
                                              final String objectModelPath, final String postcode,
                                              final FalconRecMixInfo falconMixObj, final String nnRecType) {
        // reset result
        routeResult = null;
        // Also captured by the failure handler for the model deletion check.
        final boolean localRecognized = !TextUtils.isEmpty(factorId);
        if (localRecognized) {
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_LOCAL_RECOGNIZE");
        } else {
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_UPLOAD_IMAGE");
        }

        // The RPC phase is closed only in the success handler, and only when the route holds a
        // result.
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_RPC");

        // A new RPC per call; its task stamp is the postcode passed in, not a fresh city code.
        final ResourceRouteRpc routeRpc = new ResourceRouteRpc();
        routeRpc.setTaskStamp(postcode);
        routeRpc.setOnRpcCallback(new BaseRpc.OnRpcCallback() {
            @Override
            public void onPreExecute() {
                // do nothing
            }

            @Override
            public void onRpcSuccess(Object result) {
                final RouteResResultPB model = (RouteResResultPB) result;
                handleRouteSuccess(model);
            }

            @Override
            public void onRpcException(RpcException exception) {
                // The callback is removed before posting so the RPC holds no reference to this
                // render after it reports.
                routeRpc.removeOnRpcCallback();
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.equals(getCityCode(), routeRpc.getTaskStamp())) {
                                return;
                            }
                            Logger.d(TAG, "Route rpc exception  " + nnRecType);

                            // RPC exception with the year skin on: FU and HM results still get an
                            // empty lucky card with back state LittleLuckyShown; other types and
                            // the non-year case use handleCommonError.
                            if (
                                ArConfigManager.getInstance().isYearSkinEnabled()
                            ) {
                                if ("FU".equalsIgnoreCase(nnRecType)
                                    || "HMCODE_TYPE".equalsIgnoreCase(nnRecType)
                                ) {
                                    setBackPressState(BackPressState.LittleLuckyShown);
                                    renderLittleLuckyCard(null);
                                } else {
                                    handleCommonError(null);
                                }
                            } else {
                                handleCommonError(null);
                            }
                        }
                    });
                }
            }

            // A timeout always counts as a common failure, with no year-skin handling.
            @Override
            public void onRpcTimeout() {
                routeRpc.removeOnRpcCallback();
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.equals(getCityCode(), routeRpc.getTaskStamp())) {
                                return;
                            }
                            handleCommonError(null);
                        }
                    });
                }
            }

            @Override
            public void onRpcError(Object result) {
                final RouteResResultPB model = (RouteResResultPB) result;
                handleRouteFailure(model);
            }

            // Stores the result and its recognition info, then either plays the result or, when
            // isRouteSuccess finds nothing usable, counts it as a failure.
            private void handleRouteSuccess(final RouteResResultPB result) {
                routeRpc.removeOnRpcCallback();
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.equals(getCityCode(), routeRpc.getTaskStamp())) {
                                return;
                            }

                            // Stored even when the result is not usable, so handleCommonError can
                            // show its category result.
                            routeResult = result;
                            mFalconMixObj = falconMixObj;

                            if (isRouteSuccess(result)) {
                                MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_RPC");
                                handleRouteResSuccess(result);
                            } else {
                                handleCommonError(null);
                            }
                        }
                    });
                }
            }

            // Failure path order: render mode shows the server's result view text in a dialog;
            // code 1140 restarts quietly after a delay; otherwise code 1011 on a local result
            // deletes the model, and then the common error runs.
            private void handleRouteFailure(final RouteResResultPB result) {
                routeRpc.removeOnRpcCallback();
                if (null != handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.equals(getCityCode(), routeRpc.getTaskStamp())) {
                                return;
                            }

                            routeResult = result;
                            Logger.d(TAG, "Recognition Result Route Rpc Failed, result=" + result);
                            // In render mode the server's own message is shown; with a null result
                            // the default download-failed text is used.
                            if (ARMode.isRenderMode(mode)) {
                                handleCommonError(null != result ? result.resultView : null);
                            } else if (null != result && RESULT_CODE_DELAY_RESTART_SCAN.equals(result.resultCode)) {
                                // restart scan delay, no dialog hint
                                if (null != handler) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isAlive()) {
                                                restartScanDelayed(ArConfigManager.getInstance().fuRecEmptyRestartScanDelay);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Model deletion needs a local recognition, a non-null result,
                                // code 1011 and a known model path; all four must hold.
                                if (localRecognized && null != result
                                        && RESULT_CODE_DELETE_MODEL.equals(result.resultCode)
                                        && !TextUtils.isEmpty(objectModelPath)) {

                                    Logger.d(TAG, "handle resultCode: 1011, delete model " + objectModelPath);
                                    // The file and its dir are removed first, then targets reload
                                    // with this path on the force-delete list so the engine drops
                                    // it too.
                                    FileUtil.deleteFileAndRemoveDir(new File(objectModelPath));
                                    List<String> delList = new ArrayList<>();
                                    delList.add(objectModelPath);
                                    ((A3DEnginePresenter) enginePresenter).reloadAllTargets(null, delList);
                                }
                                handleCommonError(null);
                            }
                        }
                    });
                }
            }
        });

        // Scene id, preview flag and preview resource id are sent only in preview mode; in other
        // modes all three are null.
        Long sceneId = ARMode.isPreviewMode(mode) ? launchParams.sceneId : null;
        String previewFlag = ARMode.isPreviewMode(mode) ? "1" : null;
        String preRes = ARMode.isPreviewMode(mode) ? launchParams.preResId : null;
        String edgeInfo = AlipayUtils.getEdgeInfo();

        MapStringString extParams = getExtParams();
        String localRecModel_nnRecType = nnRecType;
        String localRecModel_bizInfo = null;
        // HM results override the type and biz info with the first two server info entries, so
        // serverInfo must hold at least two items for HM results.
        if (null != falconMixObj && falconMixObj.isFromHMCodeEngine()) {
            localRecModel_nnRecType = falconMixObj.falconObj.serverInfo.get(0);
            localRecModel_bizInfo = falconMixObj.falconObj.serverInfo.get(1);
        }
        // The JSON built in onARTargetRecognized goes first; direct routes from render mode or the
        // recommend tip pass null.
        routeRpc.composeRequest(null == falconMixObj ? null : falconMixObj.jsonToServerInfo,
                factorId, picCloudId, location, false, sceneId, previewFlag, 0L,
                "false", localRecModel_nnRecType, edgeInfo, preRes,
                launchParams.recSource, launchParams.arAppId, extParams, localRecModel_bizInfo);
        routeRpc.runRequest(-1);
    }

    /**
     * Builds the extra RPC params: one entry per scheme param in its map's order, then a final
     * renderAbility entry. Values are turned to text with + "", so a null value becomes "null".
     * For example, scheme params {a=1} give [a="1", renderAbility=<ability>].
     */
    private MapStringString getExtParams() {
        MapStringString extParams = new MapStringString();
        extParams.entries = new ArrayList<>();
        // Without scheme params the list holds only the renderAbility entry.
        if (null != launchParams.schemeParams) {
            for (Map.Entry<String, ?> e : launchParams.schemeParams.entrySet()) {
                EntryStringString entry = new EntryStringString();
                entry.key = e.getKey();
                entry.value = e.getValue() + "";
                extParams.entries.add(entry);
            }
        }

        EntryStringString entry = new EntryStringString();
        entry.key = "renderAbility";
        entry.value = Ant3DConfig.getRenderAbility() + "";
        extParams.entries.add(entry);
        return extParams;
    }

    /**
     * A route counts as usable when it holds at least one resource or a year model whose recType
     * is "FU", ignoring case. The result must be non-null, since it is read without a check.
     */
    private boolean isRouteSuccess(RouteResResultPB result) {
        return (result.routeResArray != null && result.routeResArray.size() > 0) ||
                (result.yearResModel != null && "FU".equalsIgnoreCase(result.yearResModel.recType));
    }

    /**
     * Plays the targeted feedback for a usable route: resets the failure count, stops key points,
     * passes the app ids to the render presenter, beeps and starts the targeted animation. When
     * the targeted phase ends, after 100 more it shows the year result or the first route
     * resource; when the loading phase ends, after 100 it enters RENDERING.
     */
    private void handleRouteResSuccess(final RouteResResultPB result) {
        if (!isAlive()) {
            return;
        }
        // A usable route ends the run of failures, so the recommend tip counter starts over.
        resetScanNoResultCount();
        ((A3DEnginePresenter) enginePresenter).stopGetKeyPoints();

        ((A3DRenderPresenter) renderPresenter).setBundleAppId(result.appid);

        ((A3DRenderPresenter) renderPresenter).setOpenAppId(result.openAppId);
        // 显示开始识别仪式感
        if (null != arScanView) {
            // Beep, tips and key points change only when the view exists, and the animation
            // callback that continues the flow is set in the same block.
            beep();
            arScanView.showFlowerTip(false, null, null, null);
            arScanView.showRecommendTip(false, null, null, null);
            arScanView.setDrawKeyPoints(false);
            arScanView.startTargetedAnimation(mInitParams);
            arScanView.setAnimationCallback(new ScanAnimationView.AnimationCallback() {
                @Override
                public void onAnimationStart(int phase) {
                    // do nothing
                }

                @Override
                public void onAnimationEnd(int phase) {
                    // on phase shown, do other works
                    if (phase == ScanAnimationView.PHASE_TARGETED) {
                        // The year model wins when present with type FU; otherwise the first route
                        // resource is used, which isRouteSuccess has checked to exist.
                        if (null != handler) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAlive()) {
                                        boolean isFuScan = result.yearResModel != null &&
                                                "FU".equalsIgnoreCase(result.yearResModel.recType);
                                        if (isFuScan) {
                                            processYearResult(result.yearResModel);
                                        } else {
                                            processArResult(result.routeResArray.get(0));
                                        }
                                    }
                                }
                            }, 100);
                        }
                    } else if (phase == ScanAnimationView.PHASE_LOADING) {
                        // The loading phase end is what switches the state to RENDERING and hides
                        // the scanning view.
                        if (null != handler) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAlive()) {
                                        setCurState(ARState.RENDERING);
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            });
        }
    }

    /**
     * Gives the resource id to the render presenter, may swap in a debug resource, then downloads
     * it if its version is supported or shows the update dialog if not.
     */
    private void processArResult(RouteResModelPB result) {
        ((A3DRenderPresenter) renderPresenter).setParResId(result.resDbId);
        // With par debug on and both dev id and md5 set in the launch params, those replace the
        // route's resource value and md5.
        if (ArConfigManager.getInstance().enableParDebug()
                && (!TextUtils.isEmpty(launchParams.devResId))
                && !TextUtils.isEmpty(launchParams.devResMd5)) {
            result.resValue = launchParams.devResId;
            result.resMd5 = launchParams.devResMd5;
        }

        // An incompatible version never downloads; handleResVersionNotCompatible offers an update.
        if (ArCompatConfig.isVersionCompatible(result.resVersion)) {
            showConfirmDownloadDialog(result);
        } else {
            handleResVersionNotCompatible();
        }
    }

    /**
     * Starts the download at once when no data-usage notice is needed; otherwise asks first, with
     * the resource size filled into the notice text. Continue downloads; cancel quits in render
     * mode and restarts scanning otherwise.
     */
    private void showConfirmDownloadDialog(final RouteResModelPB routeResModel) {
        // Nothing happens without a route model or context, so the scan stays stopped until
        // something else restarts it.
        if (null == routeResModel || null == context) {
            return;
        }

        // 检查是否需要给用户流量提示
        if (!UiUtils.shouldShowDataUsageNotice(context, routeResModel)) {
            Logger.d(TAG, "Start download and play 3D Animation: name=" + routeResModel.resName + ", id=" + routeResModel.resValue);
            startDownloadAndPlayAnimation(routeResModel.resValue, routeResModel.resMd5);
            return;
        }

        // The context must be an activity, and the dialog is skipped while it is finishing.
        Activity activity = (Activity) context;
        if (null == activity || activity.isFinishing()) {
            return;
        }

        // Buried points use the app id of the last route, or an empty string without one.
        BuryPoint.showConfirmDownloadDialog(null != routeResult ? routeResult.appid : "");
        ((BaseFragmentActivity) context).alert(null,
                String.format(ResourceUtils.getText(R.string.download_resource_notice).toString(),
                        routeResModel.resSize),
                ResourceUtils.getText(R.string.continue_download).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BuryPoint.clickContinueInDownloadDialog(null != routeResult ? routeResult.appid : "");
                        dialog.dismiss();
                        Logger.d(TAG, "Start download and play 3D Animation: name=" + routeResModel.resName + ", id=" + routeResModel.resValue);
                        startDownloadAndPlayAnimation(routeResModel.resValue, routeResModel.resMd5);
                    }
                }, ResourceUtils.getText(R.string.cancel).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BuryPoint.clickCancelInDownloadDialog(null != routeResult ? routeResult.appid : "");
                        dialog.dismiss();
                        // Cancel in render mode leaves the page, since there is no scan to go back
                        // to.
                        if (ARMode.isRenderMode(mode)) {
                            // 渲染模式直接返回ScanActvity
                            if (null != pageCallback) {
                                pageCallback.quitApp();
                            }
                        } else {
                            //如果是识别模式，restartScan
                            restartScan();
                        }
                    }
                });
    }

    /**
     * Acts on a year result by its type, ignoring case: "BC" bless card, "LC" lucky card, "JU"
     * open a URL, "HD" (exact case) hint dialog. A type whose data is missing, or an unknown type,
     * falls to the empty lucky card at the end. In background the result is kept in yearResModel
     * and onResume discards it.
     */
    private void processYearResult(YearResModelPB result) {
        if (!isAppInForeground()) {
            Logger.d(TAG, "processYearResult: app not in foreground, delay for a while");
            // 延后处理卡片
            yearResModel = result;
            return;
        }
        Logger.d(TAG, "processYearResult: " + result);
        // With no scan result at all the method goes straight to the empty lucky card.
        if (null != result.fuScanRes) {
            String resType = result.fuScanRes.scanResType;
            // A bless card needs non-empty card text; otherwise the fallback card is shown.
            if ("BC".equalsIgnoreCase(resType)) {
                if (null != result.fuScanRes.blessCard && !TextUtils.isEmpty(result.fuScanRes.blessCard.blessCard)) {
                    renderFuCard("ar_fu", result.fuScanRes.blessCard.blessCard);
                    return;
                }
            } else if ("LC".equalsIgnoreCase(resType)) {
                // The back state is set before the card, so back or close hides it and restarts
                // scanning.
                setBackPressState(BackPressState.LittleLuckyShown);

                if (null != result.fuScanRes.luckyCard) {
                    renderLittleLuckyCard(result.fuScanRes.luckyCard);
                    return;
                } else {
                    renderLittleLuckyCard(null);
                    return;
                }
            } else if ("JU".equalsIgnoreCase(resType)) {
                // Example: type "JU" with an empty jumpURL string shows the fallback lucky card
                // instead of opening anything.
                if (null != result.fuScanRes.jumpURL && !TextUtils.isEmpty(result.fuScanRes.jumpURL.jumpURL)) {
                    AlipayUtils.openGeneralUrl(result.fuScanRes.jumpURL.jumpURL);

                    // If the delay key is configured the page quits after that delay; otherwise
                    // scanning restarts after 1000.
                    if (!isQuitAppAndQuit("AR_SCAN_CLOSE_DELAY_JUMP_TO_WEB")) {
                        restartScanDelayed(1000);
                    }
                    return;
                }
            } else if ("HD".equals(resType)) {
                if (null != result.fuScanRes.hintDialog) {
                    renderHintDialog(result.fuScanRes.hintDialog);
                    return;
                }
            }
        }
        // Fallback for every type whose data was missing.
        setBackPressState(BackPressState.LittleLuckyShown);
        renderLittleLuckyCard(null);
    }

    /**
     * Returns true when it has scheduled a quit: the delay comes from config with -1 as the
     * not-configured value, and any delay of 0 or more quits after that long. For example, a
     * configured 0 quits on the next handler turn.
     */
    public boolean isQuitAppAndQuit(String exitDelayKey) {
        long delay = ArConfigManager.getDelayTime(exitDelayKey, -1);
        if (delay >= 0 && null != handler) {
            quitApp(delay);
            return true;
        }
        return false;
    }

    /**
     * Posts the page quit after delay and returns true; without a handler nothing is scheduled and
     * it returns false.
     */
    public boolean quitApp(long delay) {
        if (null != handler) {
            Logger.d(TAG, "quitApp");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != pageCallback) {
                        pageCallback.quitApp();
                    }
                }
            }, delay);
            return true;
        }
        return false;
    }

    /**
     * Draws no card: when alive it only logs and schedules a scan restart after 1000.
     */
    private void renderFuCard(String resType, String resPath) {
        if (!isAlive()) {
            return;
        }

        Logger.d(TAG, "renderFuCard ,But current version not support!，and restartScanDelayed(1000)");
        restartScanDelayed(1000);
    }

    /**
     * Shows the lucky card view, with a null model meaning the empty card. The view's show
     * callback clears key points and enters RENDERING, and its close callback hides the card and
     * restarts scanning.
     */
    private void renderLittleLuckyCard(LuckyCardModelPB luckyCardModel) {
        if (!isAlive()) {
            return;
        }

        Logger.d(TAG, "renderLittleLuckyCard");
        // Without a view no card is shown and nothing restarts scanning from here.
        if (null != arScanView) {
            arScanView.showLittleLuckyView(luckyCardModel, new LittleLuckyView.LittleLuckyViewListener() {
                @Override
                public void onCloseLittleLuckyView() {
                    Logger.d(TAG, "onCloseLittleLuckyView");
                    arScanView.hideLittleLuckView(false);
                    restartScan();
                }

                // RENDERING is set only once the view reports the card as shown.
                @Override
                public void onShowLittleLuckyView() {
                    Logger.d(TAG, "onShowLittleLuckyView");
                    if (null != arScanView) {
                        arScanView.resetCharacterPoints();
                    }
                    setCurState(ARState.RENDERING);
                }
            });
        }
    }

    /**
     * Shows a year hint dialog with the server's title, text, button word and button URL; closing
     * it restarts scanning after 1000. With no live activity nothing is shown.
     */
    private void renderHintDialog(HintDialogModelPB hintDialogModel) {
        Activity activity = (Activity) context;
        if (null != activity && !activity.isFinishing()) {
            ArYearIntroduceDialog dialog = new ArYearIntroduceDialog(context,
                    hintDialogModel.title, hintDialogModel.hintWord, hintDialogModel.btnWord, hintDialogModel.btnURL);
            dialog.setListener(new ArYearIntroduceDialog.Listener() {
                @Override
                public void onClose() {
                    restartScanDelayed(1000);
                }
            });
            dialog.show();
        }
    }

    /**
     * Applies the track settings of the par config once a resource runs. Face tracking adds face
     * track mode and restarts recognition. trackMode "1" selects sensor tracking, "4" slam, "2" or
     * "3" image tracking on the last recognized model, and anything else the default. A route
     * recognition model, if any, is then downloaded to feed image tracking.
     */
    public void setTrackMode() {
        if (!isAlive()) {
            return;
        }

        // Assumes the render presenter holds a par config, since config is read without a null
        // check.
        final ParConfig config = ((A3DRenderPresenter) renderPresenter).getParConfig();
        // Face tracking needs targets reloaded and recognition running again, so the scan is
        // re-enabled here.
        if (config.faceTrack) {
            ((A3DRenderPresenter) renderPresenter).setFaceTrackMode(config);
            ((A3DEnginePresenter) enginePresenter).setNeedReloadTargets(true);

            // 开启跟随模式时，需要重新开始识别
            startRecognize();
            setScanEnabled(true);
        }

        if ("1".equals(config.trackMode)) {
            ((A3DRenderPresenter) renderPresenter).setSensorTrackMode(config);
        } else if ("4".equals(config.trackMode)) {
            ((A3DRenderPresenter) renderPresenter).setSlamTrackMode(config);
        } else if ("2".equalsIgnoreCase(config.trackMode) || "3".equalsIgnoreCase(config.trackMode)) {
            // Image modes use the model path of the last recognition; with a path they start
            // tracking and recognition and return before the model download below.
            String modelPath = (null == mFalconMixObj ? null : mFalconMixObj.falconObj.objectModelPath);
            // Without a path, "2" falls back to sensor tracking while "3" sets no mode here; both
            // then try the downloaded model.
            if (!TextUtils.isEmpty(modelPath)) {
                ((A3DRenderPresenter) renderPresenter).setImageTrackMode(config, modelPath);
                ((A3DEnginePresenter) enginePresenter).setNeedReloadTargets(true);
                startRecognize();
                setScanEnabled(true);
                return;
            } else if ("2".equalsIgnoreCase(config.trackMode)) {
                ((A3DRenderPresenter) renderPresenter).setSensorTrackMode(config);
            }
        } else {
            ((A3DRenderPresenter) renderPresenter).setDefaultTrackMode();
        }

        // The recognition model comes from the last route result; with none, setup ends here.
        RecResPkgModelPB recModel = AlipayUtils.getRecModelFromRouteResult(routeResult);
        if (null != recModel) {
            Logger.d(TAG, "setTrackMode, recModel: " + recModel);

            final ARResourceCenter instance = ARResourceCenter.getInstance();
            // The model archive is unzipped on download into a dir built from its cloud id.
            ARResDownloadReq req = new ARResDownloadReq.Builder()
                    .cloudId(recModel.resourceDjangoId)
                    .md5(recModel.resourceMd5)
                    .unzipOnDownload(true)
                    .extractDir(instance.buildRecModelExtractPath(recModel.resourceDjangoId))
                    .callback(new ARResourceCenter.ARResourceCallback() {
                        @Override
                        public void resourceReady(String path, boolean isCache) {
                            // The mode is checked again when the download finishes, so only image
                            // modes use it.
                            boolean isImageMode = "2".equalsIgnoreCase(config.trackMode) ||
                                    "3".equalsIgnoreCase(config.trackMode);
                            if (isAlive() && isImageMode) {
                                List<String> modelPaths = new ArrayList<>();
                                // Only .dat files in the top dir are searched; the first one found
                                // becomes the tracking model.
                                FileUtil.findFilesInDir(path, ".dat", false, modelPaths);
                                if (modelPaths.size() > 0) {
                                    Logger.d(TAG, "setImageTrackMode with new model: path=" + path);
                                    ((A3DRenderPresenter) renderPresenter).setImageTrackMode(config, modelPaths.get(0));
                                    ((A3DEnginePresenter) enginePresenter).setNeedReloadTargets(true);
                                    startRecognize();
                                    setScanEnabled(true);
                                }
                            }
                        }

                        @Override
                        public void resourceDownloading(double progress) {

                        }

                        @Override
                        public void resourceFailure(String resId, String failCode, Object... extras) {
                            Logger.d(TAG, "setTrackMode: download failed.");
                        }

                        @Override
                        public void resourceTimeout() {
                            Logger.d(TAG, "setTrackMode: download timeout.");
                        }
                    })
                    .build();
            instance.startDownload(req);
        }
    }

    /**
     * Enters LOADING, downloads the resource with the fixed timeout, unpacks it and hands it to
     * the render presenter, reporting progress on the way. Download progress maps into 0 to 0.8 of
     * the bar and the last part animates to 0.99; onAnimationShow sets it to 1.0 when rendering
     * starts. Failures and timeouts go to handleAnimationDownloadFailure.
     */
    private void startDownloadAndPlayAnimation(final String cloudId, final String md5) {
        // LOADING hides banner and bottom views and shows the loading animation before any
        // download work.
        setCurState(ARState.LOADING);
        // 先检查一下是否直接从Cache中读取了
        if (ARResourceCenter.getInstance().isRouteResDownloaded(cloudId)) {
            // A cached resource jumps the bar straight toward 0.99, since little or no progress
            // will be reported.
            Logger.d(TAG, "startDownloadAndPlayAnimation django cache found: " + cloudId);
            if (null != arScanView) {
                arScanView.setProgressWithAnimation(0.0f, 0.99f);
            }
        }
        if (null != arScanView) {
            arScanView.updateTitleBar(mode);
        }

        // Start time for the download time given to the render presenter.
        final long downStart = System.currentTimeMillis();
        ARResourceCenter.ARResourceCallback downloadCallback = new ARResourceCenter.ARResourceCallback() {
            @Override
            public void resourceReady(String filePath, boolean isCache) {
                // Download time and file size are recorded before unpacking.
                final long downTime = System.currentTimeMillis() - downStart;
                if (null != renderPresenter) {
                    ((A3DRenderPresenter) renderPresenter).setParDownTime(downTime);
                    ((A3DRenderPresenter) renderPresenter).setParSize(new File(filePath).length());
                }
                // 开始解包
                final long unpackStart = System.currentTimeMillis();
                String outDir = ARResourceCenter.getInstance().buildParResourceUnpackPath(cloudId);

                // Unpacking is async; the two trailing flags are the call's options as given.
                ARResourceCenter.getInstance().unpackParBundle(cloudId, filePath, outDir, new ARResourceCenter.ParUnpackCallback() {
                    @Override
                    public void onParUnpacked(boolean success, ParBundle parBundle, String unPackDir) {
                        // If the render presenter is gone, for example after tab out, the unpacked
                        // bundle is ignored.
                        if (null != renderPresenter) {
                            final long unpackTime = System.currentTimeMillis() - unpackStart;
                            ((A3DRenderPresenter) renderPresenter).setParUnpackTime(unpackTime);
                        } else {
                            return;
                        }
                        // Any unpack failure reports code "5" and offers a retry of the whole
                        // download.
                        if (!success || null == parBundle || null == unPackDir) {
                            handleAnimationDownloadFailure(cloudId, md5, "5");
                            return;
                        }

                        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_RENDER");
                        // Biz vars come from the last route and scheme params from the init
                        // params' bundle; either may be null.
                        Map<String, String> bizVars = AlipayUtils.convertBizVars((null == routeResult) ? null : routeResult.bizVarMap);
                        Bundle schemeParams = (null == mInitParams.params) ? null : mInitParams.params.getBundle("schemeParams");
                        ((A3DRenderPresenter) renderPresenter).renderParResource(cloudId, parBundle, unPackDir, bizVars, schemeParams);
                    }
                }, true, false);
            }

            @Override
            public void resourceDownloading(double progress) {
                if (null != arScanView) {
                    // Progress is on a 0 to 100 scale. For example, 50 sets the bar to 0.4, and 99
                    // or more animates it from 0.8 to 0.99.
                    if (progress >= 99) {
                        arScanView.setProgressWithAnimation(0.8f, 0.99f);
                    } else {
                        arScanView.setProgress((float) progress / 100 * 0.8f);
                    }
                }
            }

            @Override
            public void resourceFailure(String resId, String failCode, Object... extras) {
                // Download failure passes the library's resource id and code through unchanged.
                handleAnimationDownloadFailure(resId, md5, failCode);
            }

            @Override
            public void resourceTimeout() {
                // Timeout reports code "4".
                handleAnimationDownloadFailure(cloudId, md5, "4");
            }
        };

        // Download stays zipped, since the par bundle is unpacked by unpackParBundle afterwards.
        ARResDownloadReq req = new ARResDownloadReq.Builder()
                .timeout(RESOURCE_DOWNLOAD_TIMEOUT)
                .cloudId(cloudId)
                .md5(md5)
                .callback(downloadCallback)
                .unzipOnDownload(false)
                .build();
        ARResourceCenter.getInstance().startDownload(req);
    }

    /**
     * Offers retry or cancel for a failed download and logs the error code. Retry runs
     * startDownloadAndPlayAnimation again from LOADING; cancel quits in render mode and restarts
     * scanning otherwise.
     */
    private void handleAnimationDownloadFailure(final String cloudId, final String md5, final String errCode) {
        // With no context no dialog is shown, but the error is still logged below.
        if (null != context) {
            ((BaseFragmentActivity) context).alert(null, ResourceUtils.getText(R.string.resource_download_fail).toString(),
                    ResourceUtils.getText(R.string.retry).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // 重新下载
                            startDownloadAndPlayAnimation(cloudId, md5);
                        }
                    }, ResourceUtils.getText(R.string.cancel).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (ARMode.isRenderMode(mode)) {
                                // 渲染模式直接返回ScanActvity
                                if (null != pageCallback) {
                                    pageCallback.quitApp();
                                }
                            } else {
                                //如果是识别模式，restartScan
                                restartScan();
                            }
                        }
                    });
        }

        // Logged whether or not a dialog could be shown.
        AbnormalBuryPoint.animDownloadError(cloudId, errCode);
    }

    /**
     * Restarts with the default delay from config.
     */
    public void restartScan() {
        restartScanDelayed(ArConfigManager.getInstance().restartScanDefaultDelay);
    }

    /**
     * Returns the tab to scanning. In render mode it quits the page unless EXIT_APP_ON_RENDER_MODE
     * is "false", ignoring case. Otherwise one post right away resets the UI to RECOGNIZING and
     * normal back state, and a second post after the delay restarts the engine and reopens the
     * recognition link phases.
     */
    public void restartScanDelayed(final long delays) {
        Logger.d(TAG, "restartScan(), curState:" + curState + "  " + delays);
        if (!isAlive()) {
            return;
        }

        // A render in progress is logged as ended and a new scan session logged as started.
        if (curState == ARState.RENDERING) {
            logArRenderEnd(this);
            BuryPoint.logArScanStart(this);
        }

        if (ARMode.isRenderMode(mode)) {
            // 渲染模式 退出扫码界面
            Logger.d(TAG, "restartScan: current mode is RENDER");
            String exitOnRenderModeStruct = ArConfigManager.getConfigValue("EXIT_APP_ON_RENDER_MODE");
            // In render mode with the config value "false", or with no page callback, nothing
            // restarts scanning.
            if (!"false".equalsIgnoreCase(exitOnRenderModeStruct) && null != pageCallback) {
                pageCallback.quitApp();
                isArCamReady = false;
            }
        } else {
            // Negative delays are clamped; for example -5 becomes 0, so the engine restart is
            // posted with no delay.
            long delay = Math.max(delays, 0);
            if (null != handler) {
                // The UI reset runs first so key points and animations are cleared before the
                // engine starts producing results again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive()) {
                            return;
                        }
                        setCurState(ARState.RECOGNIZING);
                        if (null != renderPresenter) {
                            // 关闭动画复原
                            ((A3DRenderPresenter) renderPresenter).stopAnimation();
                        }

                        setBackPressState(BackPressState.Norm);
                        if (null != arScanView) {
                            arScanView.resetCharacterPoints();
                            arScanView.setDrawKeyPoints(true);
                        }
                    }
                });

                // The engine restart is skipped if the tab was left during the delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive() || null == enginePresenter) {
                            return;
                        }
                        // Re-enables scanning and the flag together, since onARTargetRecognized
                        // disabled both.
                        enableScan();
                        setScanEnabled(true);
                        ((A3DEnginePresenter) enginePresenter).restartScan();
                        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_LOCAL_RECOGNIZE");
                        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_STATIC_IMAGE_RETURN");
                    }
                }, delay);
            }
        }
    }

    /**
     * Uploads the compressed frame through the image service and, on success, routes it by its
     * cloud id with the recognized object name as type. Upload errors, or a missing service,
     * restart scanning through handleUploadBitmapRecognizedError on the handler.
     */
    private void uploadBmpBytesToDjango(final byte[] result, final String postcode, final FalconRecMixInfo falconMixObj) {
        // The image service is looked up from the application context each time.
        MultimediaImageService mmService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        if (null != mmService) {
            mmService.uploadImage(result, new APImageUploadCallback() {
                @Override
                public void onCompressSucc(Drawable drawable) {
                    // do nothing
                }

                @Override
                public void onStartUpload(APMultimediaTaskModel apMultimediaTaskModel) {
                    // do nothing
                }

                @Override
                public void onProcess(APMultimediaTaskModel apMultimediaTaskModel, int i) {
                    // do nothing
                }

                @Override
                public void onSuccess(APImageUploadRsp apImageUploadRsp) {
                    Logger.d(TAG, "upload image success");
                    final String picCloudId = apImageUploadRsp.getTaskStatus().getCloudId();
                    // Called from the upload callback itself; the route's own callbacks then move
                    // the result onto the handler.
                    routeRecognitionDataToServer(null, picCloudId, null, null, postcode, falconMixObj, falconMixObj.falconObj.objectName);
                }

                @Override
                public void onError(APImageUploadRsp apImageUploadRsp, Exception e) {
                    Logger.d(TAG, "upload image failed: " + e);
                    // Without a handler the error is dropped and scanning stays stopped.
                    if (null == handler) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleUploadBitmapRecognizedError(postcode);
                        }
                    });
                }
            }, "ar");
        } else if (null != handler) {
            // No image service: counted as an upload failure.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleUploadBitmapRecognizedError(postcode);
                }
            });
        }
    }

    /**
     * Restarts scanning after a failed image upload, but only when the postcode still belongs to
     * the current task stamp and a context exists; stale uploads from an earlier stamp are
     * ignored.
     */
    @Override
    public void handleUploadBitmapRecognizedError(String postcode) {
        if (null == taskStamp || !taskStamp.belongsTheZone(postcode) || null == context) {
            return;
        }
        Logger.d(TAG, "restart scan for uploading image failed.");
        restartScan();
    }

    public void startRecognize() {
        if (null != enginePresenter) {
            ((A3DEnginePresenter) enginePresenter).startRecognize();
        }
    }

    public void stopRecognize() {
        if (null != enginePresenter) {
            ((A3DEnginePresenter) enginePresenter).stopRecognize();
       }
    }

    /**
     * Only records the flag; it does not start or stop the engine, so callers pair it with
     * startRecognize, stopRecognize or enableScan.
     */
    public void setScanEnabled(boolean scanEnabled) {
        this.scanEnabled = scanEnabled;
    }

    public void setRestartScanOnBack(boolean restartScanOnBack) {
        this.restartScanOnBack = restartScanOnBack;
    }

    /**
     * Called once a resource starts to show. Closes the render link phase and commits the link,
     * sets the bar to 1.0, shows watermark and camera switch, and sets back state to ArAnimShown.
     * It adds the record buttons and starts one GPU logger per tab entry.
     */
    public void onAnimationShow(boolean showRecording) {
        if (!isAlive()) {
            return;
        }

        // The link is committed even when the view is missing.
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_ARPLATFORM", "PHASE_ARPLATFORM_RENDER");
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_ARPLATFORM");

        if (null != arScanView) {
            ParConfig parConfig = ((A3DRenderPresenter) renderPresenter).getParConfig();
            boolean hasFrontCamera = CameraManager.hasFrontFacingCamera();
            arScanView.setProgress(1.0f);
            arScanView.showWaterMark(ARMode.isPreviewMode(mode));
            // The switch button needs both the par config flag and a front camera.
            arScanView.showCameraSwitchBtn(parConfig.showCamSwitch && hasFrontCamera);
            BuryPoint.logArScanEnd(this);
            BuryPoint.logArRenderStart(this);
            setBackPressState(BackPressState.ArAnimShown);

            // Record buttons need both the caller's request and device support.
            if (showRecording && DeviceConfigManager.getInstance().getArScanConfig().isRecordingSupported()) {
                String uiRecordMode = parConfig.uiRecordMode;
                arScanView.showShotAndRecordLayout(mInitParams, uiRecordMode, true);
                BuryPoint.showScreenCaptureButton();
                BuryPoint.showVideoRecordButton();
            }
            if (null == gpuInfoLogger) {
                gpuInfoLogger = new GpuInfoLogger();
                gpuInfoLogger.start();
            }
        }
    }

    private void handleUIConfigChanged() {
        if (null != arScanView) {
            arScanView.refreshTitleBarButtons();
        }
    }

    /**
     * True while the current state wants a banner, even if none is shown yet, so queryBannerInfo
     * can show a banner that arrives late.
     */
    boolean isShowingArBannerView = false;

    /**
     * Shows the year banner from config when the year skin is on, otherwise the ad banner. A click
     * opens the URL if any and sends CLICK feedback if an ad object id is set, and showing sends
     * SHOW feedback.
     */
    final void showArBannerView() {
        isShowingArBannerView = true;
        boolean isFuScan =
                ArConfigManager.getInstance().isYearSkinEnabled()
        ;
        // The ad banner can still be null here when queryBannerInfo has not answered yet.
        ArBannerConfig bannerConfig = isFuScan ? ArConfigManager.getInstance().getArFuBannerConfig()
                : fromADSArBannerConfig;
        if (null == bannerConfig || TextUtils.isEmpty(bannerConfig.title) || null == arScanView) {
            hideArBannerView();
            // The wish to show stays on, so a banner that arrives later from queryBannerInfo is
            // still shown.
            isShowingArBannerView = true;
            return;
        }
        Logger.d(TAG, "showArBannerView " + isFuScan + "  " + bannerConfig.title + "  objectId:" + bannerConfig.objectIdAD);

        final ArBannerConfig finalConfig = bannerConfig;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banners without a URL are shown as not clickable by the last argument, and a
                // click opens nothing.
                if (!TextUtils.isEmpty(finalConfig.url)) {
                    AlipayUtils.openGeneralUrl(finalConfig.url);
                    BuryPoint.clickARBanner();
                    BuryPoint.clickARBannerScan();
                }
                if (!TextUtils.isEmpty(finalConfig.objectIdAD)) {
                    AlipayUtils.getAdvertisementService().userFeedback("AR_BANNER", finalConfig.objectIdAD, "CLICK");
                }
            }
        };

        // The year banner takes no logo; the ad banner takes one from its config.
        if (isFuScan) {
            arScanView.showYearBannerView(bannerConfig.title, listener, !TextUtils.isEmpty(bannerConfig.url));
        } else {
            arScanView.showArBannerView(bannerConfig.logoId, bannerConfig.title, listener, false, !TextUtils.isEmpty(bannerConfig.url));
        }
        if (!TextUtils.isEmpty(finalConfig.objectIdAD)) {
            AlipayUtils.getAdvertisementService().userFeedback("AR_BANNER", finalConfig.objectIdAD, "SHOW");
        }
        BuryPoint.exposeARBanner();
    }

    /**
     * Clears the wish to show as well, so a late ad answer does not bring the banner back.
     */
    private void hideArBannerView() {
        isShowingArBannerView = false;
        if (null !=arScanView) {
            arScanView.hideArBannerView(mInitParams);
        }
    }

    /**
     * Takes a JPEG screenshot of the current render with the options shown.
     */
    @Override
    public void onTakeScreenShot() {
        if (!isAlive()) {
            return;
        }
        BuryPoint.clickScreenCapture(((A3DRenderPresenter) renderPresenter).getBundleAppId());
        // The arguments are the superclass's screenshot options as given.
        startScreenShot(true, null, "jpg", false, 0, false);
    }

    /**
     * Starts recording, with audio taken from the current par config.
     */
    @Override
    public void onRecordStart() {
        if (!isAlive()) {
            return;
        }
        ParConfig parConfig = ((A3DRenderPresenter) renderPresenter).getParConfig();

        // The other arguments are the superclass's recording options as given.
        startRecord(parConfig.audioRecording, false, true, null);
    }

    @Override
    public void onRecordEnd() {
        if (!isAlive()) {
            return;
        }
        BuryPoint.stopVideoRecord(((A3DRenderPresenter) renderPresenter).getBundleAppId());
        ((A3DRenderPresenter) renderPresenter).stopRecord();
    }

    /**
     * Cancels the recording and shows the too-short toast; the cancel is treated as a recording
     * that was too short.
     */
    @Override
    public void onRecordCancel() {
        if (!isAlive()) {
            return;
        }
        BuryPoint.cancelVideoRecord(((A3DRenderPresenter) renderPresenter).getBundleAppId());
        ((A3DRenderPresenter) renderPresenter).cancelRecord();
        // Uses the UI library's failure icon with the too-short text.
        AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_false, ResourceUtils.getText(R.string.screencap_time_too_short), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares the captured photo or video with the current app id and enters back state ShareShown;
     * the share_complete event or a back press returns it to ArAnimShown.
     */
    @Override
    public void onShare(boolean isPhoto, String path) {
        if (!isAlive()) {
            return;
        }
        // Set before sharing, so a back press during sharing closes the share view rather than the
        // page.
        setBackPressState(BackPressState.ShareShown);

        ShareModel model;
        if (isPhoto) {
            model = new ShareModel.Builder()
                    .shareType(ShareManager.SHARE_TYPE_IMAGE)
                    .picPath(path)
                    .arAppId(((A3DRenderPresenter) renderPresenter).getBundleAppId())
                    .build();
        } else {
            model = new ShareModel.Builder()
                    .shareType(ShareManager.SHARE_TYPE_VIDEO)
                    .videoPath(path)
                    .arAppId(((A3DRenderPresenter) renderPresenter).getBundleAppId())
                    .build();
        }

        // A new share manager per share.
        ShareManager shareManager = new ShareManager();
        shareManager.doShare(context, model, new BuryPoint());
        BuryPoint.clickShare(((A3DRenderPresenter) renderPresenter).getBundleAppId());
    }

    /**
     * Event bus handler run on the UI thread when sharing completes; it puts back state to the
     * animation state.
     */
    @Subscribe(name = "share_complete", threadMode = "ui")
    public void onShareComplete() {
        setBackPressState(BackPressState.ArAnimShown);
    }

    /**
     * Back press by back state: LittleLuckyShown hides the card and restarts scanning, and
     * ShareShown hides the share view. Any other state quits the page.
     */
    @Override
    public boolean onBackPressed() {
        // Returns true only when the page was asked to quit; the card and share cases return
        // false.
        boolean ret = false;
        // Assumes the scan view exists when a card or share view is shown.
        if (BackPressState.LittleLuckyShown == backPressState) {
            setBackPressState(BackPressState.Norm);
            arScanView.hideLittleLuckView(false);
            restartScan();
        } else if (BackPressState.ShareShown == backPressState) {
            setBackPressState(BackPressState.ArAnimShown);
            arScanView.hideShareView(false);
        } else {
            ret = true;
            if (null != pageCallback) {
                pageCallback.quitApp();
            }
        }

        return ret;
    }

    /**
     * Title bar back follows the same rules as onBackPressed, with no return value.
     */
    @Override
    public void onBackClicked() {
        if (BackPressState.LittleLuckyShown == backPressState) {
            setBackPressState(BackPressState.Norm);
            arScanView.hideLittleLuckView(false);
            restartScan();
        } else if (BackPressState.ShareShown == backPressState) {
            setBackPressState(BackPressState.ArAnimShown);
            arScanView.hideShareView(false);
        } else if (null != pageCallback) {
            pageCallback.quitApp();
        }
    }

    /**
     * Camera switch works only with a front camera. If both scan and AR camera are ready it
     * switches at once; otherwise it stores a task that switches later. The listener is kept
     * either way.
     */
    @Override
    public void onSwitchCamera(SwitchCameraListener listener) {
        if (CameraManager.hasFrontFacingCamera()) {
            switchCameraListener = listener;
            // Marking the AR camera not ready blocks a second switch until the camera reports
            // ready again.
            if(isScanCamReady && isArCamReady) {
                delayCameraSwitchTask = null;
                isArCamReady = false;
                switchCamera();
                BuryPoint.clickCameraSwitchScan();
            } else {
                // Replaces any earlier deferred switch, so only the latest request runs.
                delayCameraSwitchTask = new Runnable() {
                    @Override
                    public void run() {
                        isArCamReady = false;
                        switchCamera();
                        BuryPoint.clickCameraSwitchScan();
                    }
                };
            }
        }
    }

    @Override
    public void onMoreClicked() {
        if (null != renderPresenter) {
            ((A3DRenderPresenter) renderPresenter).changeMonitorViewState();
        }
        AlipayUtils.logMonitorView();
    }

    /**
     * Toggles the torch and mirrors the new state in the view; unsupported torch ignores the
     * click.
     */
    @Override
    public void onTorchClicked() {
        if (null != cameraManager && cameraManager.isTorchSupported()) {
            boolean torchOn = cameraManager.isTorchOn();
            cameraManager.setTorch(!torchOn);
            arScanView.setTorchState(!torchOn);
            BuryPoint.clickTorchScan();
        }
    }

    /**
     * Called by the scan view when the flower tip opens or closes; key point drawing depends on
     * it.
     */
    @Override
    public void onFlowerTipShown(boolean isFlowerShown) {
        this.isFlowerShown = isFlowerShown;
    }

    /**
     * Handles any failed recognition or route on the handler. In render mode it shows an error
     * dialog that quits the page, and with the year skin it only restarts scanning. Otherwise it
     * shows a category result if the last route has one, counts failures, shows the recommend tip
     * from the second failure in a row, and restarts scanning.
     */
    @Override
    public void handleCommonError(final CharSequence errMsg) {
        if (null == handler) {
            return;
        }

        // Always posted, so callers on any thread can call it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAlive()) {
                    return;
                }
                Logger.d(TAG, "handleCommonError()");
                // Render mode has no scan to return to, so both the OK button and cancel quit the
                // page.
                if (ARMode.isRenderMode(mode)) {
                    AbnormalBuryPoint.animRenderError("", null, "6", String.valueOf(errMsg));
                    // An empty message falls back to the download-failed text.
                    final CharSequence msg = TextUtils.isEmpty(errMsg) ? context.getString(R.string.animation_download_failed) : errMsg;
                    AUNoticeDialog noticeDialog = new AUNoticeDialog(context, "", msg, context.getString(R.string.ok), "", false);
                    noticeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (null != pageCallback) {
                                pageCallback.quitApp();
                            }
                        }
                    });
                    noticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            if (null != pageCallback) {
                                pageCallback.quitApp();
                            }
                        }
                    });
                    noticeDialog.show();
                } else if ( ArConfigManager.getInstance().isYearSkinEnabled()) {
                    // With the year skin on, failures restart scanning with no tips or counting.
                    restartScan();
                } else {
                    // A route with a category type shows it and resets the count; without one the
                    // flower tip is hidden and the failure counted.
                    if (null != routeResult) {
                        boolean isDisplayed = false;
                        if (null != routeResult.cateRecRes && !TextUtils.isEmpty(routeResult.cateRecRes.resType)) {
                            isDisplayed = processDisplay(routeResult.cateRecRes);
                        } else {
                            arScanView.showFlowerTip(false, null, null, null);
                        }
                        // processDisplay returns true, so a shown category result always resets
                        // the count and hides the recommend tip.
                        if (isDisplayed) {
                            // 重置花姐计数
                            resetScanNoResultCount();
                            isFlowerShownBefore = true;
                            arScanView.showRecommendTip(false, null, null, null);
                        } else {
                            // Example: first failure with no route result gives count 1 and no
                            // tip; the second gives 2, and the tip shows if ad info is present.
                            scanNoResultCount++;
                        }
                    } else {
                        scanNoResultCount++;
                    }

                    Logger.d(TAG, "handleCommonError: scanNoResultCount=" + scanNoResultCount + ", isFlowerShown=" + isFlowerShownBefore);
                    // The tip also needs a mode other than preview and exclusive, a view and ad
                    // info with biz data.
                    if (scanNoResultCount > 1
                            && !ARMode.isPreviewMode(mode)
                            && !ARMode.isExclusiveMode(mode)
                            && null != arScanView
                            && null != recommendAdsInfo
                            && null != recommendAdsInfo.bizExtInfo) {
                        Logger.d(TAG, "showRecommendTip()");
                        String title = recommendAdsInfo.bizExtInfo.get("title");
                        final String factorId = recommendAdsInfo.bizExtInfo.get("factorId");
                        String icon = recommendAdsInfo.bizExtInfo.get("icon");

                        // The tip click resets the count, changes the city code so older callbacks
                        // drop, and routes the ad's factor id directly.
                        arScanView.showRecommendTip(true, title, icon, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetScanNoResultCount();
                                changeCityCode();
                                renderAnimation(factorId);
                                if (null != AlipayUtils.getAdvertisementService()) {
                                    AlipayUtils.getAdvertisementService().userFeedback("ARSCAN_RECOMMEND",
                                            recommendAdsInfo.objectId,
                                            "CLICK");
                                }
                                BuryPoint.clickRecommendBanner(recommendAdsInfo.objectId, factorId);
                            }
                        });
                        BuryPoint.exposeRecommendBanner(recommendAdsInfo.objectId, factorId);
                    }
                    // Scanning restarts whether or not the tip was shown, so the tip shows on top
                    // of the new scan.
                    restartScan();
                }
            }
        });
    }

    /**
     * Resource needs a newer client: logs code "5" and offers update or cancel. Update opens the
     * client's update page, then both buttons quit in render mode or restart scanning otherwise.
     */
    public void handleResVersionNotCompatible() {
        if (!isAlive()) {
            return;
        }

        AbnormalBuryPoint.animRenderError("", null, "5", null);
        ((BaseFragmentActivity) context).alert(null, ResourceUtils.getText(R.string.version_update_hint).toString(),
                ResourceUtils.getText(R.string.update).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opened before quitting or restarting; the scheme string is passed as it
                        // is.
                        AlipayUtils.openScheme("alipays://platformapi/startapp?appId=10000110");
                        if (ARMode.isRenderMode(mode)) {
                            if (null != pageCallback) {
                                pageCallback.quitApp();
                            }
                        } else {
                            //如果是识别模式，restartScan
                            restartScan();
                        }
                    }
                }, ResourceUtils.getText(R.string.cancel).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ARMode.isRenderMode(mode)) {
                            // 渲染模式直接返回ScanActvity
                            if (null != pageCallback) {
                                pageCallback.quitApp();
                            }
                        } else {
                            //如果是识别模式，restartScan
                            restartScan();
                        }
                    }
                });
    }

    /**
     * Resource cannot be animated on this device: logs it with the app id and code "3", shows a
     * long toast, then quits in render mode or restarts scanning.
     */
    public void handle3DAnimationNotSupported() {
        if (!isAlive()) {
            return;
        }
        String appId = "";
        if (null != renderPresenter) {
            appId = ((A3DRenderPresenter) renderPresenter).getBundleAppId();
        }
        BuryPoint.notSupportArAnimation(appId);
        // The app id is empty when there is no render presenter.
        AbnormalBuryPoint.animRenderError(appId, null, "3", null);
        if (null != context) {
            AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_false, ResourceUtils.getText(R.string.animation_not_supported), Toast.LENGTH_LONG).show();
        }

        // Runs whether or not the toast could be shown.
        if (ARMode.isRenderMode(mode)) {
            // 渲染模式直接返回ScanActvity
            if (null != pageCallback) {
                pageCallback.quitApp();
            }
        } else {
            //如果是识别模式，restartScan
            restartScan();
        }
    }

    /**
     * Render failed with the given code: shows a single-button dialog whose confirm quits in
     * render mode or restarts scanning otherwise.
     */
    public void handleAnimationRenderError(String errCode) {
        if (!isAlive()) {
            return;
        }
        AbnormalBuryPoint.animRenderError("", null, errCode, null);
        // Without context only the error is logged and nothing restarts scanning.
        if (null != context) {
            ((BaseFragmentActivity) context).alert(null, context.getString(R.string.animation_render_failed),
                    ResourceUtils.getText(R.string.confirm).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (ARMode.isRenderMode(mode)) {
                                // 渲染模式直接返回ScanActvity
                                if (null != pageCallback) {
                                    pageCallback.quitApp();
                                }
                            } else {
                                //如果是识别模式，restartScan
                                restartScan();
                            }
                        }
                    }, "", null);
        }
    }

    /**
     * A resource is about to play, so any deferred camera switch and its listener are dropped
     * rather than run during rendering.
     */
    public void handleAnimationWillStart() {
        delayCameraSwitchTask = null;
        switchCameraListener = null;
    }

    /**
     * handle display for cate
     *
     * @param cateRecRes
     * @return always true
     */
    private boolean processDisplay(CateRecResModelPB cateRecRes) {
        // Marks the flower tip as shown, which stops key point drawing in onKeyPointsDetected,
        // before showing the category result.
        BuryPoint.nativeCNNRecognize(cateRecRes.recType, "1");
        onFlowerTipShown(true);
        // 移除点
        arScanView.setDrawKeyPoints(false);
        arScanView.displayResult(cateRecRes);
        return true;
    }

    /**
     * Plays the recognition sound unless notification volume is zero. The player is created once
     * and reused, and any Throwable is caught, so a sound failure never stops the route flow.
     */
    private void beep() {
        if (null == context) {
            return;
        }

        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Silent when the notification stream volume is zero.
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0) {
                return;
            }
            // MediaPlayer.create can return null, which leaves the beep silent.
            if (null == mediaPlayer) {
                mediaPlayer = MediaPlayer.create(context, R.raw.beep);
            }
            if (null != mediaPlayer) {
                mediaPlayer.start();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "beep exception", e);
        }
    }

    /**
     * Maps the mode to a report code: preview 1, render 2, anything else 0. Preview is checked
     * first, so a mode flagged as both reports 1.
     */
    public int getARMode() {
        if (ARMode.isPreviewMode(mode)) {
            return 1;
        } else if (ARMode.isRenderMode(mode)) {
            return 2;
        }
        return 0;
    }

    /**
     * Routes a factor id as if it had been recognized: clears the launch scene id and preview
     * resource id, then on the handler stops scanning and any running animation before routing.
     */
    public void renderAnimation(final String factorId) {
        // Cleared before the handler check, so they stay cleared even if nothing is posted.
        launchParams.sceneId = 0L;
        launchParams.preResId = null;

        if (null == handler) {
            return;
        }

        // Skipped if the render presenter is gone by the time the post runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null == renderPresenter) {
                    return;
                }
                setScanEnabled(false);
                stopRecognize();
                ((A3DRenderPresenter) renderPresenter).stopAnimation();

                routeRecognitionDataToServer(factorId, null, null, null, getCityCode(), null, null);
            }
        });
    }

    /**
     * Shows or hides the shot and record buttons on the handler; showing also needs device
     * recording support, while hiding always runs.
     */
    public void showRecordingUI(final boolean isShow, final String uiRecordMode) {
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Hiding ignores device support.
                if (!isShow) {
                    if (null != arScanView) {
                        arScanView.hideShotAndRecordLayout(mInitParams);
                    }
                } else if (DeviceConfigManager.getInstance().getArScanConfig().isRecordingSupported()) {
                    if (null != arScanView) {
                        arScanView.showShotAndRecordLayout(mInitParams, uiRecordMode, true);
                    }
                }
            }
        });
    }

    /**
     * Shows the camera switch button only when asked and a front camera exists; hiding always
     * works.
     */
    public void showCameraSwitchBtn(final boolean isShow) {
        if (null == handler) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != arScanView) {
                    // Example: isShow true on a device without a front camera still hides the
                    // button.
                    boolean show = isShow && CameraManager.hasFrontFacingCamera();
                    arScanView.showCameraSwitchBtn(show);
                }
            }
        });
    }

    /**
     * Called on route success, category display and recommend tip click.
     */
    private void resetScanNoResultCount() {
        scanNoResultCount = 0;
    }

    /**
     * Fetches the recommend ad space on the executor, except with the year skin on, and keeps its
     * first object for handleCommonError. Failures only log, leaving the previous value.
     */
    private void queryRecommendAdsInfo() {
        if (
                ArConfigManager.getInstance().isYearSkinEnabled()
        ) {
            return;
        }
        // Runs off the calling thread; the ad answer may come while recognition is already
        // running.
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdvertisementService advertisementService = AlipayUtils.getAdvertisementService();
                if (null != advertisementService) {
                    advertisementService.getSpaceInfoByCode("ARSCAN_RECOMMEND", new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
                        @Override
                        public void onSuccess(SpaceInfo spaceInfo) {
                            // Only a non-empty object list replaces the stored info.
                            if (null != spaceInfo && null != spaceInfo.spaceObjectList && spaceInfo.spaceObjectList.size() > 0) {
                                Logger.d(TAG, "onSuccess: spaceInfo=" + spaceInfo);
                                recommendAdsInfo = spaceInfo.spaceObjectList.get(0);
                            }
                        }

                        @Override
                        public void onFail() {
                            Logger.d(TAG, "Failed to get recommend ads info");
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the friendly-guide ad space on the executor, except with the year skin on, and
     * builds the ad banner from the first object's title, URL and id. If a banner is currently
     * wanted, it is shown at once.
     */
    private void queryBannerInfo() {
        if (
                ArConfigManager.getInstance().isYearSkinEnabled()
        ) {
            return;
        }
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdvertisementService advertisementService = AlipayUtils.getAdvertisementService();
                if (null != advertisementService) {
                    advertisementService.getSpaceInfoByCode("AR_SCAN_FRIENDLY_GUIDE", new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
                        @Override
                        public void onSuccess(SpaceInfo spaceInfo) {
                            if (null != spaceInfo && null != spaceInfo.spaceObjectList && spaceInfo.spaceObjectList.size() > 0) {
                                SpaceObjectInfo adsItem = spaceInfo.spaceObjectList.get(0);
                                if (null != adsItem && null != adsItem.bizExtInfo) {
                                    String title = adsItem.bizExtInfo.get("title");
                                    String url = adsItem.bizExtInfo.get("url");
                                    // At least one of title or URL must be present; with neither
                                    // the answer is ignored.
                                    if (TextUtils.isEmpty(title) && TextUtils.isEmpty(url)) {
                                        return;
                                    }
                                    BuryPoint.exposeARBanner();
                                    // Exposure is reported when the config is built, before the
                                    // banner is shown.
                                    fromADSArBannerConfig = new ArBannerConfig();
                                    fromADSArBannerConfig.title = title;
                                    fromADSArBannerConfig.url = url;
                                    fromADSArBannerConfig.objectIdAD = adsItem.objectId;

                                    Logger.d(TAG, "queryBannerInfo: " + title + ", objectId: " + adsItem.objectId);
                                    // A banner that arrives while the state wants one is shown
                                    // right away; otherwise the next showArBannerView picks it up.
                                    if (isShowingArBannerView) {
                                        showArBannerView();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail() {
                            Logger.d(TAG, "Failed to get recommend ads info");
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the fullscreen ad space on the executor, except with the year skin on, and stores an
     * intro config that needs both a background URL and a button action. It is shown at once only
     * in default mode while scanning is enabled; otherwise it waits for the next recognition.
     */
    private void queryIntroductionDialogInfo() {
        if (
                ArConfigManager.getInstance().isYearSkinEnabled()
        ) {
            return;
        }
        ARTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdvertisementService advertisementService = AlipayUtils.getAdvertisementService();
                if (null == advertisementService) {
                    return;                    
                }
                advertisementService.getSpaceInfoByCode("AR_SCAN_FULLSCREEN", new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
                    @Override
                    public void onSuccess(SpaceInfo spaceInfo) {
                        if (null != spaceInfo && null != spaceInfo.spaceObjectList && spaceInfo.spaceObjectList.size() > 0) {
                            SpaceObjectInfo adsItem = spaceInfo.spaceObjectList.get(0);
                            if (null != adsItem && null != adsItem.bizExtInfo) {
                                String bgUrl = adsItem.bizExtInfo.get("bgUrl");
                                String btnAction = adsItem.bizExtInfo.get("btnAction");
                                // Both fields are needed; an answer missing either is ignored.
                                if (TextUtils.isEmpty(bgUrl) || TextUtils.isEmpty(btnAction)) {
                                    return;
                                }
                                fromADSArIntroduceConfig = new ArIntroduceConfig();
                                fromADSArIntroduceConfig.bgUrl = bgUrl;
                                fromADSArIntroduceConfig.btnAction = btnAction;
                                fromADSArIntroduceConfig.objectIdAD = adsItem.objectId;

                                Logger.d(TAG, "queryIntroductionDialogInfo " + bgUrl + "  objectId:" + adsItem.objectId);
                                // When the dialog is posted, scanning stops here; its close
                                // restarts scanning through showIntroductionDialog's listener.
                                if (mode == ARMode.DEFAULT && scanEnabled && showIntroductionDialog()) {
                                    setScanEnabled(false);
                                    stopRecognize();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        Logger.d(TAG, "Failed to get queryIntroductionDialogInfo");
                    }
                });
            }
        });
    }

    /**
     * Logs the end of a render with the mode code plus the suffix "1", and the bundle app id;
     * skipped once the render is not alive.
     */
    private void logArRenderEnd(Object by) {
        if (!isAlive()) {
            return;
        }
        // For example, default mode gives "01" and render mode gives "21".
        BuryPoint.logArRenderEnd(by, getARMode() + "1", ((A3DRenderPresenter) renderPresenter).getBundleAppId());
    }
}
