/*
 * Loads a 3D scene packed as a PAR bundle, from a file path or a stream, or a camera-only setup
 * from a ParConfig, into an Ant3DView, and drives the camera that feeds that view. Each load runs
 * on AsyncRunner under a class-level lock that it shares with release. The load parses the bundle,
 * stops the previous scene, and then either starts the view at once or hands off to a
 * CameraOpenTask that starts it once the camera connects, asking for camera permission first if
 * needed. mParLoadTimeStamp is renewed on every load, and each deferred callback compares its
 * captured stamp to it so that late results from an older load are dropped. The host must forward
 * permission results to onRequestPermissionResult and call pause, resume and release with its
 * lifecycle.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.alice.Ant3DFileDescriptor;
import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.android.phone.camera.CameraManager2;
import com.alipay.android.phone.camera.CameraManagerFactory;
import com.alipay.android.phone.camera.CameraYUVCallback;
import com.alipay.android.phone.config.ArFeature;
import com.alipay.android.phone.config.ConfigReader;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.android.phone.pb.ParBundle;
import com.alipay.android.phone.pb.ParConfig;
import com.alipay.android.phone.pb.ParContentFile;
import com.alipay.android.phone.pb.ParLoadingType;
import com.alipay.android.phone.pb.ParUtils;
import com.alipay.android.phone.permission.CameraPermissionHelper;
import com.alipay.android.phone.report.LoadReporter;
import com.alipay.android.phone.track.TrackExtraFace;
import com.alipay.android.phone.track.TrackModeSensor;
import com.alipay.android.phone.track.TrackModeSlam;
import com.alipay.android.phone.track.AsyncRunner;
import com.alipay.android.phone.video.model.GestureConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives camera YUV frames as CameraYUVCallback and passes them to the view, and serves the
 * engine's file requests as EngineFileLoader from the bundle parsed last.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class Ant3DSceneManager implements CameraYUVCallback, EngineFileLoader {
    /**
     * A content file whose name ends in this suffix and holds no "/" is taken as the scene entry,
     * so only scenes at the bundle root count.
     */
    private static final String SCENE_SUFFIX = ".scene";
    private static final String TAG = "Ant3DSceneManager";

    /**
     * Milliseconds a load waits for the view's surface latch; when the wait runs out the load
     * still goes on and starts the view.
     */
    private static final long SURFACE_WAIT_TIMEOUT = 1000;

    /**
     * Bundle parsed by the latest PAR load, read by getParConfig and onEngineLoadFile; empty
     * (camera-only) loads leave it as it was.
     */
    private ParBundle mParBundle;
    private Ant3DView mAnt3DView;
    private CameraManager2 mCameraManager;
    /**
     * Pending camera open for the current load; it is set when the camera is closed or faces the
     * wrong way, rerun when permission is granted, and set to null in its own connect callback
     * under the instance lock.
     */
    private CameraOpenTask mCameraOpenTask;
    private Activity mActivity;
    private SceneControlListener mSceneControlListener;
    private SceneLoaderListener mSceneLoaderListener;
    /**
     * Load generation stamp, renewed in doPreLoadWork; e.g. load A stamps 100 and load B stamps
     * 250, so when A's camera connects late its 100 != 250 and it neither starts a scene nor sets
     * tracking.
     */
    private long mParLoadTimeStamp = System.currentTimeMillis();
    private String currentUnpackPath = null;
    /**
     * True when the current load uses the camera; resume reopens the camera only when this is set.
     */
    private boolean mNeedCamera = false;
    /**
     * Copied into every scene bundle as USE_JAVA_JSBRIDGE.
     */
    private boolean mIsH5Context = true;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionResult.
     */
    private static final int CAMERA_PERMISSION_RCODE = 1;

    /**
     * Main-thread handler that runs the camera-open timeout.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set once by release and never reset; async loads, first-frame handling and TrackModeTask
     * check it and stop.
     */
    private AtomicBoolean mReleased = new AtomicBoolean(false);
    /**
     * Set while a facing switch is pending and cleared when the new camera connects or fails to
     * open; until then every further switchCamera call reports failure.
     */
    private AtomicBoolean mIsSwitchingCamera = new AtomicBoolean(false);

    /**
     * callback when we failed to open camera in 15s
     */
    private Runnable cameraOpenChecker = new Runnable() {
        @Override
        public void run() {
            // Reads the listener when it fires, so it reports to whichever load set the listener
            // last, not to the one that scheduled it.
            if (mSceneLoaderListener != null) {
                mSceneLoaderListener.onCameraOpenFailed();
            }
        }
    };

    /**
     * Registers itself as the view's file loader so engine file requests reach onEngineLoadFile;
     * release unregisters it.
     */
    public Ant3DSceneManager(Ant3DView ant3DView, Activity activity) {


        this.mAnt3DView = ant3DView;
        this.mActivity = activity;
        mAnt3DView.setParFileLoader(this);
    }

    /**
     * Parses the whole stream in memory and returns a Bundle holding SCENE_PATH only when a root
     * scene exists; e.g. entries "a/x.scene" and "main.scene" yield "main.scene", because the
     * first has a slash. The first root match wins.
     */
    private Bundle loadParFile(InputStream parStream) {

        Bundle parBundle = new Bundle();
        String sceneFileName = null;

        //解析出Par文件内容
        ParBundle bundle = ParUtils.loadFromStream(parStream, ParLoadingType.Memory);
        // A null bundle or one without content files gives no SCENE_PATH, which the caller treats
        // as a failed load.
        if (bundle != null && bundle.contentFiles != null) {
            for (ParContentFile parContentFile : bundle.contentFiles) {
                if (parContentFile.fileName.endsWith(SCENE_SUFFIX)) {
                    if (!parContentFile.fileName.contains("/")) {
                        sceneFileName = parContentFile.fileName;
                        break;
                    }
                }
            }
        }

        //scene
        if (!TextUtils.isEmpty(sceneFileName)) {
            parBundle.putString("SCENE_PATH", sceneFileName);
        }

        // Replaced even when parsing gave null or no scene, so file lookups after a failed PAR
        // load find no bundle.
        mParBundle = bundle;

        return parBundle;

    }

    /**
     * Built anew from the current bundle on each call, so it follows the latest PAR load.
     */
    public ParConfig getParConfig() {
        return ParConfig.fromParBundle(mParBundle);
    }

    public CameraManager2 getmCameraManager() {
        return mCameraManager;
    }


    /**
     * Only the request code 1 is handled, and only the first CAMERA entry within both arrays
     * decides: granted reruns the pending camera open, anything else reports
     * onCameraPermissionDenied.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil2.debug(TAG, "onRequestPermissionResult resultCode = " + requestCode + " permissions = "
                + Arrays.toString(permissions) + " grantResults = " + Arrays.toString(grantResults) + " mCameraOpenTask = "
                + mCameraOpenTask + " mSceneLoaderListener = " + mSceneLoaderListener);

        if (requestCode == CAMERA_PERMISSION_RCODE && permissions != null && grantResults != null) {
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                String permission = permissions[i];
                if (TextUtils.equals(permission, android.Manifest.permission.CAMERA)) {
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        // Same lock the connect callback uses to clear the task, so the task
                        // cannot be cleared between the null check and run.
                        synchronized (Ant3DSceneManager.this) {
                            if (mCameraOpenTask != null) {
                                LogUtil2.debug(TAG, "mCameraOpenTask run");
                                mCameraOpenTask.run();
                            }
                        }

                    } else {
                        if (mSceneLoaderListener != null) {
                            mSceneLoaderListener.onCameraPermissionDenied();
                        }
                    }

                    // Later entries are ignored once the CAMERA entry is found.
                    break;
                }
            }
        }

    }


    /**
     * Pauses rendering and closes the camera but keeps the camera manager, so resume can reopen it
     * with the same facing.
     */
    public void pause() {
        if (mAnt3DView != null) {
            mAnt3DView.pause();
        }

        if (mCameraManager != null) {
            mCameraManager.closeCamera(null);
        }
    }

    public void resume() {
        if (mAnt3DView != null) {
            mAnt3DView.resume();
        }

        // A pending CameraOpenTask will open the camera itself, so resume skips the open while one
        // exists to avoid a second open.
        if (mNeedCamera && mCameraManager != null && mCameraOpenTask == null) {
            mCameraManager.openCamera(mCameraManager.getCameraFacing(), new CameraManager2.CameraOpenCallback() {
                @Override
                public void onParametersSetted(Camera camera, Camera.Parameters parameters) {
                    if (mAnt3DView != null) {
                        // Stamp 0 is only logged; the base callback starts preview and focus but
                        // does not start a scene, which is still loaded.
                        mAnt3DView.connectCamera(camera, mCameraManager.getCameraInfo(),
                                new CameraConnectCallback(mCameraManager, 0));
                    }
                }
            });
        }
    }

    /**
     * Takes the class lock that load runnables hold, so a load in progress finishes first and any
     * load that runs later sees mReleased and reports failure.
     */
    public void release() {
        synchronized (Ant3DSceneManager.class) {
            LogUtil2.debug(TAG, "release");
            mReleased.set(true);
            if (mCameraManager != null) {
                mCameraManager.cleanup(null);
            }

            if (mAnt3DView != null) {
                mAnt3DView.setJavaBridge(null);
                mAnt3DView.stop(null);
                mAnt3DView.setParFileLoader(null);
            }
        }
    }

    public void setIsH5Context(boolean isH5Context) {
        this.mIsH5Context = isH5Context;
    }

    public void setSceneControlListener(SceneControlListener sceneControlListener) {
        mSceneControlListener = sceneControlListener;
    }

    /**
     * The path may be a URL that H5ResourceHandlerUtil turns into a file path; the stream opened
     * for it is always closed after parsing.
     */
    public void loadBundle(String parSourcePath, String bizId, String appId, SceneLoaderListener sceneLoaderListener) {

        loadBundleAsync(parSourcePath, bizId, appId, true, sceneLoaderListener, SceneLoaderListener.LOAD_SCENE);
    }

    /**
     * closeStream tells whether the stream is closed after parsing; with false the caller keeps
     * ownership.
     */
    public void loadBundle(InputStream inputStream, String bizId, String appId, boolean closeStream,
                           SceneLoaderListener sceneLoaderListener) {

        loadBundleAsync(inputStream, bizId, appId, closeStream, sceneLoaderListener, SceneLoaderListener.LOAD_SCENE);

    }

    /**
     * Opens only the camera with the config's facing, beauty and face tracking; no scene is parsed
     * or started.
     */
    public void loadEmptyBundle(final ParConfig parConfig, final String bizId, final String appId,
                                final SceneLoaderListener sceneLoaderListener) {
        loadBundleAsync(parConfig, bizId, appId, false, sceneLoaderListener, SceneLoaderListener.LOAD_ONLY_CAMERA);
    }


    /**
     * Facing must be 0 or 1, else onParamError; with no camera manager or another switch pending
     * it reports failure; asking for the current facing reports success without touching the
     * camera.
     */
    public void switchCamera(int facing, final CameraSwitchListener listener) {

        // The listener is used without a null check, so callers must pass one.
        if (facing != 0 && facing != 1) {
            listener.onParamError();
            return;
        }

        if (mCameraManager == null || mIsSwitchingCamera.get()) {
            listener.onSwitchFailed();
            return;
        }

        if (mCameraManager.getCameraFacing() == facing) {
            listener.onSwitchSuccess();
        } else {
            mIsSwitchingCamera.set(true);
            mCameraManager.switchCamera(new CameraManager2.CameraOpenCallback() {
                @Override
                public void onParametersSetted(Camera cameraInstance, Camera.Parameters cameraParameters) {
                    mAnt3DView.onCameraParamChanged(cameraParameters);
                    mAnt3DView.connectCamera(cameraInstance, mCameraManager.getCameraInfo(),
                            new CameraConnectCallback(mCameraManager, System.currentTimeMillis()) {
                                @Override
                                public void onConnected(Camera camera) {
                                    super.onConnected(camera);
                                    // Success is reported only after the base callback has started
                                    // preview and focus on the new camera.
                                    listener.onSwitchSuccess();
                                    mIsSwitchingCamera.set(false);
                                }
                            });
                }

                @Override
                public void onCameraOpenError() {
                    super.onCameraOpenError();
                    // The flag is cleared before the listener is told, so the listener can call
                    // switchCamera again at once.
                    mIsSwitchingCamera.set(false);
                    listener.onSwitchFailed();
                }
            });
        }
    }


    /**
     * Runs the whole load off the caller's thread under the class lock, so loads run one at a time
     * and never overlap release. A source that is not a String, InputStream or ParConfig leaves
     * the stream null and ends as a failed load.
     */
    private void loadBundleAsync(final Object source, final String ant3dId, final String bizContext,
                                 final boolean closeSource, final SceneLoaderListener sceneLoaderListener, final int loadType) {
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (Ant3DSceneManager.class) {
                    if (mReleased.get()) {
                        // A load that reaches this point after release reports failure right away.
                        sceneLoaderListener.onLoadFinished(false, loadType);
                        return;
                    }

                    boolean isLoadingPar = true;
                    InputStream parStream = null;
                    Bundle sceneBundle = new Bundle();

                    if (source instanceof String) {
                        //par文件流
                        try {
                            String parFilePath = H5ResourceHandlerUtil.apUrlToFilePath((String) source);
                            LogUtil2.debug(TAG, "loadBundle filePath = " + parFilePath);
                            File parFile = new File(parFilePath);
                            // A missing file leaves the stream null, which later reports a failed
                            // load.
                            if (parFile.exists()) {
                                parStream = new FileInputStream(parFile);
                            }
                        } catch (Exception e) {
                            LogUtil2.debug(TAG, "loadBundle path exception", e);
                        }


                    } else if (source instanceof InputStream) {
                        parStream = (InputStream) source;
                    } else if (source instanceof ParConfig) {
                        isLoadingPar = false;
                    }

                    if (isLoadingPar) {

                        try {
                            if (parStream != null) { //解析par资源
                                sceneBundle = loadParFile(parStream);
                            }
                        } catch (Exception e) {
                            LogUtil2.debug(TAG, "loadBundle loadParFile exception", e);
                        } finally {

                            // Closing happens in finally, so the stream is closed even when
                            // parsing throws, if the caller asked for it.
                            if (closeSource && parStream != null) {
                                try {
                                    parStream.close();
                                } catch (IOException e) {
                                    LogUtil2.debug(TAG, "loadBundle closeStrem exception", e);
                                }
                            }
                        }

                        // No root scene (missing file, parse error or no .scene entry) reports
                        // failure; note that mParBundle may already hold the new bundle.
                        String sceneName = sceneBundle.getString("SCENE_PATH", null);
                        if (sceneName == null) {
                            if (sceneLoaderListener != null) {
                                sceneLoaderListener.onLoadFinished(false, loadType);
                            }
                            return;
                        }

                        //设置相关业务参数
                        sceneBundle.putString("biz_id", ant3dId);
                        sceneBundle.putString("appId", bizContext);

                        try {
                            CountDownLatch surfaceLatch = mAnt3DView.getSurfaceCreateLatch();
                            LogUtil2.debug(TAG, "loadBundle latch count = " + surfaceLatch.getCount());
                            // The result of await is ignored, so a surface that is not ready
                            // within 1 s does not stop the load.
                            surfaceLatch.await(SURFACE_WAIT_TIMEOUT, TimeUnit.MILLISECONDS);

                        } catch (InterruptedException e) {
                            LogUtil2.debug(TAG, "loadBundle timeout exception", e);
                        }

                        loadBundleImpl(sceneBundle, sceneLoaderListener);

                    } else {
                        // Camera-only loads report to LoadReporter after setup; PAR loads do not
                        // report here.
                        loadEmptyImple((ParConfig) source, sceneLoaderListener);
                        LoadReporter.report(ant3dId, bizContext);
                    }
                }

            }
        });
    }


    /**
     * Sets up a camera-only session: scene events off, previous scene stopped, gestures off,
     * camera on. Tracking runs at once when the right camera is already open, otherwise after
     * CameraOpenTask connects.
     */
    private void loadEmptyImple(ParConfig parConfig, SceneLoaderListener sceneLoaderListener) {
        LogUtil2.debug(TAG, "loadEmptyImple parConfig = " + parConfig);
        mAnt3DView.getEventHandle().setSceneEnabled(false);
        mAnt3DView.getEventHandle().reset();

        doPreLoadWork(sceneLoaderListener);

        // Changes the caller's ParConfig; with "0" TrackModeTask takes its default branch and
        // clears the track mode, leaving only face tracking if it is enabled.
        parConfig.trackMode = "0"; //no track

        mAnt3DView.setGestureConfig(new GestureConfig(false, false, false));
        mNeedCamera = true;
        mAnt3DView.setCameraEnable(true);

        mAnt3DView.enableBeauty(parConfig.faceBeauty);

        //setup camera
        if (mCameraManager == null) {
            mCameraManager = CameraManagerFactory.createCameraManager(mActivity, this);
        }

        boolean cameraOpened = mCameraManager.isCameraOpened();
        boolean switchCamera = (mCameraManager.getCameraFacing() != parConfig.cameraPosition);
        // Takes the stamp doPreLoadWork just renewed, so this task stays valid only until the next
        // load.
        TrackModeTask trackModeTask = new TrackModeTask(mAnt3DView, mCameraManager, parConfig, mParLoadTimeStamp);
        // An already open camera with the requested facing is reused as is. In that case tracking
        // is set up at once and the listener is told.
        if (cameraOpened && !switchCamera) {
            LogUtil2.debug(TAG, "loadEmptyImple empty");
            // Face tracking for camera-only loads runs with useSyncMode false.
            trackModeTask.disableSyncMode();
            trackModeTask.run();
            if (sceneLoaderListener != null) {
                sceneLoaderListener.onLoadFinished(true, SceneLoaderListener.LOAD_ONLY_CAMERA);
            }
        } else {
            // A null scene bundle makes the task take its camera-only branch after connecting.
            mCameraOpenTask = new CameraOpenTask(parConfig.cameraPosition, mParLoadTimeStamp, trackModeTask, null, sceneLoaderListener);
            if (hasCameraPermisson()) {
                mCameraOpenTask.run();
            } else {
                requestCameraPermission();
            }
        }


    }

    /**
     * Applies the bundle's config, gestures and camera switch, then starts the scene at once when
     * no camera is needed or the right camera is open; otherwise the scene starts only from
     * CameraOpenTask once the camera connects.
     */
    private void loadBundleImpl(Bundle sceneBundle, SceneLoaderListener sceneLoaderListener) {
        LogUtil2.debug(TAG, "loadBundleImpl");
        long t0 = System.currentTimeMillis();
        mAnt3DView.getEventHandle().setSceneEnabled(true);
        doPreLoadWork(sceneLoaderListener);

        final ParConfig parConfig = getParConfig();

        //设置手势
        mAnt3DView.setGestureConfig(new GestureConfig(parConfig.draggable, parConfig.rotatable, parConfig.scalable));
        //设置摄像头是否可用
        mAnt3DView.setCameraEnable(parConfig.cameraEnable);
        mNeedCamera = parConfig.cameraEnable;
        // Flag read by the view when the scene starts.
        sceneBundle.putBoolean("USE_JAVA_JSBRIDGE", this.mIsH5Context);

        if (!mNeedCamera) {
            //无camera
            //关闭相机
            if (mCameraManager != null) {
                // Closes a camera left open by an earlier load, since this scene does not use it.
                mCameraManager.closeCamera(null);
            }

            //设置相关回调
            mAnt3DView.setCallBack(new BusinessCallback(sceneLoaderListener, mSceneControlListener, null, mParLoadTimeStamp));
            //加载模型
            mAnt3DView.start(sceneBundle);

            long t1 = System.currentTimeMillis();
            LogUtil2.debug(TAG, "loadParWithoutCamera timeCoast = " + (t1 - t0));
        } else {

            mAnt3DView.enableBeauty(parConfig.faceBeauty);

            //setup camera
            if (mCameraManager == null) {
                mCameraManager = CameraManagerFactory.createCameraManager(mActivity, this);
            }

            boolean cameraOpened = mCameraManager.isCameraOpened();
            boolean switchCamera = (mCameraManager.getCameraFacing() != parConfig.cameraPosition);

            TrackModeTask trackModeTask = new TrackModeTask(mAnt3DView, mCameraManager, parConfig, mParLoadTimeStamp);
            // The callback runs the track task after the first frame, so tracking is set up only
            // once the scene renders.
            BusinessCallback businessCallback = new BusinessCallback(sceneLoaderListener, mSceneControlListener, trackModeTask, mParLoadTimeStamp);

            //设置回调
            mAnt3DView.setCallBack(businessCallback);

            if (cameraOpened && !switchCamera) {
                boolean isSlamMode = trackModeTask.isSlamMode();
                LogUtil2.debug(TAG, "loadBundle camaraOpened already, slamMode = " + isSlamMode);
                // Camera parameters exist here, so the slam check can read preview format and
                // facing before the view starts.
                sceneBundle.putBoolean("isSlam", isSlamMode);

                //加载模型
                mAnt3DView.start(sceneBundle);

            } else {
                mCameraOpenTask = new CameraOpenTask(parConfig.cameraPosition, mParLoadTimeStamp, trackModeTask, sceneBundle, sceneLoaderListener);
                if (hasCameraPermisson()) {
                    mCameraOpenTask.run();
                } else {
                    requestCameraPermission();
                }
            }

            long t1 = System.currentTimeMillis();
            LogUtil2.debug(TAG, "loadParWithCamera timeCoast = " + (t1 - t0));
        }


    }


    /**
     * Makes the given listener and a new stamp current, detaches JS support and the old callback
     * so events from the old scene stop reaching it, then stops the running scene and waits up to
     * 1 s for the stop to be confirmed.
     */
    private void doPreLoadWork(SceneLoaderListener sceneLoaderListener) {
        mSceneLoaderListener = sceneLoaderListener;
        // Renewing the stamp is what makes callbacks from earlier loads see a mismatch and do
        // nothing.
        mParLoadTimeStamp = System.currentTimeMillis();
        mAnt3DView.setIJSSupport(null);
        mAnt3DView.setCallBack(null);

        long t0 = System.currentTimeMillis();
        //如果已有模型加载，先停止
        final CountDownLatch stopCountDownlatch = new CountDownLatch(1);
        mAnt3DView.stop(new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                stopCountDownlatch.countDown();
            }
        });
        try {
            // A stop that takes longer than 1 s does not block the load; the new load goes on
            // anyway.
            stopCountDownlatch.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogUtil2.debug(TAG, "stop previews exception ", e);
        }
        long t1 = System.currentTimeMillis();
        LogUtil2.debug(TAG, "loadBundle timeStop = " + (t1 - t0));
    }


    /**
     * On Android M and later, asks through the activity with code 1, and the answer comes back
     * through onRequestPermissionResult. Below M there is no runtime request; the helper is called
     * only when the AR config value is 1.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] permissions = new String[]{android.Manifest.permission.CAMERA};
            mActivity.requestPermissions(permissions, CAMERA_PERMISSION_RCODE);
        } else {
            LogUtil2.warn(TAG, "requestCameraPermission below M , noRequset");
            if (ConfigReader.getInt(ArFeature.AR_REQUEST_SPECIAL_CAMERA_PERMISSION) == 1) {
                CameraPermissionHelper.requestCameraPermission(mActivity);
            }
        }
    }

    private boolean hasCameraPermisson() {

        // Checked on each load that needs to open a camera, so revoked permission is caught before
        // opening.
        boolean hasCameraPermisson = PermissionUtils.hasSelfPermissions(mActivity, android.Manifest.permission.CAMERA);
        LogUtil2.debug(TAG, "hasCameraPermisson = " + hasCameraPermisson);
        return hasCameraPermisson;
    }

    /**
     * Maps an engine file name to a descriptor. By default the data is the raw name bytes, with
     * loadingType 0 and length -1, which is what comes back for names not in the bundle. When a
     * match is found the name is swapped for the encrypted entry name plus the stripped prefix,
     * and the loading type becomes code 0 to 3.
     */
    @Override
    public Ant3DFileDescriptor onEngineLoadFile(String fileName) {
        LogUtil2.debug(TAG, "loadFile filePath = " + fileName);

        if (TextUtils.isEmpty(fileName) || mParBundle == null) {
            LogUtil2.debug(TAG, "loadFile: no bundle");
            return null;
        }

        Ant3DFileDescriptor descriptor = new Ant3DFileDescriptor();
        descriptor.loadingType = 0;
        descriptor.length = -1;
        // String.getBytes uses the platform default charset.
        descriptor.data = fileName.getBytes();

        String parPrefix = "";
        // E.g. "./tex/a.png" is looked up as "tex/a.png", and a match returns "./" followed by the
        // encrypted name; a name with no known prefix is looked up as is.
        if (!TextUtils.isEmpty(currentUnpackPath) && fileName.startsWith(currentUnpackPath)) {
            parPrefix = currentUnpackPath;
            fileName = fileName.substring(currentUnpackPath.length());
        } else if (fileName.startsWith("./")) {
            parPrefix = "./";
            fileName = fileName.substring(2);
        }

        // A name that was only a prefix (e.g. "./") becomes empty and gets the default descriptor.
        if (!TextUtils.isEmpty(fileName)) {
            String encrypyName = ParUtils.getEncryptFileName(mParBundle, fileName);
            if (!TextUtils.isEmpty(encrypyName)) {
                ParLoadingType loadingType = ParUtils.getLoadingType(mParBundle, fileName);
                if (loadingType != null) {
                    descriptor.data = (parPrefix + encrypyName).getBytes();
                    switch (loadingType) {
                        case DiskFile:
                            descriptor.loadingType = 0;
                            break;
                        case DiskMmap:
                            descriptor.loadingType = 1;
                            break;
                        case DiskMemory:
                            descriptor.loadingType = 2;
                            break;
                        case Memory:
                            descriptor.loadingType = 3;
                            // Memory entries carry the bytes themselves; if ParUtils returns null,
                            // data is null and length stays -1.
                            descriptor.data = ParUtils.getResourceBytes(mParBundle, fileName);
                            if (descriptor.data != null) {
                                descriptor.length = descriptor.data.length;
                            }
                            break;
                    }
                }
            }
        }

        return descriptor;
    }

    @Override
    public void onCameraYUVData(byte[] data, int width, int height) {
        if (mAnt3DView != null) {
            this.mAnt3DView.onReceiveCameraData(data, width, height);
        }

    }

    /**
     * Removing before posting keeps at most one timeout pending, so each call restarts the 15 s
     * window.
     */
    void scheduleCameraOpenChecker() {
        if (mHandler != null) {
            mHandler.removeCallbacks(cameraOpenChecker);
            mHandler.postDelayed(cameraOpenChecker, 15000L);
            LogUtil2.debug(TAG, "scheduleCameraOpenChecker");
        }
    }

    /**
     * Cancels the timeout so onCameraOpenFailed is not reported.
     */
    void unScheduleCameraOpenChecker() {
        if (mHandler != null) {
            mHandler.removeCallbacks(cameraOpenChecker);
            LogUtil2.debug(TAG, "unScheduleCameraOpenChecker");
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    private class CameraConnectCallback implements Ant3DView.CameraCallback {
        private CameraManager2 cameraManager;
        private long timeStamp;

        CameraConnectCallback(CameraManager2 cameraManager, long timeStamp) {
            this.cameraManager = cameraManager;
            this.timeStamp = timeStamp;
        }

        @Override
        public void onConnected(Camera camera) {
            if (cameraManager != null) {
                cameraManager.setPreviewCallback();
                cameraManager.startFocus();
                if (!Ant3DConfig2.isFalconDisabled()) {
                    // channel id depends on the camera facing
                    int deviceId = cameraManager.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT ? 2000 : 2001;
                    FalconARKitRecManager.getInstance().setCameraInfo(cameraManager.getCameraOrientation(), deviceId);
                }
            }

            LogUtil2.debug("CameraConnectCallBack", "onConnected timeStamp = " + timeStamp);
        }

        @Override
        public void onGPUInfoReady(Map<String, String> info) {

        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    private final class BusinessCallback implements Ant3DView.Ant3DCallback {
        private SceneLoaderListener loaderListener;
        private SceneControlListener controlListener;
        private TrackModeTask trackModeTask;
        private long timeStamp;


        BusinessCallback(SceneLoaderListener sceneLoaderListener, SceneControlListener sceneControlListener,
                         TrackModeTask task, long timeStamp) {
            this.loaderListener = sceneLoaderListener;
            this.controlListener = sceneControlListener;
            this.trackModeTask = task;
            this.timeStamp = timeStamp;
        }

        @Override
        public void onRenderReady() {

        }

        @Override
        public void onFirstFrame(Ant3DView view) {
            // Matches only if no later load has renewed the stamp; a stale scene's first frame is
            // logged and ignored.
            if (timeStamp == mParLoadTimeStamp) {

                if (loaderListener != null) {
                    loaderListener.onLoadFinished(true, SceneLoaderListener.LOAD_SCENE);
                }

                // Tracking waits for the first frame and is skipped after release.
                if (trackModeTask != null && !mReleased.get()) {
                    LogUtil2.debug("BusinessCallBack", "onFirstFrame from loadpar , time = " + (System.currentTimeMillis() - mParLoadTimeStamp));
                    trackModeTask.run();
                }

            } else {
                LogUtil2.warn("BusinessCallBack", "onFirstFrame from loadpar , timeStamp = " + timeStamp + " mParLoadTimeStamp = " + mParLoadTimeStamp);
            }
        }

        @Override
        public void onFirstFrameRendered(Ant3DView view) {

        }

        @Override
        public void onInitError(Ant3DView view, String message) {
            // An error from an older load, or with no listener, is only logged.
            if (timeStamp == mParLoadTimeStamp && loaderListener != null) {
                loaderListener.onLoadFinished(false, SceneLoaderListener.LOAD_SCENE);
            } else {
                LogUtil2.warn("BusinessCallBack", "onInitError from loadpar , timeStamp = " + timeStamp + " mParLoadTimeStamp = " + mParLoadTimeStamp);
            }

        }

        @Override
        public void onNodeClick(Ant3DView view, String nodeName) {

        }

        @Override
        public Ant3DFileDescriptor loadFile(String fileName, String mode) {
            return onEngineLoadFile(fileName);
        }

        @Override
        public void onAnimationBegin(Ant3DView view, String animName) {
            if (controlListener != null) {
                controlListener.onAnimationBegin(animName);
            }
        }

        @Override
        public void onAnimationEnd(Ant3DView view, String animName) {
            if (controlListener != null) {
                controlListener.onAnimationEnd(animName);
            }
        }

        @Override
        public void onEvent(String eventName, String eventInfo) {

        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface SceneControlListener {
        void onAnimationBegin(String animationName);

        void onAnimationEnd(String animationName);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface SceneLoaderListener {
        int LOAD_SCENE = 0;
        int LOAD_ONLY_CAMERA = 1;

        void onLoadFinished(boolean success, int loadingTaskType);

        void onCameraOpenFailed();

        void onCameraPermissionDenied();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface CameraSwitchListener {

        void onSwitchSuccess();

        void onSwitchFailed();

        void onParamError();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    private final class CameraOpenTask implements Runnable {
        private int cameraPosition;
        private long timeStamp;
        private TrackModeTask trackModeTask;
        private Bundle sceneBundle;
        private SceneLoaderListener listener;

        public CameraOpenTask(int cameraPosition, long timeStamp, TrackModeTask task, Bundle sceneBundle,
                              SceneLoaderListener listener) {
            this.cameraPosition = cameraPosition;
            this.timeStamp = timeStamp;
            this.trackModeTask = task;
            this.sceneBundle = sceneBundle;
            this.listener = listener;
        }

        @Override
        public void run() {
            long t0 = System.currentTimeMillis();
            // Closing first lets a camera open with a different facing be reopened with the
            // requested one.
            mCameraManager.closeCamera(null);
            mCameraManager.openCamera(cameraPosition, new CameraManager2.CameraOpenCallback() {
                @Override
                public void onParametersSetted(Camera cameraInstance, Camera.Parameters cameraParameters) {
                    mAnt3DView.onCameraParamChanged(cameraParameters);
                    mAnt3DView.connectCamera(cameraInstance, mCameraManager.getCameraInfo(),
                            new CameraConnectCallback(mCameraManager, timeStamp) {
                                @Override
                                public void onConnected(Camera camera) {
                                    super.onConnected(camera);
                                    if (timeStamp == mParLoadTimeStamp) {
                                        if (sceneBundle != null) {
                                            // Decided only after connecting, because isSlamMode
                                            // needs the camera's parameters and facing.
                                            boolean isSlamMode = trackModeTask != null && trackModeTask.isSlamMode();
                                            LogUtil2.debug(TAG, "loadBundle camaraOpened , slamMode = " + isSlamMode);
                                            sceneBundle.putBoolean("isSlam", isSlamMode);
                                            //加载模型
                                            mAnt3DView.start(sceneBundle);
                                        } else if (trackModeTask != null) {
                                            trackModeTask.disableSyncMode();
                                            trackModeTask.run();
                                            if (listener != null) {
                                                listener.onLoadFinished(true, SceneLoaderListener.LOAD_ONLY_CAMERA);
                                            }
                                        } else {
                                            LogUtil2.warn(TAG, "loadBundle unknow error");
                                        }


                                    } else {
                                        LogUtil2.info(TAG, "loadBundle timeStamp : mParLoadTimeStamp = " + mParLoadTimeStamp + " timeStamp = " + timeStamp +
                                                " sceneBundle = " + sceneBundle);
                                    }

                                    // Cleared even for a stale load, so resume may again reopen
                                    // the camera itself.
                                    synchronized (Ant3DSceneManager.this) {
                                        mCameraOpenTask = null;
                                    }

                                    long t1 = System.currentTimeMillis();
                                    LogUtil2.debug(TAG, "CameraConnect time = " + (t1 - t0));
                                }
                            });

                }

                @Override
                public void onCameraOpenError() {
                    super.onCameraOpenError();
                    if (listener != null) {
                        listener.onCameraOpenFailed();
                    }
                }
            });
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    private final class TrackModeTask implements Runnable {

        private long taskTag;
        private Ant3DView ant3DView;
        private CameraManager2 cameraManager;
        private ParConfig parConfig;
        /**
         * Stays 0 until setupSlamTrack runs; while it is 0, isSlamMode asks the view for support.
         */
        private int slamSupport = 0;
        /**
         * Passed to face tracking; camera-only loads turn it off through disableSyncMode.
         */
        private boolean useSyncMode = true;

        TrackModeTask(Ant3DView ant3DView, CameraManager2 cameraManager, ParConfig parConfig, long taskTag) {
            this.ant3DView = ant3DView;
            this.cameraManager = cameraManager;
            this.parConfig = parConfig;
            this.taskTag = taskTag;
            LogUtil2.debug("Ant3DTrackModeTask", "Ant3DTrackModeTask taskTag = " + taskTag);
        }

        public final void disableSyncMode() {
            this.useSyncMode = false;
        }

        @Override
        public final void run() {
            try {
                if (ant3DView == null || parConfig == null || mReleased.get()) {
                    LogUtil2.warn("Ant3DTrackModeTask", "Ant3DTrackModeTask empty");
                    return;
                }

                // A task from an older load does nothing once a newer load has renewed the stamp.
                if (taskTag != mParLoadTimeStamp) {
                    LogUtil2.warn("Ant3DTrackModeTask", "Ant3DTrackModeTask tag changed taskTag = " + taskTag + " anttimeStamp = " +
                            mParLoadTimeStamp);
                    return;
                }

                if (parConfig.faceTrack) {
                    final TrackExtraFace faceTrack = new TrackExtraFace();
                    faceTrack.faceNum = parConfig.faceTrackMax;
                    faceTrack.smileDetect = parConfig.faceSmile;
                    faceTrack.blinkDetect = parConfig.faceBlink;
                    faceTrack.mouthDetect = parConfig.faceMouth;
                    faceTrack.useSyncMode = useSyncMode;
                    ant3DView.setupTrackExtra(faceTrack);
                }


                // A null trackMode makes the String switch throw NullPointerException, which the
                // catch below logs, leaving the mode unset.
                switch (parConfig.trackMode) {
                    case "1": {
                        TrackModeSensor trackModeSensor = new TrackModeSensor();
                        trackModeSensor.sensorAttitude = TrackModeSensor.getTagFromConfigValue(parConfig.trackAttitude);
                        ant3DView.setupTrackMode(trackModeSensor);
                        break;
                    }

                    case "4":
                        setupSlamTrack();
                        break;

                    default: {
                        ant3DView.setupTrackMode(null);
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtil2.debug("Ant3DTrackModeTask", "Ant3DTrackModeTask exception", e);
            }

        }

        /**
         * Caches the view's slam support and then uses the sensor mode when slam is not possible;
         * with support 1 it uses slam at once, and with support 2 it downloads the slam bundle and
         * sets slam afterwards. Other nonzero values set no mode.
         */
        private void setupSlamTrack() {

            slamSupport = ant3DView.supportSlam();
            if (!isSlamMode()) {
                TrackModeSensor trackModeSensor = new TrackModeSensor();
                ant3DView.setupTrackMode(trackModeSensor);
            } else if (slamSupport == 1) {
                ant3DView.setupTrackMode(new TrackModeSlam());
            } else if (slamSupport == 2) {
                // slam build has to be downloaded first
                DynamicReleaseApi.getInstance(ant3DView.getContext()).requireBundle("android-phone-wallet-slam", new DynamicReleaseCallback() {
                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        LogUtil2.debug("Ant3DTrackModeTask", "Failed to request slam-build, user canceled");
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        super.onFailed(i, s);
                        LogUtil2.debug("Ant3DTrackModeTask", "Failed to request slam-build");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LogUtil2.debug("Ant3DTrackModeTask", "Finished requesting slam-build ");
                        // Support is asked again after the download, since it may have changed
                        // from 2.
                        if (ant3DView != null && ant3DView.supportSlam() == 1) {
                            long ant3dTag = mParLoadTimeStamp;
                            // Reads the stamp when the download finishes, so a load started while
                            // downloading keeps this task from setting slam.
                            if (taskTag == ant3dTag) {
                                ant3DView.setupTrackMode(new TrackModeSlam());
                            } else {
                                LogUtil2.info("Ant3DTrackModeTask", "set slam unavailable taskTag = " + taskTag + " ant3dTag = " + ant3dTag);
                            }
                        } else {
                            LogUtil2.info("Ant3DTrackModeTask", "set slam unavailable");
                        }
                    }
                });
            }
        }

        /**
         * Slam requires cameraEnable, trackMode "4", camera facing 0, an NV21 preview format and a
         * nonzero slam support; any missing condition returns false.
         */
        final boolean isSlamMode() {
            boolean result = false;

            if (parConfig.cameraEnable && "4".equals(parConfig.trackMode)) {
                if (cameraManager != null && cameraManager.getCameraParameters() != null &&
                        cameraManager.getCameraFacing() == 0) {
                    if (cameraManager.getCameraParameters().getPreviewFormat() != ImageFormat.NV21) {
                        LogUtil2.info("Ant3DTrackModeTask", "isSlamMode not nv21");
                        result = false;
                    } else if (slamSupport != 0 || ant3DView.supportSlam() != 0) {
                        result = true;
                    }
                } else {
                    LogUtil2.info("Ant3DTrackModeTask", "isSlamMode no right camera");
                    result = false;
                }
            } else {
                result = false;
                LogUtil2.debug("Ant3DTrackModeTask", "isSlamMode no config");
            }

            return result;
        }
    }

}
