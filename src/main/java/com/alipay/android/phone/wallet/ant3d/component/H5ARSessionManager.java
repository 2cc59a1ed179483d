/*
 * Owns at most one camera-backed AR session behind a lazily created singleton, and offers
 * synchronized calls to create, pause, resume, track, hit-test, detect on and remove it. The
 * expected order is createSession with a mode, then startTracking with a JSON parameter that opens
 * the camera and starts that mode's tracker plus general detection, then stopTracking or
 * removeSession. The instance registers itself as the session, tracking and detecting listener,
 * and passes each frame and event to native methods. The mode lives in a static field, so it
 * survives releaseInstance.
 */
package com.alipay.android.phone.wallet.ant3d.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.alice.NativeLibraryLoader;
import com.alipay.android.phone.util.AppContextHolder;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.slam.ConfigManager;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DConfig;
import com.alipay.android.phone.xreal.core.XCameraConfig;
import com.alipay.android.phone.xreal.core.XCameraDeviceParam;
import com.alipay.android.phone.xreal.core.XDetectingConfig;
import com.alipay.android.phone.xreal.core.XDetector;
import com.alipay.android.phone.xreal.core.XFrame;
import com.alipay.android.phone.xreal.core.XGeneralDetectingConfig;
import com.alipay.android.phone.xreal.core.XGeneralDetector;
import com.alipay.android.phone.xreal.core.XHitTestResult;
import com.alipay.android.phone.xreal.core.XISessionUpdateListener;
import com.alipay.android.phone.xreal.core.XMarkerTrackingConfig;
import com.alipay.android.phone.xreal.core.XOrientationTrackingConfig;
import com.alipay.android.phone.xreal.core.XSession;
import com.alipay.android.phone.xreal.core.XSessionWithCamera;
import com.alipay.android.phone.xreal.core.XTracker;
import com.alipay.android.phone.xreal.core.XTrackingConfig;
import com.alipay.android.phone.xreal.core.XWorldTrackingConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;

import java.util.ArrayList;

/**
 * AR Session Manager
 */
@SuppressWarnings("unused")
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class H5ARSessionManager implements XDetectingConfig.XDetectingEventListener, XISessionUpdateListener, XTrackingConfig.XTrackingEventListener {
    /**
     * Mode names checked by sessionSupports and startTracking; any other string fails the support
     * check and makes startTracking return false.
     */
    private static final String MODE_CAMERA = "camera";
    private static final String MODE_MARKER = "markerTracking";
    private static final String MODE_ORIENTATION = "orientationTracking";
    private static final String MODE_WORLD = "worldTracking";
    /**
     * Keys read from the startTracking JSON; through fastjson's getIntValue and getBooleanValue, a
     * missing integer key reads as 0 and a missing boolean key reads as false.
     */
    private static final String PARAM_KEY_CAMERA_FACING = "cameraFacing";
    private static final String PARAM_KEY_DISABLE_FRAME = "disableFrame";
    private static final String PARAM_KEY_MARKERS = "markers";
    private static final String PARAM_KEY_NEED_DEGRADE = "needDegrade";
    private static final String PARAM_KEY_VIEWPORT_HEIGHT = "vh";
    private static final String PARAM_KEY_VIEWPORT_WIDTH = "vw";
    private static final String PARAM_KEY_VIRTUAL_CAMERA_DISTANCE = "vCameraDistance";
    private static final String TAG = "H5ARSessionManager";

    /**
     * Read and written only inside the class-locked getInstance and releaseInstance.
     */
    private static H5ARSessionManager instance = null;
    /**
     * Static, and never reset by removeSession or releaseInstance, so a fresh instance tracks in
     * the last mode set, or orientation tracking if createSession was never called.
     */
    private static String mSessionMode = MODE_ORIENTATION;

    /**
     * Null when no session exists; each method that uses it then returns false, null or "{}".
     */
    private XSessionWithCamera mCurrentSession = null;
    /**
     * Set only after startTracking finishes every step; it makes repeated startTracking calls
     * return true at once and it gates hitTest.
     */
    private boolean mTrackingStarted = false;

    static {
        // Loads the native library on first use of the class, before the native sessionUpdate and
        // sendTrackingEventToJs can be called.
        NativeLibraryLoader.load();
    }

    private H5ARSessionManager(){
        LogUtil2.debug(TAG, "H5ARSessionManager created");
    }

    /**
     * Get instance
     */
    public static synchronized H5ARSessionManager getInstance(){
        if(instance == null){
            instance = new H5ARSessionManager();
        }
        return instance;
    }

    /**
     * Release instance
     */
    public static synchronized void releaseInstance(){
        if(instance != null){
            // Releases the session and the Falcon engine before dropping the instance, so the next
            // getInstance starts with no session.
            instance.removeSession();
            instance = null;
            LogUtil2.debug(TAG, "H5ARSessionManager releaseInstance");
        }
    }

    /**
     * Check mode support
     */
    public static boolean sessionSupports(String mode){
        // Static, so no session is needed. For world tracking it first makes sure GL info is
        // gathered and hands the GPU renderer to ConfigManager before asking for support. Camera
        // mode has no tracker and is always reported as supported.
        if(MODE_ORIENTATION.equals(mode)){
            return XOrientationTrackingConfig.isSupport();
        }else if(MODE_WORLD.equals(mode)){
            Ant3DConfig.guaranteeGLInfo();
            ConfigManager.getInstance().setGLRenderer(com.alipay.android.phone.config.GpuInfo.renderer);
            return XWorldTrackingConfig.isSupport();
        }else if(MODE_MARKER.equals(mode)){
            return XMarkerTrackingConfig.isSupport();
        }else if(MODE_CAMERA.equals(mode)){
            return true;
        }else{
            LogUtil2.info(TAG, "unsupported mode:" + mode);
            return false;
        }
    }

    /**
     * Create Session
     */
    public synchronized boolean createSession(String type) {
        // Replaces any existing session, releasing it and the Falcon engine first, so only one
        // session exists. It always returns true and does not check the mode; an unknown mode
        // fails later, in startTracking.
        removeSession();
        mCurrentSession = new XSessionWithCamera();
        mCurrentSession.setSessionUpdateListener(this);
        mSessionMode = type;
        FalconARKitRecManager.getInstance().initFalconEngine(AppContextHolder.getContext(), null);
        LogUtil2.error(TAG, "createSession with mode:" + type);
        return true;
    }

    /**
     * Release Session
     */
    public synchronized boolean removeSession(){
        if(mCurrentSession != null){
            mCurrentSession.release();
            mCurrentSession = null;
            // Clears the started flag so that the next session has to run startTracking again. It
            // also releases the Falcon engine that createSession initialised.
            mTrackingStarted = false;
            FalconARKitRecManager.getInstance().releaseFalconEngine();
            LogUtil2.info(TAG, "removeSession");
            return true;
        }else{
            return false;
        }
    }

    /**
     * Pause Session
     */
    public synchronized boolean pauseSession(){
        if(mCurrentSession == null){
            return false;
        }else{
            LogUtil2.info(TAG, "pauseSession");
            // Only the session's own pause is called; the session and mTrackingStarted are kept,
            // so resumeSession continues without restarting tracking.
            mCurrentSession.pause();
            return true;
        }
    }

    /**
     * Resume Session
     */
    public synchronized boolean resumeSession(){
        if(mCurrentSession == null){
            return false;
        }else{
            LogUtil2.info(TAG, "resumeSession");
            mCurrentSession.resume();
            return true;
        }
    }

    /**
     * Start Tracking
     */
    public synchronized boolean startTracking(String param){
        if(mCurrentSession == null){
            return false;
        }
        // A second call while tracking neither reparses parameters nor reopens the camera, even
        // when the new values differ.
        if(mTrackingStarted){
            return true;
        }
        LogUtil2.debug(TAG, "startTracking param:" + param);

        XCameraConfig config = new XCameraConfig();
        JSONObject jo = null;
        int vw;
        int vh;
        boolean disableFrameCallback;
        // Example: the param {"vw":720,"vh":1280,"cameraFacing":1} gives vw 720, vh 1280, facing 1
        // and leaves frame callbacks on. A null or malformed param throws inside this block and
        // returns false before the camera opens, so no cleanup is needed.
        try{
            jo = JSON.parseObject(param);
            vw = jo.getIntValue(PARAM_KEY_VIEWPORT_WIDTH);
            vh = jo.getIntValue(PARAM_KEY_VIEWPORT_HEIGHT);
            config.cameraFacing = jo.getIntValue(PARAM_KEY_CAMERA_FACING);
            disableFrameCallback = jo.getBooleanValue(PARAM_KEY_DISABLE_FRAME);
        }catch (Exception e){
            LogUtil2.info(TAG, "startTracking parse param error", e);
            return false;
        }

        // The frame-callback setting and the camera are set up before any tracker starts. Every
        // failure after this point calls stopTracking, which closes the camera again.
        mCurrentSession.setDisableFrameCallback(disableFrameCallback);
        mCurrentSession.openInnerCamera(config);

        if(mSessionMode.equals(MODE_ORIENTATION)){
            mCurrentSession.startTracking(new XOrientationTrackingConfig());
        }else if(mSessionMode.equals(MODE_WORLD)){
            XWorldTrackingConfig wtc = new XWorldTrackingConfig();
            wtc.viewPortWidth = vw;
            wtc.viewPortHeight = vh;
            try{
                // Without this key, the config keeps its own default distance instead of 0.
                if(jo.containsKey(PARAM_KEY_VIRTUAL_CAMERA_DISTANCE)){
                    wtc.virtualCameraDistance = jo.getIntValue(PARAM_KEY_VIRTUAL_CAMERA_DISTANCE);
                }
                LogUtil2.info(TAG, "worldTrackingConfig," +
                        " vw:" + wtc.viewPortWidth +
                        ", vh:" + wtc.viewPortHeight +
                        ", vc:" + wtc.virtualCameraDistance);
            }catch (Exception e){
                LogUtil2.warn(TAG, "startTracking, parse error with param:" + param);
                stopTracking();
                return false;
            }
            mCurrentSession.startTracking(wtc);
        }else if(mSessionMode.equals(MODE_MARKER)){
            try{
                boolean needDegrade = jo.getBooleanValue(PARAM_KEY_NEED_DEGRADE);
                // Each marker entry is converted from a resource URL to a file path and decoded
                // into a bitmap. A missing markers array throws and takes the failure path below.
                JSONArray jaMarkers = jo.getJSONArray(PARAM_KEY_MARKERS);
                ArrayList<Bitmap> arrMarkers = new ArrayList<Bitmap>();
                for(int i=0; i< jaMarkers.size(); i++){
                    Bitmap image = BitmapFactory.decodeFile(H5ResourceHandlerUtil.apUrlToFilePath(jaMarkers.getString(i)));
                    arrMarkers.add(image);
                }
                XMarkerTrackingConfig mtc = new XMarkerTrackingConfig(arrMarkers, needDegrade);
                // Marker tracking events reach onTrackingEvent only through this listener; the
                // orientation and world configs get no listener here.
                mtc.setTrackingEventListener(this);
                mCurrentSession.startTracking(mtc);
            }catch (Exception e){
                LogUtil2.warn(TAG, "startTracking, parse error with param:" + param);
                stopTracking();
                return false;
            }
        }else if(mSessionMode.equals(MODE_CAMERA)){
            // Camera mode starts no tracker, but it still continues to the general detection
            // below.
            LogUtil2.debug(TAG, "startTracking with camera mode");
        }else{
            LogUtil2.warn(TAG, "startTracking with unsupported mode:" + mSessionMode);
            stopTracking();
            return false;
        }
        try{
            // General detection starts in every accepted mode and uses the same viewport size as
            // world tracking: 0 by 0 if vw and vh were absent.
            XGeneralDetectingConfig esc = new XGeneralDetectingConfig(vw, vh);
            esc.setDetectingEventListener(this);
            mCurrentSession.startDetecting(esc);
            LogUtil2.info(TAG, "XGeneralDetectingConfig" +
                    ", vw:" + vw +
                    ", vh:" + vh);
        }catch (Exception e){
            LogUtil2.info(TAG, "startDetecting, parse error with param:" + param, e);
            stopTracking();
            return false;
        }

        // Set last, so a failed start leaves the flag false and a retry runs every step again.
        mTrackingStarted = true;
        return true;
    }

    /**
     * hit test
     */
    public XHitTestResult hitTest(float screenX, float screenY) {
        // The first check runs without the lock, so the call returns quickly when tracking is off.
        // The check repeats under the lock because another thread may stop tracking or remove the
        // session in between. Either way the result is null.
        if (mCurrentSession == null || !mTrackingStarted) {
            return null;
        } else {
            LogUtil2.debug(TAG, "hitTest:" + screenX + "," + screenY);
            synchronized (this) {
                if (mCurrentSession == null || !mTrackingStarted) {
                    return null;
                }
                return mCurrentSession.hitTest(screenX, screenY);
            }
        }
    }

    /**
     * Stop Tracking
     */
    public synchronized boolean stopTracking(){
        if(mCurrentSession != null){
            LogUtil2.info(TAG, "stopTracking");
            // Trackers and detectors stop before the camera that feeds them. The session itself is
            // kept, so startTracking can run again without a new createSession.
            mCurrentSession.stopAllTracking();
            mCurrentSession.stopAllDetecting();
            mCurrentSession.stopInnerCamera();
            mTrackingStarted = false;
            return true;
        }else{
            return false;
        }
    }

    /**
     * Set PreviewSurface
     */
    public synchronized boolean setPreviewTexture(SurfaceTexture surfaceTexture, SessionCameraCallback cb){
        // SurfaceTexture.isReleased exists only from Android O on, so older versions skip that
        // check and accept the texture. The call also returns false when there is no session or
        // the texture is null.
        if(surfaceTexture != null
                && mCurrentSession != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    || !surfaceTexture.isReleased())
                ){
            mCurrentSession.setExternalCameraPreviewTexture(surfaceTexture, cb);
            return true;
        }else {
            return false;
        }
    }

    /**
     * onFrameUpdated
     */
    @Override
    public void onFrameUpdated(XSession session, XFrame frame) {
        // Called by the session with each frame, outside this object's lock, and passes the frame
        // straight to native code.
        sessionUpdate(frame);
    }

    /**
     * onError
     */
    @Override
    public void onError(String description) {
        LogUtil2.error(TAG, description);
    }

    /**
     * onTrackingEvent
     */
    @Override
    public void onTrackingEvent(XTracker tracker, String type, String info) {
        // Tracking and detecting events both go to the same native sender, which gets only the
        // type and info strings.
        sendTrackingEventToJs(type, info);
    }

    /**
     * onDetectingEvent
     */
    @Override
    public void onDetectingEvent(XDetector detector, String type, String info) {
        sendTrackingEventToJs(type, info);
    }

    /**
     * Camera Callback
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface SessionCameraCallback {
        void onCameraParam(XCameraDeviceParam param);
    }

    /**
     * send sessionUpdate Native
     */
    private static native void sessionUpdate(XFrame xFrame);

    /**
     * send DetectedEvent Native
     */
    private static native void sendTrackingEventToJs(String type, String info);

    // Detector Support

    /**
     * Config Detecting Method
     */
    public synchronized boolean configDetecting(String params, String sceneId) {
        // Static detector call that needs no session; it always returns true.
        XGeneralDetector.configDetecting(params,sceneId);
        return true;
    }

    /**
     * Get Detecting Status Method
     */
    public synchronized String getDetectingStatus(String sceneId, String className) {
        return XGeneralDetector.getDetectingStatus(sceneId,className);
    }

    /**
     * Start Detecting Method
     */
    public synchronized boolean startDetecting(String sceneId, String className) {
        if (mCurrentSession == null) {
            return false;
        }
        // Returns false when there is no session or when the session has no general detector.
        XGeneralDetector generalDetector = (XGeneralDetector)mCurrentSession.getDector(XDetectingConfig.XDETECT_TYPE_GENERAL);
        boolean started = false;
        if(generalDetector != null){
            generalDetector.startDetecting(sceneId,className);
            started = true;
        }
        return started;
    }

    /**
     * Stop Detecting Method
     */
    public synchronized boolean stopDetecting(String sceneId, String className) {
        if (mCurrentSession == null) {
            return false;
        }
        XGeneralDetector generalDetector = (XGeneralDetector)mCurrentSession.getDector(XDetectingConfig.XDETECT_TYPE_GENERAL);
        boolean  stopped = false;
        if(generalDetector != null){
            generalDetector.stopDetecting(sceneId,className);
            stopped = true;
        }
        return stopped;
    }

    /**
     * Get Detecting Score Method
     */
    public synchronized double getDetectingScore(String sceneId, String result) {
        // Static call, so the score does not depend on the current session.
        return XGeneralDetector.getDetectingScore(sceneId,result);
    }

    /**
     * Get Detecting Result Method
     */
    public synchronized String getDetectingResult(String sceneId, String className) {
        if (mCurrentSession == null) {
            return "{}";
        }
        XGeneralDetector generalDetector = (XGeneralDetector)mCurrentSession.getDector(XDetectingConfig.XDETECT_TYPE_GENERAL);
        // "{}" is returned both with no session and with no general detector, so callers always
        // get a JSON object string for those two cases.
        String detectingResult = "{}";
        if(generalDetector != null){
            detectingResult =  generalDetector.getDetectingResult(sceneId,className);
        }
        return detectingResult;
    }
}
