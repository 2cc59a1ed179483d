/*
 * Drives the shared Falcon AR recognizer alongside an optional HM code helper. initFalconEngine()
 * creates the engine with the live render's camera rotation; if it already exists, it stops
 * recognition and detaches every target instead. Either way it queues attachTargets() to load
 * model files. The static engineInited flag gates every Falcon call and is cleared by
 * releaseFalconEngine(), which leaveBusiness() and destroyBusiness() both reach. restartScan()
 * uses needReloadTargets and pendingModelFiles to choose between a full target reload and a plain
 * rescan. The start and stop methods forward to both Falcon and the helper.
 */
package com.alipay.mobile.scan.arplatform.app.presenter;

import android.hardware.Camera;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.bury.AbnormalBuryPoint;
import com.alipay.mobile.scan.arplatform.app.render.A3DArRender;
import com.alipay.mobile.scan.arplatform.app.scan.HMCodeEngineHelper;
import com.alipay.mobile.scan.arplatform.app.strategy.ModelFileManager;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.ant.phone.falcon.arplatform.FalconARErrorCallback;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 负责管控底层 Falcon AR 的业务
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class A3DEnginePresenter extends BasePresenter {
    public static final String TAG = "A3DEnginePresenter";

    /**
     * Set from outside through setNeedReloadTargets() and reset to false only inside
     * restartScan(), at the point where the reload is issued.
     */
    private boolean needReloadTargets = false; // 是否需要重载 Target
    /**
     * Static, so it is shared by every instance; a second presenter sees an engine created by the
     * first one as already inited.
     */
    private static boolean engineInited = false;
    /**
     * A copy-on-write list, so additions and the size check and reload in restartScan() need no
     * explicit locking; it is consumed only in restartScan()'s second branch and cleared on
     * release.
     */
    private List<String> pendingModelFiles = new CopyOnWriteArrayList<>(); // 待加载的 Target 列表
    private HMCodeEngineHelper mHMCodeEngineHelper;

    /**
     * Registered right after engine creation; each Falcon error code is logged and sent as an
     * init-error bury point with null extra info.
     */
    private FalconARErrorCallback errorCallback = new FalconARErrorCallback() {
        @Override
        public void onErrorCallBack(int errCode) {
            Logger.d(TAG, "Falcon create error, errCode is " + errCode);
            AbnormalBuryPoint.falconInitError(errCode, null);
        }
    };

    public A3DEnginePresenter() {
    }

    @Override
    public void prepareBusiness(Object... parameters) {
    }

    @Override
    public void entryBusiness() {

    }

    /**
     * With hasValidTargets false the attach step still runs, but with an empty list, so the engine
     * ends up with no targets.
     */
    public void initFalconEngine(boolean hasValidTargets) {
        if (!engineInited) {
            engineInited = true;
            Logger.d(TAG, "initFalconEngine");
            // -1 is passed as the rotation when no live render is held.
            int cameraRotation = getRender() != null ? getRender().getCameraOrientation() : -1;
            HashMap<String, Object> config = new HashMap<String, Object>();
            config.put("cameraRotation", cameraRotation);

            FalconARKitRecManager.getInstance().initFalconEngine(context, config);
            FalconARKitRecManager.getInstance().setFalconARErrorCallback(errorCallback);
            // The model count is reset on both paths before the queued attach step runs.
            ModelFileManager.getInstance().resetModelNum();

            attachTargets(hasValidTargets);
        } else {
            Logger.d(TAG, "Falcon engine already inited, perform detach target first");
            // Re-init path: the existing engine is kept; recognition is stopped and targets are
            // detached instead of creating a second engine.
            FalconARKitRecManager.getInstance().stopRecognize();
            FalconARKitRecManager.getInstance().dettachTarget(null); // 清除然后重新加载 Target
            ModelFileManager.getInstance().resetModelNum();

            attachTargets(hasValidTargets);
        }
    }

    /**
     * Until a successful sync with the server has happened, legacy resources and model files are
     * deleted before the model list is read, so the list reflects only what remains afterwards.
     */
    private void attachTargets(final boolean hasValidTargets) {
        ARTaskExecutor.executeOrdered(new Runnable() {
            @Override
            public void run() {
                if (!ModelFileManager.getInstance().hasSyncWithServer()) { // 未进行成功的资源同步之前，清理老资源
                    long start = System.currentTimeMillis();
                    ARResourceCenter.getInstance().cleanUpLegacyResources();
                    ModelFileManager.getInstance().deleteModelFiles();
                    Logger.d(TAG, "Delete model files cost: " + (System.currentTimeMillis() - start));
                }
                // engineInited is checked before reading the list and again before attaching, so a
                // release that lands in between skips the attach.
                if (engineInited) {
                    List<String> modelFiles = hasValidTargets ? ModelFileManager.getInstance().getModelFileList() : new ArrayList<String>();
                    if (engineInited) {
                        Logger.d(TAG, "attachTargets: model size is " + modelFiles.size());
                        FalconARKitRecManager.getInstance().attachTargetPaths(modelFiles);
                    }
                }
            }
        });
    }

    @Override
    public void leaveBusiness() {
        releaseFalconEngine();
    }

    @Override
    public void destroyBusiness() {
        releaseFalconEngine();
    }

    /**
     * The flag guard means only the first call after init stops and releases Falcon and drops the
     * pending files; the helper, if set, is stopped on every call.
     */
    private void releaseFalconEngine() {
        Logger.d(TAG, "releaseFalconEngine() " + engineInited);
        if (engineInited) {
            engineInited = false;
            FalconARKitRecManager.getInstance().stopRecognize(); // 先停止识别
            FalconARKitRecManager.getInstance().releaseFalconEngine();

            pendingModelFiles.clear();
        }

        if (mHMCodeEngineHelper != null) {
            mHMCodeEngineHelper.stop();
        }
    }

    public void setHMCodeEngineHelper(HMCodeEngineHelper helper) {
        this.mHMCodeEngineHelper = helper;
    }

    /**
     * Falcon is started only while the engine exists, but the helper is restarted whenever one is
     * set.
     */
    public void startRecognize() {
        Logger.d(TAG, "startRecognize() " + engineInited);
        if (engineInited) {
            FalconARKitRecManager.getInstance().startRecognize();
        }

        if (mHMCodeEngineHelper != null) {
            mHMCodeEngineHelper.restart();
        }
    }

    /**
     * Mirrors startRecognize(): Falcon is stopped only while inited, and the helper is stopped
     * whenever it is set.
     */
    public void stopRecognize() {
        Logger.d(TAG, "stopRecognize() " + engineInited);
        if (engineInited) {
            FalconARKitRecManager.getInstance().stopRecognize();
        }

        if (mHMCodeEngineHelper != null) {
            mHMCodeEngineHelper.stop();
        }
    }

    // 调用 FalconARCore 进行关键点识别
    public void startGetKeyPoints() {
        if (engineInited) {
            Logger.d(TAG, "startGetKeyPoints()");
            FalconARKitRecManager.getInstance().startGetKeyPoints();
        }
    }

    public void stopGetKeyPoints() {
        if (engineInited) {
            Logger.d(TAG, "stopGetKeyPoints()");
            FalconARKitRecManager.getInstance().stopGetKeyPoints();
        }
    }

    /**
     * 重启扫描，加载最新的  Target
     */
    public void restartScan() {
        Logger.d(TAG, "restartScan() " + engineInited);
        if (engineInited) {
            // Any config value other than the exact string "false", including a missing one, takes
            // this branch, which ignores pendingModelFiles and reloads with (null, null).
            if (!"false".equals(ArConfigManager.getConfigValue("AR_SCAN_RELEASE_MEMORY"))) {
                if (needReloadTargets) { //若 Target 有更新，需要重新加载
                    needReloadTargets = false;
                    FalconARKitRecManager.getInstance().reloadAllTarget(null, null);
                    Logger.d(TAG, "reloadAllTarget(null, null)");
                } else { //否则直接重新扫描
                    FalconARKitRecManager.getInstance().reStartScan();
                }

                FalconARKitRecManager.getInstance().startRecognize();
                FalconARKitRecManager.getInstance().startGetKeyPoints();
            } else {
                if (needReloadTargets) { // 若 Target  有更新，需要重新加载
                    needReloadTargets = false;
                    if ((pendingModelFiles != null) && (pendingModelFiles.size() > 0)) {
                        Logger.d(TAG, "reloadAllTarget, addList: " + pendingModelFiles.size());
                        FalconARKitRecManager.getInstance().reloadAllTarget(pendingModelFiles, null);
                        pendingModelFiles.clear();
                    } else {
                        Logger.d(TAG, "reloadAllTarget(null, null)");
                        FalconARKitRecManager.getInstance().reloadAllTarget(null, null);
                    }
                }
                FalconARKitRecManager.getInstance().reStartScan();
                FalconARKitRecManager.getInstance().startRecognize();
                FalconARKitRecManager.getInstance().startGetKeyPoints();
            }
        }

        if (mHMCodeEngineHelper != null) {
            mHMCodeEngineHelper.restart();
        }
    }

    /**
     * Both lists are passed through unchanged; null lists are allowed and are logged as null
     * sizes.
     */
    public void reloadAllTargets(List<String> addList, List<String> delList) {
        if (engineInited) {
            Logger.d(TAG, "reloadAllTarget: addList=" + (addList != null ? addList.size() : null) + ", delList=" + (delList != null ? delList.size() : null));
            FalconARKitRecManager.getInstance().reloadAllTarget(addList, delList);
        }
    }

    public void setCameraInfo(int mCameraOrientation, int mCameraFacing) {
        if (engineInited) {
            // Falcon 的摄像头朝向：2000 前置，2001 后置
            int cameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ?
                    2000 : 2001;
            // Calls made before the engine exists are dropped; any facing other than
            // CAMERA_FACING_FRONT, such as CAMERA_FACING_BACK, becomes 2001.
            FalconARKitRecManager.getInstance().setCameraInfo(mCameraOrientation, cameraFacing);
        }
    }

    /**
     * 若 Target 有更新，则需要重新加载所有 Target
     */
    public void setNeedReloadTargets(boolean needReloadTargets) {
        this.needReloadTargets = needReloadTargets;
    }

    /**
     * Null is ignored, and duplicates are kept because addAll appends without checking.
     */
    public void addPendingModelFiles(List<String> modelFiles) {
        if (modelFiles != null) {
            Logger.d(TAG, "addPendingModelFiles, size is " + modelFiles.size());
            pendingModelFiles.addAll(modelFiles);
        }
    }

    /**
     * Returns null when no render is held or it is not alive; otherwise it casts, so the held
     * render must be an A3DArRender.
     */
    private A3DArRender getRender() {
        return (generalArRender != null && generalArRender.isAlive() ? (A3DArRender) generalArRender : null);
    }

}
