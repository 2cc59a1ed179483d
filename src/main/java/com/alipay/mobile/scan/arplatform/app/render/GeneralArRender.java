/*
 * Abstract base for an AR scan page controller that hands the device camera from the host page's
 * scan camera to its own AR camera, connects that camera to a 3D render view, and offers
 * screenshots and video recording. setPageCallback registers cameraCallback with the page, and
 * create must run after it because it reads the page's camera handler. Once the scan camera is
 * ready, switchToArCamera asks the page to close its camera. The page's onStartOpenNewCamera then
 * leads to openArCamera, and the render presenter's onConnected marks the AR camera ready, enables
 * scanning and cancels the 15 second open timeout. The tabEntry, isAlive and appInForeground flags
 * are read across the main thread, the camera handler thread and ARTaskExecutor, but this class
 * never sets them.
 */
package com.alipay.mobile.scan.arplatform.app.render;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionStatus;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.android.phone.video.model.VideoRecordRsp;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.camera.base.AntCamera;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.bqcscanservice.plugin.PluginCallback;
import com.alipay.mobile.bqcscanservice.plugin.PluginType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.app.bury.AbnormalBuryPoint;
import com.alipay.mobile.scan.arplatform.app.bury.BuryPoint;
import com.alipay.mobile.scan.arplatform.app.presenter.A3DEnginePresenter;
import com.alipay.mobile.scan.arplatform.app.presenter.A3DRenderPresenter;
import com.alipay.mobile.scan.arplatform.app.presenter.BasePresenter;
import com.alipay.mobile.scan.arplatform.app.scan.A3DScanEngine;
import com.alipay.mobile.scan.arplatform.app.scan.HMCodeEngineHelper;
import com.alipay.mobile.scan.arplatform.app.ui.ArScanView;
import com.alipay.mobile.scan.arplatform.app.util.ARState;
import com.alipay.mobile.scan.arplatform.camera.CameraManager;
import com.alipay.mobile.scan.arplatform.camera.SwitchCameraListener;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.PageListener;
import com.alipay.mobile.scan.arplatform.js.impl.JSBridgeSupportImpl;
import com.alipay.mobile.scan.arplatform.service.ScanBridge;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.alipay.mobile.scan.arplatform.util.ResourceUtils;
import com.alipay.mobile.scan.arplatform.util.TaskStamp;
import com.alipay.mobile.scan.arplatform.util.UiUtils;
import com.ant.phone.falcon.arplatform.FalconRecObjInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫码3D通用处理控制类;
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public abstract class GeneralArRender implements A3DScanEngine.OnFrameEventListener, PageListener {

    /**
     * Tab type names that are compared with oldTabType case-insensitively in switchToArCamera, so
     * "ma" and "MA" both count as the scan tab.
     */
    public static final String SCAN_AR = "AR";
    public static final String SCAN_MA = "MA";
    public static final String SCAN_TRANSLATOR = "translate";
    public static final String TAG = "GeneralArRender";
    /**
     * Used for dialogs, toasts, screen size and gallery updates. The camera error dialog is shown
     * only when this is an Activity that is not finishing.
     */
    protected Context context;
    /**
     * Built in create with this object as its frame listener, and passed to the CameraManager so
     * that the frames it delivers reach the engine.
     */
    protected A3DScanEngine mA3DScanEngine;
    /**
     * Only null-checked here. It gates the pending HMCode task and is destroyed once the AR camera
     * closes in switchToScanCamera.
     */
    protected HMCodeEngineHelper mHMCodeEngineHelper;
    /**
     * After create this is always an A3DEnginePresenter. It is cast to push the camera orientation
     * and facing each time a camera connects.
     */
    public BasePresenter enginePresenter;
    /**
     * After create this is always an A3DRenderPresenter. It is cast for connectCamera, preview
     * bitmaps, screenshots, recording and the bundle app id.
     */
    protected BasePresenter renderPresenter;
    protected ArScanView arScanView;
    /**
     * Owns the AR camera: opening, closing, switching, torch, focus and scan region. Every getter
     * below returns a default while it is null.
     */
    protected CameraManager cameraManager;
    /**
     * Passed unchanged to arScanView when the recording layout is shown.
     */
    protected InitParams mInitParams;
    /**
     * Host page bridge. It must be non-null before create, which asks it for the camera handler.
     */
    protected PageCallback pageCallback;
    
    /** 本渲染器流程标识，携带本流程开始时的城市码 */
    protected volatile TaskStamp taskStamp;
    /**
     * switchCamera skips the blurred preview while this is LOADING.
     */
    protected ARState curState = ARState.START_RECOGNIZE;
    /**
     * Nothing in this class reads it; only setBackPressState writes it.
     */
    protected BackPressState backPressState = BackPressState.Norm;

    /** 主线程运行的Handler */
    public Handler handler = new Handler(Looper.getMainLooper());
    /** Tab是否打开  */
    protected AtomicBoolean tabEntry = new AtomicBoolean(false);
    /** 是否存活 */
    protected AtomicBoolean isAlive = new AtomicBoolean(false);
    /** App是否在前台 */
    protected AtomicBoolean appInForeground = new AtomicBoolean(false);
    /** 两个摄像头的状态 */
    protected volatile boolean isScanCamReady = false, isArCamReady = false;
    /**
     * While true, onPause leaves the camera open. onResume resets it to false.
     */
    protected volatile boolean isFuCardShowing = false;
    /** 进入AR模式前的Tab类型 */
    public String oldTabType = SCAN_MA;

    /** AR相机连接后执行的相机切换任务 */
    protected Runnable delayCameraSwitchTask = null;
    /**
     * One-shot listener. It is told the result of the next switchCamera and then cleared, so it
     * receives at most one callback.
     */
    protected SwitchCameraListener switchCameraListener = null;
    /** 待执行的HMCode引擎创建任务 */
    protected Runnable hmCreatePendingTask = null;

    /** 相机打开监听*/
    protected PageListener.CameraCallback cameraCallback = new PageListener.CameraCallback() {
        /** 扫码相机就绪 */
        @Override
        public final void onScanCameraReady(Camera camera) {
            // Records that the page's scan camera is up. The handover to the AR camera starts only
            // when the tab is entered and the renderer is alive.
            Logger.d(TAG, "SCAN camera ready, camera is " + camera);
            isScanCamReady = true;
            if (tabEntry.get() && isAlive()) {
                switchToArCamera();
            }
        }
        /** 扫码相机关闭，准备打开新相机 */
        @Override
        public final void onStartOpenNewCamera() {
            Logger.d(TAG, "SCAN camera closed, postcode is " + getCityCode());
            // The page has closed its scan camera. Until onConnected fires again the AR camera is
            // not ready, and any old translator request is dropped before it is re-evaluated
            // below.
            isArCamReady = false;
            isHasPendingTaskFromTranslatorForOpenARCamera = false;
            if (tabEntry.get() && isAlive()) {
                if (cameraManager != null) {
                    // The call goes through the camera handler thread and then back to the main
                    // thread, so the pending HMCode task only runs on the main thread after that
                    // hop. It runs only if the renderer is still alive at that point.
                    cameraManager.runInCameraHandlerThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (isAlive()) {
                                            Logger.d(TAG, "SCAN camera closed "
                                                    + "HMCode " + (hmCreatePendingTask != null) + " " + (mHMCodeEngineHelper != null));
                                            if (hmCreatePendingTask != null && mHMCodeEngineHelper != null) {
                                                hmCreatePendingTask.run();
                                                // Cleared after running so the creation task
                                                // executes once per handover.
                                                hmCreatePendingTask = null;
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                Logger.d(TAG, "SCAN camera closed "  + " appInForeground: " + appInForeground.get());
                // 应用在后台时，按配置决定是否打开相机
                String appInForeground_scan_not_open_camera =
                        ArConfigManager
                                .getConfigValue("AR_SCAN_BACKGROUND_NOT_OPEN_CAMERA");
                // The camera opens when the app is in the foreground, or in the background only if
                // the config value is exactly "false" (case-sensitive). For example, in the
                // background with no config value (null), the AR camera is not opened here.
                if(appInForeground.get() || "false".equals(appInForeground_scan_not_open_camera)){
                    openArCamera();
                }
            }else {
                // Outside the AR tab and without storage permission, the open request is
                // remembered. switchToArCamera can then open the camera when the user arrives from
                // the translate tab.
                if(!tabEntry.get()  && !hasStoragePermission()){
                    isHasPendingTaskFromTranslatorForOpenARCamera = true;
                }
                Logger.d(TAG, "HasPendingTask:" +isHasPendingTaskFromTranslatorForOpenARCamera + "  " +tabEntry.get() );
            }
        }
    };
    /** 是否有从翻译Tab遗留的打开AR相机任务 */
    private boolean isHasPendingTaskFromTranslatorForOpenARCamera = false;

    /**
     * Returns true only when the permission service exists and reports STORAGE as GRANTED. A
     * missing service or a thrown exception both give false.
     */
    private boolean hasStoragePermission(){
        PermissionGuideService mPermissionService;
        boolean isHasPermissions = false;
        mPermissionService = (PermissionGuideService) AlipayApplication
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(PermissionGuideService.class.getName());
        if(mPermissionService == null){
            Logger.d(TAG, "HasPendingTask: null");
        }else{
            try{
                isHasPermissions = mPermissionService
                        .checkPermissionStatus(PermissionType.STORAGE.name()) == PermissionStatus.GRANTED;
            }catch (Throwable t){
                Logger.e(TAG, "PermissionGuideService ", t);
            }
        }
        return isHasPermissions;
    }

    /** 开启AR相机 */
    private void  openArCamera(){
        // Opens the camera with the facing the manager already holds, so a front or back choice
        // made earlier is kept after reopening.
        Logger.d(TAG, "openArCamera, postcode: " + getCityCode());
        if (cameraManager != null) {
            cameraManager.openCamera(cameraManager.getCameraFacing(), new CameraManager.SimpleCallback() {
                @Override
                public final void onCameraOpen(AntCamera camera, int cameraId) {
                    Logger.d(TAG, "AR camera opened, postcode is " + getCityCode());
                }

                @Override
                public final void onCameraOpenError() {
                    Logger.d(TAG, "AR camera open error, postcode is " + getCityCode());
                    // Also cancels the open timeout and shows the error dialog if the renderer is
                    // alive.
                    reportCameraOpenError();
                }

                @Override
                public final void onParametersSetted(AntCamera camera, final Camera.Parameters parameters) {
                    // Parameters arrive asynchronously. If the tab was left or the renderer died
                    // meanwhile, the opened camera is never connected to the render view.
                    if ((tabEntry.get() && isAlive()))
                    {
                        Logger.d(TAG, "AR camera parameters setted, postcode is " + getCityCode());
                        ((A3DRenderPresenter) renderPresenter).connectCamera(camera,
                                new Ant3DView.CameraCallback() {
                                    @Override
                                    public void onConnected(Camera camera) {
                                        // Checked again because connection is a further
                                        // asynchronous step after the parameter check above.
                                        if (tabEntry.get() && isAlive()) {
                                            Logger.d(TAG, "onConnected: camera=" + camera);
                                            // Marks the AR camera ready and cancels the 15 second
                                            // checker first, so a slow later step cannot trigger
                                            // the timeout dialog.
                                            isArCamReady = true;
                                            //打开相机的时候关闭超时检查
                                            unScheduleCameraOpenChecker();
                                            // Preview callback, scanning and focus are turned on
                                            // only now that the render view holds the camera, so
                                            // frames go to the scan engine from here on.
                                            cameraManager.setPreviewCallback();
                                            cameraManager.setScanEnabled(true);
                                            cameraManager.startFocus();
                                            setScanRegion(parameters);
                                            // Re-enables tab switching, which switchToArCamera
                                            // disabled for the MA handover.
                                            if(pageCallback != null){ pageCallback.setTabSwitchEnable(true);}
                                            ((A3DEnginePresenter) enginePresenter).setCameraInfo(
                                                    getCameraOrientation(), getCameraFacing());

                                            // Starts two performance link phases at the moment the
                                            // camera is connected, so each measures the time from
                                            // camera ready.
                                            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM",
                                                    "PHASE_ARPLATFORM_LOCAL_RECOGNIZE");
                                            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_ARPLATFORM",
                                                    "PHASE_ARPLATFORM_STATIC_IMAGE_RETURN");

                                            if (parameters != null) {
                                                BuryPoint.cameraPreviewFormat(parameters.getPreviewFormat());
                                            }

                                            String switchcamera = ArConfigManager.getConfigValue("AR_CHECK_SWITCH_CAMERA_TASK");
                                            // A camera switch requested before connection is
                                            // replayed once here. It is skipped only when the
                                            // config says "false" in any letter case, so a missing
                                            // value (null) still lets it run.
                                            if (!"false".equalsIgnoreCase(switchcamera) && delayCameraSwitchTask != null && handler != null) {
                                                handler.post(delayCameraSwitchTask);
                                                delayCameraSwitchTask = null;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onGPUInfoReady(Map<String, String> GPUInfoMap) {
                                        Logger.d(TAG, "onGPUInfoReady");
                                        // Every GPU info entry becomes an extra parameter of a
                                        // single behaviour event. Any failure while building or
                                        // sending the event is logged and swallowed.
                                        if (GPUInfoMap != null) {
                                            try {
                                                Behavor behavor = new Behavor();
                                                behavor.setUserCaseID("UC-ARPlatform-2018");
                                                behavor.setSeedID("arPlatformGpuInfo");

                                                for (Map.Entry<String, String> entry : GPUInfoMap.entrySet()) {
                                                    behavor.addExtParam(entry.getKey(), entry.getValue());
                                                }

                                                LoggerFactory.getBehavorLogger().event("ARPlatform", behavor);
                                            } catch (Throwable throwable) {
                                                Logger.e(TAG, "report gpu info failed:" + throwable);
                                            }
                                        }
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Returning false leaves camera permission handling to the page.
     */
    @Override
    public boolean interceptCameraPermission(boolean hasPermission) {
        return false;
    }

    /**
     * Returning false leaves camera opening to the page.
     */
    @Override
    public boolean interceptCameraOpen(boolean isCustomCamera) {
        return false;
    }

    /** 初始化资源 */
    protected void create() {
        // Presenters and engine are built before CameraManager because the manager takes the
        // engine, and the render presenter needs the manager.
        enginePresenter = new A3DEnginePresenter();
        renderPresenter = new A3DRenderPresenter();
        mA3DScanEngine = new A3DScanEngine();
        mA3DScanEngine.setOnFrameEventListener(this);

        // Requires setPageCallback to have been called, since pageCallback is dereferenced without
        // a check.
        cameraManager = new CameraManager(mA3DScanEngine, pageCallback.getCameraHandler());
        //设置异常监听回调
        cameraManager.setErrorCallback(new AbnormalBuryPoint());
        ((A3DRenderPresenter) renderPresenter).setCameraManager(cameraManager);
        // A fresh stamp for each create, produced from the runtime subclass. getCityCode reports
        // it in every camera log line.
        taskStamp = new TaskStamp();
        taskStamp.produceCity(this.getClass());
    }

    @Override
    public void onParentAttachWindow() {
        
    }
    
    /**
     * Advances the current stamp. Before create it does nothing.
     */
    public void changeCityCode() {
        if (taskStamp != null) {
            taskStamp.addPostcode();
        }
    }

    /**
     * Returns null before create.
     */
    public String getCityCode() {
        return taskStamp != null ? taskStamp.getCity() : null;
    }
    
    @Override
    public void onCreate() {
    }

    @Override
    public void setPageCallback(PageCallback pageListener) {
        // pageListener must be non-null. Registering cameraCallback is how the page's scan camera
        // events reach onScanCameraReady and onStartOpenNewCamera.
        this.pageCallback = pageListener;
        this.pageCallback.setCameraCallback(cameraCallback);
    }

    @Override
    public void onPreviewShow() {
    }

    @Override
    public void onPause() {
        // Acts only while the AR tab is entered. When the card is showing, the camera stays open;
        // otherwise the timeout is cancelled and the torch is turned off before the camera closes.
        if (tabEntry.get()) {
            if(isFuCardShowing) {
                Logger.d(TAG, "Fu card is showing, don't close camera on pause");
            }else {
                unScheduleCameraOpenChecker();
                if (cameraManager != null) {
                    cameraManager.setTorch(false);
                    cameraManager.closeCamera(null);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Acts only while the AR tab is entered. Any showing card is treated as dismissed on
        // resume.
        if (tabEntry.get()) {
            Logger.d(TAG, "onResume: isFuCardShowing=" + isFuCardShowing);
            if(isFuCardShowing) {
                isFuCardShowing = false;
            }
            if (cameraManager != null) {
                /* 开启AR相机 */
                cameraManager.runInCameraHandlerThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Runs on the camera thread. It reopens only when alive and no camera is
                        // held, and it arms the 15 second timeout for the new open.
                        if (isAlive() && cameraManager != null && cameraManager.getCamera() == null) {
                            openArCamera();
                            scheduleCameraOpenChecker();//加超时检查
                        }
                    }
                });
            }

            //隐藏标题栏
            if (handler != null) {
                // Title bar hiding is posted to the main thread because it touches the page's
                // views.
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (pageCallback != null) {
                            pageCallback.hideTitleBar();
                        }
                    }
                });
            }
        }
    }

    /** 获取上下文 */
    public Context getContext() {
        return context;
    }

    /** 设置返回按键状态 */
    public void setBackPressState(BackPressState newState){
        // Only stores the state; nothing in this class reads it.
        backPressState = newState;
    }
    /* 获取是否存活 */
    public boolean isAlive() {
        return isAlive.get();
    }
    /** 允许扫码  */
    public void enableScan() {
        Logger.d(TAG, "enableScan");
        if(cameraManager != null) {
            cameraManager.setScanEnabled(true);
        }
    }

    /** 不允许扫码 */
    public void disableScan() {
        Logger.d(TAG, "disableScan");
        if(cameraManager != null) {
            cameraManager.setScanEnabled(false);
        }
    }

    /** MA到Ar相机切换 */
    public void switchToArCamera() {
        // Does nothing until the page reports its scan camera ready, so early calls are dropped
        // rather than queued.
        if (!isScanCamReady) {
            Logger.d(TAG, "switchToArCamera: camera is not ready");
            return;
        }
        Logger.d(TAG, "switchToArCamera: postcode is " + getCityCode());
        isArCamReady = false;
        // Only when leaving the MA tab (case-insensitive) does the page show the preview, lock tab
        // switching and close its camera. That close leads to onStartOpenNewCamera, which opens
        // the AR camera.
        if(pageCallback != null && SCAN_MA.equalsIgnoreCase(oldTabType)) {
            pageCallback.onCameraPreviewShow();
            pageCallback.setTabSwitchEnable(false);
            pageCallback.closeCamera(null);
        }
        // The timeout is armed on every handover, so a camera that is not connected within 15
        // seconds produces the error dialog.
        scheduleCameraOpenChecker();

        //从翻译Tab切进来且有存储权限时，执行遗留的打开AR相机任务
        boolean isHasPermissions = hasStoragePermission();
        Logger.d(TAG, "HasPendingTask:" +isHasPendingTaskFromTranslatorForOpenARCamera
                +" " + oldTabType + " " +isHasPermissions);
        // When entering from the translate tab, with an open recorded while storage permission was
        // missing and that permission now granted, the AR camera is opened directly.
        if(SCAN_TRANSLATOR.equalsIgnoreCase(oldTabType)
                && isHasPendingTaskFromTranslatorForOpenARCamera && isHasPermissions) {
            openArCamera();
        }
        // Reset whether or not it was used, so a stale request cannot fire on a later handover.
        isHasPendingTaskFromTranslatorForOpenARCamera = false;
    }

    /** 切换到扫码相机 */
    public void switchToScanCamera() {
        Logger.d(TAG, "switchToScanCamera, postcode: " + getCityCode());
        // The AR camera is not ready from here, and tab switching stays locked until the page's
        // camera path unlocks it.
        isArCamReady = false;
        if(pageCallback != null) { pageCallback.setTabSwitchEnable(false); }
        if (cameraManager != null) {
            cameraManager.closeCamera(new CameraManager.SimpleCallback() {
                @Override
                public final void onCameraClose() {
                    // Work runs only after the AR camera has actually closed. The HMCode helper is
                    // destroyed and the manager reset before the page camera is reopened.
                    if (mHMCodeEngineHelper != null) {
                        mHMCodeEngineHelper.destroy();
                    }
                    cameraManager.reset();
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                Logger.d(TAG, "AR camera closed, postcode is " + getCityCode() + ", appInForeground is " + appInForeground.get());
                                // The page camera is reopened only if the app is in the foreground
                                // when the posted task runs.
                                if (appInForeground.get() && pageCallback != null) {
                                    pageCallback.openCamera(null);
                                }
                            }
                        });
                    }
                }
            });
        }

    }


    /** 切换前后摄像头 */
    public void switchCamera() {
        // Requires a live renderer and a page.
        if (!isAlive() || pageCallback == null) {
            return;
        }
        // This is the facing before the switch. The button state is set from it, and it decides
        // whether the new camera has a torch.
        int targetCameraFacing = cameraManager.getCameraFacing();
        pageCallback.setTabSwitchEnable(false);
        arScanView.setTorchState(false);
        arScanView.setCameraSwitchEnabled(false);
        arScanView.setCameraButtonState(targetCameraFacing);
        cameraManager.setTorch(false);
        // Example: the current facing is front (1), so the new camera is back, and the torch
        // button is shown unless the view is in render mode, which always hides it.
        boolean isNewBackCameraChecked = (Camera.CameraInfo.CAMERA_FACING_FRONT == targetCameraFacing);

        if(arScanView.isRenderMode) {
            arScanView.showTorchBtn(false);
        }else {
            arScanView.showTorchBtn(isNewBackCameraChecked);
        }
        // When blur is enabled and nothing is loading, a blurred copy of the last preview covers
        // the view during the switch. It is skipped if no preview bitmap is available.
        if (ArConfigManager.getInstance().isBlurEnabled() && curState != ARState.LOADING) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (isAlive()) {
                        Bitmap preview = ((A3DRenderPresenter) renderPresenter).getPreviewBitmap();
                        if (preview != null) {
                            Bitmap bitmap = UiUtils.getBlurBitmap(preview);
                            arScanView.showBlur(bitmap);
                        }
                    }
                }
            });
        }
        cameraManager.switchCamera(new CameraManager.SimpleCallback() {
            @Override
            public final void onCameraOpen(AntCamera camera, int cameraId) {
            }

            @Override
            public final void onCameraOpenError() {
                reportCameraOpenError();
                if (switchCameraListener != null) {
                    // The listener receives 0 when the manager's facing is not front and 1 when it
                    // is front. It is then cleared.
                    boolean newCameraFacing_TORCH = Camera.CameraInfo.CAMERA_FACING_FRONT != getCameraFacing();
                    switchCameraListener.onSwitchFinished(false, newCameraFacing_TORCH ? 0 : 1);
                    switchCameraListener = null;
                }
            }

            @Override
            public final void onParametersSetted(AntCamera camera, final Camera.Parameters parameters) {
                // Mirrors openArCamera's connection path but does not check tabEntry. The scan
                // region is recomputed because the new camera's preview size and orientation can
                // differ.
                if (renderPresenter != null && isAlive()) {
                    ((A3DRenderPresenter) renderPresenter).connectCamera(camera, new Ant3DView.CameraCallback() {
                        @Override
                        public void onConnected(Camera camera) {
                            Logger.d(TAG, "onConnected: camera=" + camera);
                            if (isAlive()) {
                                isArCamReady = true;
                                cameraManager.setPreviewCallback();
                                cameraManager.setScanEnabled(true);
                                cameraManager.startFocus();
                                setScanRegion(parameters);
                                // The blur stays for 500 ms after connection before it is hidden
                                // and the switch and tab buttons are re-enabled.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (isAlive() && pageCallback != null) {
                                            arScanView.hideBlur();
                                            arScanView.setCameraSwitchEnabled(true);
                                            pageCallback.setTabSwitchEnable(true);
                                        }
                                    }
                                }, 500);

                                ((A3DRenderPresenter) renderPresenter).notifyCameraChanged(getCameraFacing());
                                ((A3DEnginePresenter) enginePresenter)
                                        .setCameraInfo(getCameraOrientation(), getCameraFacing());

                                // Reports success with the same 0 for non-front and 1 for front
                                // convention as the error path, then clears the listener.
                                if (switchCameraListener != null) {
                                    boolean newCameraFacing_TORCH = Camera.CameraInfo.CAMERA_FACING_FRONT != getCameraFacing();
                                    switchCameraListener.onSwitchFinished(true, newCameraFacing_TORCH ? 0 : 1);
                                    switchCameraListener = null;
                                }
                            }
                        }
                        @Override
                        public void onGPUInfoReady(Map<String, String> GPUInfoMap) {
                        }
                    });
                }
            }
        });
    }

    /** 设置区域监听映射 */
    private void setScanRegion(Camera.Parameters parameters) {
        // Every input must be present; otherwise the region is left unchanged and a message is
        // logged.
        if (arScanView != null && arScanView.getDetectRect() != null && parameters != null
                && cameraManager != null && context != null) {
            int[] viewSize = UiUtils.getScreenSize(context);
            int[] detectRect = arScanView.getDetectRect();
            Camera.Size previewSize = parameters.getPreviewSize();
            // The detect rect is read as left, top, right, bottom in view pixels, then mapped into
            // preview-image coordinates using the screen size and camera orientation.
            Rect scanRegion = new Rect(
                    detectRect[0],
                    detectRect[1],
                    detectRect[2],
                    detectRect[3]);
            // 转成图片内的坐标
            scanRegion = UiUtils.mapRectFromViewToPic(scanRegion,
                    previewSize.width,
                    previewSize.height,
                    viewSize[0],
                    viewSize[1],
                    getCameraOrientation());
            cameraManager.setScanRegion(scanRegion);
        } else {
            Logger.d(TAG, "setScanRegion: arScanView is null or parameters is null");
        }
    }

    /** 获取相机方向 */
    public int getCameraOrientation() {
        // Returns 0 when there is no manager.
        return cameraManager != null ? cameraManager.getCameraOrientation() : 0;
    }

    /** 获取前后摄像头类型 */
    public int getCameraFacing() {
        // Returns 0 when there is no manager, which is the same value as
        // Camera.CameraInfo.CAMERA_FACING_BACK.
        return cameraManager != null ? cameraManager.getCameraFacing() : 0;
    }

    /** 获取相机预览框大小 */
    public Camera.Size getCameraPreviewSize() {
        // Returns null when there is no manager or no parameters.
        return (cameraManager != null && cameraManager.getCameraParameters() != null) ?
                cameraManager.getCameraParameters().getPreviewSize() : null;
    }

    /** 获取相机的参数 */
    public Camera.Parameters getCameraParameters() {
        return cameraManager != null ? cameraManager.getCameraParameters() : null;
    }

    public boolean isScanCameraReady() {
        return isScanCamReady;
    }

    public boolean isAppInForeground() {
        return appInForeground.get();
    }

    /**
     * Empty frame-event hooks that subclasses may override.
     */
    @Override
    public void onKeyPointsDetected(FalconRecObjInfo falconRecObjInfo) {
    }

    @Override
    public void onARTargetRecognized(FalconRecObjInfo falconRecObjInfo) {
    }

    @Override
    public void onYuvData(byte[] data, int imageWidth, int imageHeight) {
    }

    /**
     * Empty error hooks that subclasses may override.
     */
    public void handleUploadBitmapRecognizedError(String s) {
    }

    public void handleCommonError(CharSequence extraMsg) {
    }

    /**
     * Forwards to the page only when one is set.
     */
    public void showBottomView() {
        if (pageCallback != null) {
            pageCallback.showBottomView();
        }
    }

    public void hideBottomView() {
        if (pageCallback != null) {
            pageCallback.hideBottomView();
        }
    }

    /**
     * Forwards to the view only when one is set.
     */
    public void bringTitleBarToFront() {
        if (arScanView != null) {
            arScanView.bringTitleBarToFront();
        }
    }

    /** 相机打开错误 */
    public void reportCameraOpenError() {
        // Only a live renderer reacts. The timeout is cancelled so the dialog cannot be raised
        // twice by the checker.
        if (isAlive()) {
            unScheduleCameraOpenChecker();
            Logger.d(TAG, "reportCameraOpenError");
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // The dialog is built on the main thread, and only for an Activity context
                    // that is not finishing.
                    if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                        return;
                    }
                    APNoticePopDialog noticeDlg = new APNoticePopDialog(context, null,
                            context.getString(R.string.camera_open_error),
                            context.getString(R.string.camera_error_help),
                            context.getString(R.string.camera_error_i_know));
                    noticeDlg.setCancelable(true);
                    // Cancelling, pressing the negative button and pressing the positive button
                    // all quit the page. The positive button first opens a help page.
                    noticeDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialog) {
                            if (pageCallback != null) {
                                pageCallback.quitApp();
                            }
                        }
                    });
                    noticeDlg.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                        public final void onClick() {
                            if (pageCallback != null) {
                                pageCallback.quitApp();
                            }
                        }
                    });
                    noticeDlg.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                        public final void onClick() {
                            if (context != null) {
                                AlipayUtils.openUrl("https://help.example/detailSolution.htm?questionId=201602034299&token=YOUR_TOKEN&knowledgeType=1");
                                if (pageCallback != null) {
                                    pageCallback.quitApp();
                                }
                            }
                        }
                    });
                    noticeDlg.show();
                }
            });
        }
    }

    /**
     * Posted 15 seconds after a camera open starts. If it is not removed by then, it records an
     * open-camera error event and shows the same dialog.
     */
    private Runnable cameraOpenChecker = new Runnable() {
        @Override
        public final void run() {
            AbnormalBuryPoint.openCameraError("", "2");
            reportCameraOpenError();
        }
    };

    /** 加超时检查 */
    protected void scheduleCameraOpenChecker() {
        if (handler != null) {
            // Removed before posting so that only one checker is pending, and each call restarts
            // the full 15 second window.
            handler.removeCallbacks(cameraOpenChecker);
            handler.postDelayed(cameraOpenChecker, 15000);
            Logger.d(TAG, "scheduleCameraOpenChecker");
        }
    }

    /** 清除超时检查 */
    protected void unScheduleCameraOpenChecker() {
        if (handler != null) {
            handler.removeCallbacks(cameraOpenChecker);
            Logger.d(TAG, "unScheduleCameraOpenChecker");
        }
    }

    /**
     * 保存当前截图
     */
    public void startScreenShot(final boolean triggerByUser, final JSBridgeSupportImpl.MyScreenShotListener listener,
            final String format, boolean forceRGB565, float scale, boolean hideWaterMarks) {
        // The capture comes from the render view, and saving runs on ARTaskExecutor. If the
        // renderer is no longer alive when saving starts, nothing is saved and the listener is not
        // called.
        if (renderPresenter != null) {
            ((A3DRenderPresenter) renderPresenter).screenshot(new Ant3DView.OnScreenshotListener() {
                @Override
                public final void onError(int errorCode) {
                    handleScreenShotError(errorCode, triggerByUser);
                    if (listener != null) {
                        listener.onError(errorCode);
                    }
                }

                @Override
                public final void onFinish(final Bitmap bitmap) {
                    ARTaskExecutor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            if (isAlive()) {
                                // The format becomes the file extension; for example, "png" gives
                                // ".png".
                                File picture = FileUtil.generateScreenShotFile("." + format);
                                if (picture == null) {
                                    // 888 is reported when no target file could be created, and
                                    // 777 when the bitmap could not be written.
                                    handleScreenShotError(888, triggerByUser);
                                    if (listener != null) {
                                        listener.onError(888);
                                    }
                                } else {
                                    long t1 = System.currentTimeMillis();
                                    boolean saved = FileUtil.saveBitmap(picture, bitmap, format, forceRGB565, scale);
                                    Logger.d(TAG, "Save bitmap cost: " + (System.currentTimeMillis() - t1));
                                    if (saved) {
                                        handleScreenShotSuccess(picture.getAbsolutePath(), triggerByUser, format);
                                        if (listener != null) {
                                            listener.onSuccess(picture.getAbsolutePath());
                                        }
                                    } else {
                                        handleScreenShotError(777, triggerByUser);
                                        if (listener != null) {
                                            listener.onError(777);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }, hideWaterMarks);
        }
    }

    private void handleScreenShotError(int errorCode, boolean triggerByUser) {
        // Every error is logged and reported; the toast appears only for user-triggered captures.
        Logger.d(TAG, "Screenshot error, errCode is " + errorCode);
        AbnormalBuryPoint.screenshotError(String.valueOf(errorCode));
        if (handler != null && triggerByUser) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (context != null) {
                        AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_false,
                                ResourceUtils.getText(R.string.save_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void handleScreenShotSuccess(final String path, final boolean triggerByUser, final String format) {
        // The success event is always recorded. Gallery insertion, the toast and the share view
        // happen only for user-triggered captures.
        BuryPoint.screenCaptureSuccess(((A3DRenderPresenter) renderPresenter).getBundleAppId());
        if (handler != null && triggerByUser) {
            // The boolean tells the gallery helper whether the file is a PNG.
            FileUtil.addImageToGallery(context.getApplicationContext(), path, "png".equals(format));
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (context != null) {
                        AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_ok,
                                ResourceUtils.getText(R.string.screenshot_saved), Toast.LENGTH_SHORT).show();
                        if (arScanView != null) {
                            arScanView.showShareView(true, path);
                        }
                    }
                }
            });
        }
    }

    /**
     *
     * @param recordAudio  是否录制音频
     * @param removeWaterMarks 是否移除水印
     * @param triggerByUser 是否用户触发
     * @param recordListener 录制监听
     */
    public void startRecord(boolean recordAudio, final boolean removeWaterMarks, final boolean triggerByUser, final Ant3DView.OnRecordListener recordListener) {
        // The click is recorded first, with an empty app id when there is no presenter.
        BuryPoint
                .clickVideoRecord(renderPresenter != null ? ((A3DRenderPresenter) renderPresenter).getBundleAppId() : "");
        if (renderPresenter != null) {
            if (recordAudio) {
                // With audio, RECORD_AUDIO is requested through the scan bridge plugin, and
                // recording with audio starts whatever allGranted says. If the bridge service is
                // missing, no recording starts and the listener is never called.
                ScanBridge mScanBridge = (ScanBridge) AlipayApplication.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(ScanBridge.class.getName());
                if (mScanBridge != null) {
                    Object[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                    mScanBridge.useBridge(PluginType.PermissionPlugin, new PluginCallback() {
                        public final void onResultCallback(boolean allGranted, Object... args) {
                            doStartRecord(true, removeWaterMarks, triggerByUser, recordListener);
                        }
                    }, permissions);
                }
            } else {
                doStartRecord(false, removeWaterMarks, triggerByUser, recordListener);
            }
        }
    }


    /* 执行开始记录执行操作 */
    private void doStartRecord(boolean recordAudio, final boolean removeWaterMarks, final boolean triggerByUser, final Ant3DView.OnRecordListener recordListener) {
        // Only a live renderer records. For user-triggered recordings the recording UI is shown on
        // the main thread while the render view starts.
        if (isAlive()) {
            if (triggerByUser && handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (arScanView != null) {
                            arScanView.showShotAndRecordLayout(mInitParams, "VIDEO", false);
                            arScanView.startRecordingAnimation();
                            arScanView.hideShareView(true);
                        }
                    }
                });
            }

            ((A3DRenderPresenter) renderPresenter).startRecord(new Ant3DView.OnRecordListener() {
                @Override
                public final void onError(final VideoRecordRsp response) {
                    handleRecordError(response, triggerByUser);
                    if (recordListener != null) {
                        recordListener.onError(response);
                    }
                }

                @Override
                public final void onFinish(final VideoRecordRsp response) {
                    // A user-triggered recording is saved on ARTaskExecutor and the caller's
                    // onFinish is not invoked. Otherwise the caller gets onFinish directly.
                    if (triggerByUser) {
                        ARTaskExecutor.execute(new Runnable() {
                            @Override
                            public final void run() {
                                handleRecordSuccess(response, triggerByUser);
                            }
                        });
                    } else {
                        if (recordListener != null) {
                            recordListener.onFinish(response);
                        }
                    }
                }
            }, recordAudio, removeWaterMarks);
        }
    }

    private void handleRecordError(VideoRecordRsp response, boolean triggerByUser) {
        Logger.d(TAG, "Screencap error");
        // The error code is reported as text, or as null when there is no response.
        AbnormalBuryPoint.screencapError(response != null ? response.mErrCode + "" : null);
        if (handler != null && triggerByUser) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (context != null) {
                        AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_false,
                                ResourceUtils.getText(R.string.save_fail), Toast.LENGTH_SHORT).show();//录屏失败
                    }
                }
            });
        }
    }

    /* 增加文件到相册 */
    private void handleRecordSuccess(final VideoRecordRsp response, final boolean triggerByUser) {
        // The recorded file is copied into a new .mp4 and added to the gallery. A failed copy is
        // only logged, yet the saved toast still appears and the share view uses the original
        // path.
        if (isAlive()) {
            Logger.d(TAG, "Screencap finished, path is " + (response != null ? response.mPath : null));
            BuryPoint.videoRecordSuccess(((A3DRenderPresenter) renderPresenter).getBundleAppId());
            if (handler != null && triggerByUser && response != null && !TextUtils.isEmpty(response.mPath)) {
                // 录制成功后复制文件，并且通知相册数据更新
                try {
                    File file = FileUtil.generateScreenShotFile(".mp4");
                    if (file != null && FileUtils.copyFile(new File(response.mPath), file)) {
                        FileUtil.addToGallery(context.getApplicationContext(), file.getPath(), "video/mp4");
                    } else {
                        Logger.d(TAG, "copyFile error");
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "handleRecordSuccess error", e);
                }
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (context != null && response != null) {
                            AUToast.makeToast(context, com.alipay.mobile.antui.R.drawable.toast_ok,
                                    ResourceUtils.getText(R.string.screencap_saved), Toast.LENGTH_SHORT).show();
                            if (response.mPath != null && arScanView != null) {
                                arScanView.showShareView(false, response.mPath);
                            }
                        }
                    }
                });
            }
        }
    }

    /** 返回键状态 */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public enum BackPressState {
        /**
         * Norm is the starting state.
         */
        Norm,
        ArAnimShown,
        ShareShown,
        LittleLuckyShown,
    }
}
