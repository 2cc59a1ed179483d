/*
 * Base type of every media session, together with the static factory and support checks that pick
 * a concrete session from a config. create and isSupported first read the channel from the config
 * extras. On channel 0 they derive a default cloud config key from the mode, resolve the generic
 * mode 260 through chooseMode, and switch on the result; channel 1 switches on the raw mode.
 * Unsupported configs, and sessions reporting from XRemoteSession, go through tracking, which
 * sends one analytics event named after the resolved mode. Each instance holds its config, error
 * code and message, one callback and a position handler for subclasses.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XPositionHandler;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XARScanClassifyLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XBlinkDetectLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XCarDamageDetectLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XClassifyLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XCommonCVLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XCommonNNLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XDetectLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XFaceTrackLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XHandGestureDetectLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XHandGestureScoreLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XHandKPDetectLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XHumanPoseDetectLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XHumanPoseScoreLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XMouthDetectLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XOCRLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XPredictLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XSTALocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XSmileDetectLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.XTrafficVoiceLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.remote.XISMISRemoteSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.remote.XOCRRemoteSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.remote.XSpeechRecognizeRemoteSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XStatistics;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.report.XMediaLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public abstract class XSession {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_AUTO= 1;
    public static final int MODE_ONESHOT=2;

    protected final XSessionConfig mXSessionConfig;
    protected XStatistics mXStatistics;
    /**
     * Holds at most one callback: addCallback replaces any earlier one and removeCallback clears
     * it.
     */
    protected Callback mCallback;
    protected XPositionHandler mXPositionHandler;
    protected String mErrorMessage;
    /**
     * Zero means no error. XRemoteSession substitutes ERROR_INTERNAL when it must fail while this
     * is still zero.
     */
    protected int mErrorCode=0;

    protected XSession(XSessionConfig sessionConfig) {
        mXSessionConfig = sessionConfig;
        mXStatistics=new XStatistics();
    }

    // Default cloud config key for each session mode.
    private static Map<Integer,String> MODEL_CLOUD_KEY_MAP = new HashMap<Integer,String>() {
        {
            // Read only through getModelCloudKey. Modes 257 and 1025 share one key, and modes not
            // listed, such as 260, get no default key, which leaves chooseMode to rely on what the
            // caller put in extras.
            this.put(1284, "xNN_BankCard");
            this.put(516, "xNN_ContentSecurity_TinyAPP_Video_OCRDetect");
            this.put(772, "xNN_Idcard_Front_OCR");
            this.put(1028, "xNN_Idcard_Back_OCR");
            this.put(1540, "xNN_Tinyapp_Plate");
            this.put(1796, "xNN_Tinyapp_Vin");
            this.put(2564, "xNN_DriverLicense_Front");
            this.put(2820, "xNN_DriverLicense_Back");
            this.put(3588, "xNN_Vehicle_Front");
            this.put(3844, "xNN_Vehicle_Back");
            this.put(3076, "xNN_Passport");
            this.put(4356, "xNN_Gas_Meters");
            this.put(769, "xNN_SmileDetect");
            this.put(1793, "xNN_BlinkDetect");
            this.put(2049, "xNN_MouthDetect");
            this.put(9, "xNN_FaceTrack");
            this.put(257, "xNN_TinyApp_Pose");
            this.put(1025, "xNN_TinyApp_Pose");
            this.put(513, "xNN_GestureDetect");
            this.put(1537, "xNN_HandKPDetect");
            this.put(262, "XMEDIA_TRAFFICVOICE_CONFIG");
            this.put(258, "xNN_ARScan_Classify");
        }
    };

    /**
     * Returns null when the channel is neither 0 nor 1, or when the mode has no matching case. On
     * channel 0 the passed config may be changed, because a default modelCloudKey is written into
     * its extras.
     */
    public static XSession create(final XSessionConfig config) {
        // channel 0: local sessions, channel 1: remote sessions
        int channel = 0;
        // A channel value must be stored as an Integer, otherwise the cast below throws. Without
        // it the channel stays 0.
        if(config.extras!=null) {
            if (config.extras.containsKey("channel"))
                channel = (Integer) config.extras.get("channel");
        }
        XSession xs = null;
        if(channel==0) {
            String modelCloudKey = getModelCloudKey(config);
            // An explicit modelCloudKey in extras is never overwritten. For example, mode 1284
            // with null extras gets a new extras map holding "xNN_BankCard".
            if (!TextUtils.isEmpty(modelCloudKey)
                    && (config.extras == null || !config.extras.containsKey("modelCloudKey"))) {
                if (config.extras == null) {
                    config.extras = new HashMap<>();
                }
                config.extras.put("modelCloudKey", modelCloudKey);
            }
            // chooseMode changes only mode 260. A 260 config whose MODELTYPE is GeneralOCR builds
            // XOCRLocalSession through case 4. An unrecognized MODELTYPE keeps 260, which matches
            // no case and leaves xs null.
            int mode = chooseMode(config);
            switch (mode) {
                case 1:
                    xs = new XDetectLocalSession(config);
                    break;
                case 2:
                    xs = new XClassifyLocalSession(config);
                    break;
                case 3:
                    xs = new XPredictLocalSession(config);
                    break;
                case 4:
                    xs = new XOCRLocalSession(config);
                    break;
                case 5:
                    xs = new XCarDamageDetectLocalSession(config);
                    break;
                case 6:
                    // Mode 6 yields the speech recognition remote session even on channel 0.
                    xs = new XSpeechRecognizeRemoteSession(config);
                    break;
                case 7:
                    xs = new XCommonNNLocalSession(config);
                    break;
                case 8:
                    xs = new XSTALocalSession(config);
                    break;
                case 9:
                    xs = new XFaceTrackLocalSession(config);
                    break;
                case 10:
                    xs = new XCommonCVLocalSession(config);
                    break;
                case 257:
                    xs = new XHumanPoseDetectLocalSession(config);
                    break;
                case 258:
                    xs = new XARScanClassifyLocalSession(config);
                    break;
                case 262:
                    xs = new XTrafficVoiceLocalSession(config);
                    break;
                case 513:
                    xs = new XHandGestureDetectLocalSession(config);
                    break;
                // All these modes build the same OCR local session; they differ only in the
                // default modelCloudKey written into extras above.
                case 516:
                case 772:
                case 1028:
                case 1284:
                case 1540:
                case 1796:
                case 2564:
                case 2820:
                case 3076:
                case 3588:
                case 3844:
                case 4356:
                    xs = new XOCRLocalSession(config);
                    break;
                case 769:
                    xs = new XSmileDetectLocalSession(config);
                    break;
                case 1025:
                    xs = new XHumanPoseScoreLocalSession(config);
                    break;
                case 1281:
                    xs = new XHandGestureScoreLocalSession(config);
                    break;
                case 1537:
                    xs = new XHandKPDetectLocalSession(config);
                    break;
                case 1793:
                    xs = new XBlinkDetectLocalSession(config);
                    break;
                case 2049:
                    xs = new XMouthDetectLocalSession(config);
                    break;
            }
        }
        else if(channel==1) {
            // Channel 1 switches on config.mode directly: no default key is added and mode 260 is
            // not resolved.
            switch(config.mode) {
                case 6:
                    xs= new XSpeechRecognizeRemoteSession(config);
                    break;
                case 518:
                    xs= new XISMISRemoteSession(config);
                    break;
                case 772:
                case 1028:
                case 1284:
                case 1540:
                case 1796:
                case 2052:
                case 2308:
                case 2564:
                case 2820:
                case 3076:
                case 3332:
                case 3588:
                case 3844:
                case 4100:
                    xs= new XOCRRemoteSession(config);
                    break;
            }
        }
        return xs;
    }

    /**
     * Unlike create, this never writes into config.extras. On channel 0 or 1, any false result
     * also sends a tracking event with state 2.
     */
    public static boolean isSupported(final XSessionConfig config) {
        int channel = 0;
        if(config.extras!=null) {
            if (config.extras.containsKey("channel"))
                channel = (Integer) config.extras.get("channel");
        }
        int mode = config.mode;
        boolean isSupported = false;

        if(channel==0) {
            String modelCloudKey=getModelCloudKey(config);
            if (!TextUtils.isEmpty(modelCloudKey)) {
                // A mode with a known key still fails when XConfigManager holds no value for it.
                // This returns before chooseMode runs and reports state 2 at once.
                if(TextUtils.isEmpty(XConfigManager.getInstance().getConfig(modelCloudKey))) {
                    XLog.e(config,XSession.class.getSimpleName(),"fetch modelCloudKey:"+modelCloudKey+" failed");
                    tracking(config,2,0,null);
                    return false;
                }
            }
            // Mode 260 with neither a modelCloudKey nor an algoConfig stays 260. It has no case
            // below, so the result is false.
            mode = chooseMode(config);
            switch (mode) {
                case 1:
                    isSupported = XDetectLocalSession.isSupported6();
                    break;
                case 2:
                    isSupported = XClassifyLocalSession.isSupported2();
                    break;
                case 3:
                    isSupported = XPredictLocalSession.isPredictSupported(config);
                    break;
                case 4:
                    isSupported = XOCRLocalSession.isOcrSupported();
                    break;
                case 5:
                    isSupported = XCarDamageDetectLocalSession.isSupportedByWay(config);
                    break;
                case 7:
                    isSupported = XCommonNNLocalSession.isSupported5();
                    break;
                case 8:
                    // Modes 8, 1025 and 1281 are treated as supported without any check.
                    isSupported = true;
                    break;
                case 9:
                    isSupported = XFaceTrackLocalSession.isSupported7();
                    break;
                case 10:
                    isSupported = XCommonCVLocalSession.isSupported4();
                    break;
                case 257:
                    isSupported = XHumanPoseDetectLocalSession.checkSupported();
                    break;
                case 258:
                    isSupported = XARScanClassifyLocalSession.isAvailable(config);
                    break;
                case 262:
                    isSupported = XTrafficVoiceLocalSession.isVoiceDetectSupported();
                    break;
                case 513:
                    isSupported = XHandGestureDetectLocalSession.isSupported8();
                    break;
                case 516:
                case 772:
                case 1028:
                case 1284:
                case 1540:
                case 1796:
                case 2564:
                case 2820:
                case 3076:
                case 3588:
                case 3844:
                case 4356:
                    isSupported = XOCRLocalSession.isOcrSupported();
                    break;
                case 769:
                    isSupported = XSmileDetectLocalSession.isSmileDetectSupported(config);
                    break;
                case 1025:
                    isSupported = true;
                    break;
                case 1281:
                    isSupported = true;
                    break;
                case 1537:
                    isSupported = XHandKPDetectLocalSession.isSupported9();
                    break;
                case 1793:
                    isSupported = XBlinkDetectLocalSession.isSupported3(config);
                    break;
                case 2049:
                    isSupported = XMouthDetectLocalSession.checkSupported(config);
                    break;
            }
        }
        else if(channel==1) {
            // Every mode that create builds on channel 1 is reported as supported here, with no
            // device or config check.
            switch(mode) {
                case 6:
                    isSupported= true;
                    break;
                case 518:
                    isSupported= true;
                    break;
                case 772:
                case 1028:
                case 1284:
                case 1540:
                case 1796:
                case 2052:
                case 2308:
                case 2564:
                case 2820:
                case 3076:
                case 3332:
                case 3588:
                case 3844:
                case 4100:
                    isSupported= true;
                    break;
            }
        }

        XLog.i(config,XSession.class.getSimpleName(),"isSupported:"+isSupported);
        // A channel other than 0 or 1 always gives false. Channel 2 skips the tracking event; any
        // other channel still sends it.
        if(!isSupported&&channel!=2) tracking(config,2,0,null);

        return isSupported;
    }

    /**
     * Ignores the channel and answers through cb. Only a resolved mode of 518 is checked by
     * XISMISRemoteSession; every other mode immediately gets onSessionSupported with error code 2.
     */
    public static void isSupportedAsync(XSessionConfig config, Callback cb) {
        int mode = chooseMode(config);
        switch (mode) {

            case 518:
                XISMISRemoteSession.checkAvailable(config,cb);
                break;
            default:
                // With a null cb, nothing is reported for these modes.
                if(cb!=null) cb.onSessionSupported(config, 2);
                break;
        }
    }

    public void setPositionHandler(XPositionHandler positionHandler) {
        mXPositionHandler = positionHandler;
    }

    public abstract void init(final Map<String, Object> Options);

    public abstract XResult run(final Object data, final Map<String, Object> Options);

    public abstract void runAsync(final Object data, final Map<String, Object> Options, final ResultCallback callback);

    public abstract void release();

    public void addCallback(Callback callback) {
        mCallback = callback;
    }

    public void removeCallback() {
        mCallback = null;
    }

    public void onAppInBackground() {
    }

    public int errorCode() {
        return mErrorCode;
    }

    public String errorMessage() {
        return mErrorMessage;
    }

    // Mode 260 is resolved to a concrete mode from the MODELTYPE of the cloud or algo config.
    private static int chooseMode(final XSessionConfig config) {
        String TAG=XSession.class.getSimpleName();

        int mode = config.mode;
        if (config.mode == 260) {
            String modelType;
            // An explicit modelCloudKey takes precedence over algoConfig. Its MODELTYPE comes from
            // getModelCloudKeyElementValue, which yields "" on any failure, so such a failure logs
            // an unknown MODELTYPE and keeps mode 260.
            if (config.extras != null && config.extras.containsKey("modelCloudKey")) {
                String modelCloudKey = (String) config.extras.get("modelCloudKey");
                modelType = getModelCloudKeyElementValue(modelCloudKey,"MODELTYPE");
                if (modelType.equals("GeneralOCR"))
                    mode = 4;
                else if (modelType.equals("ImageClassify"))
                    mode = 2;
                else
                    XLog.e(config,TAG,"unkonwn MODELTYPE:"+modelType);
            } else if (config.extras != null && config.extras.containsKey("algoConfig")) {
                Object algoConfig = config.extras.get("algoConfig");
                modelType = "";
                // algoConfig may be a JSON string or a Map. Any other type, or a missing
                // MODELTYPE, leaves modelType as "" and the mode at 260.
                if (algoConfig instanceof String) {
                    JSONObject algoConfigJson = JSONObject.parseObject((String) algoConfig);
                    if (algoConfigJson != null && algoConfigJson.containsKey("MODELTYPE"))
                        modelType = algoConfigJson.getString("MODELTYPE");
                } else if (algoConfig instanceof Map) {
                    if (((Map) algoConfig).containsKey("MODELTYPE"))
                        modelType = (String) ((Map) algoConfig).get("MODELTYPE");
                } else {
                    XLog.e(config,TAG,"unsupported algoConfig format");
                }
                // Only two MODELTYPE values are recognized: GeneralOCR resolves to 4 and
                // ImageClassify to 2.
                if (modelType.equals("GeneralOCR"))
                    mode = 4;
                else if (modelType.equals("ImageClassify"))
                    mode = 2;
                else
                    XLog.e(config,TAG,"unkonwn MODELTYPE:"+modelType);
            } else {
                XLog.e(config,TAG,"no modelCloudKey or algoConfig set");
            }
        }
        XLog.i(config,TAG,"choose mode:" + mode);

        return mode;
    }

    /**
     * Returns the modelCloudKey from extras when one is present, otherwise the default for
     * config.mode from MODEL_CLOUD_KEY_MAP, otherwise "". For example, mode 9 without extras gives
     * "xNN_FaceTrack", and mode 260 gives "".
     */
    protected static String getModelCloudKey(XSessionConfig config){
        String modelCloudKey="";
        if(config.extras != null && config.extras.containsKey("modelCloudKey")) {
            modelCloudKey=(String) config.extras.get("modelCloudKey");
        }
        else {
            for(Integer mode:MODEL_CLOUD_KEY_MAP.keySet()){
                if(mode==config.mode) modelCloudKey=MODEL_CLOUD_KEY_MAP.get(mode);
            }
        }
        return modelCloudKey;
    }

    /**
     * Fetches the cloud config stored under modelCloudKey, parses it as JSON and returns the
     * string under elementKey. An empty key, a missing config, a missing element or any throwable
     * during parsing is logged and returns "".
     */
    protected static String getModelCloudKeyElementValue(String modelCloudKey,String elementKey){
        String TAG=XSession.class.getSimpleName();
        String ElementValue = "";
        if(TextUtils.isEmpty(modelCloudKey)) XLog.e(TAG,"modelCloudKey is empty");
        else {
            String xnnCloudValue =  XConfigManager.getInstance().getConfig(modelCloudKey);
            if (TextUtils.isEmpty(xnnCloudValue)) XLog.e(TAG,"fetch modelCloudKey:" + modelCloudKey + " failed");
            else {
                try {
                    JSONObject xnnCloudJson = JSONObject.parseObject(xnnCloudValue);
                    if (!xnnCloudJson.containsKey(elementKey))
                        XLog.e(TAG,"no "+elementKey+" set");
                    else
                        ElementValue = xnnCloudJson.getString(elementKey);
                }catch(Throwable throwable){
                    XLog.e(TAG,"exp:",throwable);
                }
            }
        }
        return ElementValue;
    }

    /**
     * Sends one event per call. isSupported passes state 2 for unsupported configs, and
     * XRemoteSession passes its error code on release.
     */
    public static void tracking(final XSessionConfig config,final int state,final long costTime,final Map<String, String> extraParams){
        int mode = XSession.chooseMode(config);
        String ModelID;
        // An explicit modelId wins. Otherwise the CLOUDID entry of the cloud config is used, or ""
        // when it cannot be read.
        if (!TextUtils.isEmpty(config.modelId)) ModelID = config.modelId;
        else {
            String modelCloudKey= XSession.getModelCloudKey(config);
            ModelID= XSession.getModelCloudKeyElementValue(modelCloudKey,"CLOUDID");
        }
        LinkedHashMap<String, String> tracks =new LinkedHashMap<>();
        tracks.put("param1", String.valueOf(state));
        tracks.put("param2", ModelID);
        tracks.put("param3", String.valueOf(costTime));
        // extraParams are added after the fixed entries. A key named param1, param2 or param3
        // there replaces the fixed value but keeps its original position in the map.
        if(extraParams!=null) tracks.putAll(extraParams);
        // The event name ends with the resolved mode in four lowercase hex digits: mode 4 gives
        // "UC-XM-C0004", and mode 772 gives "UC-XM-C0304".
        XMediaLog.reportEvent(config.appId,String.format("UC-XM-C%04x",mode),tracks);
    }

    public void recordEvent(final String event){
        mXStatistics.record(event);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public interface ResultCallback {
        void onResult(XResult result,Map<String, Object> extraParams);
        void onError(int error, String message);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static abstract class Callback {
        public void onSessionInited(int errorCode) { }
        public void onSessionSupported(XSessionConfig config, int errorCode) { }
    }
}
