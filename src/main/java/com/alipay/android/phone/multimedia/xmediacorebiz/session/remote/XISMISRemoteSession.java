/*
 * Runs a remote speech-recognition session on top of the ISMIS manager. prepare starts the manager
 * with ismisListener. process then feeds it short[] audio or "interrupt"/"eos" signals. Results
 * arrive asynchronously in onASRResult, which updates the shared fields result, isFinalResult and
 * mErrorCode and forwards an XISMISResult to the callback most recently passed to process. When
 * the rollback switch is on, stopping blocks the caller for up to 5000 ms on a ConditionVariable
 * that a final result opens; if none arrives, the last partial text is sent as final. teardown
 * stops recognition if no "eos" or "interrupt" signal was ever processed.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.remote;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XString;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XISMISResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XRemoteSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.ismis.ISMISManager;

import java.util.HashMap;
import java.util.Map;

/**
 * remote asr session
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XISMISRemoteSession extends XRemoteSession {
    /**
     * Set from the listener's isFinal flag: 1 means final, 0 means partial.
     */
    private int isFinalResult;
    /**
     * Last text delivered with error code 0. Error results leave it unchanged.
     */
    private String result;
    private String signal;
    private Map<String, Object> resultOptions;
    private XSession.ResultCallback resultCallback;
    private boolean rollbackEnabled =  false;
    private String speechId;

    /**
     * Starts closed and is opened only by reportTracking. Nothing closes it again, so once opened,
     * later waits return immediately.
     */
    private ConditionVariable finalResultLock = new ConditionVariable();

    public XISMISRemoteSession(XSessionConfig sessionConfig) {
        super(sessionConfig);
    }

    /**
     * check availability
     * 
     * @param config
     * @param callback
     */
    public static void checkAvailable(final XSessionConfig config, final XSession.Callback callback){
    	final String TAG = XISMISRemoteSession.class.getSimpleName();
    	// With no config or extras, code 1 is reported without asking the manager.
    	if (null == config || null == config.extras) {
            XLog.e(TAG, "isSupportedAsync, invalid params");

            if (null != callback) {
                callback.onSessionSupported(config, 1);
            }

            return;
        }

        String bizName = null;
        // Absent keys stay null. Present values are cast to String.
        if (config.extras.containsKey("bizName")) {
            bizName = (String) config.extras.get("bizName");
        }

        String subBiz = null;
        if (config.extras.containsKey("subBiz")) {
            subBiz = (String) config.extras.get("subBiz");
        }

        String uid = null;
        if (config.extras.containsKey("uid")) {
            uid = (String) config.extras.get("uid");
        }

        // Only onInitResult matters here; its code is passed unchanged to onSessionSupported.
        ISMISManager.getInstance().isAvailable(bizName, subBiz, uid, new ISMISManager.ISMISListener() {
            @Override
            public void onInitResult(int code) {
                XLog.i(TAG, "onInitResult:" + code);
                if (null != callback) {
                    callback.onSessionSupported(config, code);
                }
            }

            @Override
            public void onStartResult(int code, String id) {

            }

            @Override
            public void onIntensityOfSound(int intensity) {

            }

            @Override
            public void onASRResult(String id, String asrResult, int code, int isFinal) {

            }

            @Override
            public void onRecordingStop() {

            }

            @Override
            public void onRecordingStart() {

            }
        });

    }

    /**
     * reads the rollback switch from the "ismis" biz config
     * @return true if rollback is 1, false otherwise or on parse failure
     */
    private boolean measureInit() {
        boolean disabled = false;
        try {
            JSONObject jsonObject = JSONObject.parseObject(
                    XConfigManager.getInstance().getBizConfig("ismis"));
            int rollback = 0;
            if (jsonObject != null && jsonObject.containsKey("rollback")) {
                rollback = jsonObject.getIntValue("rollback");
            }
            // Example: {"rollback":1} gives true; {"rollback":0} or a missing key gives false; a
            // parse exception also gives false.
            disabled = rollback != 1;
        } catch (Throwable t){
            XLog.e(mXSessionConfig, logTag, "parse rollback failed", t);
            disabled = true;
        }

        return !disabled;
    }

    /**
     * prepare the session with params
     *
     */
    @Override
    protected final boolean prepare() {
    	// Reads from the session options. Missing keys leave null, or 0 for bizType, whose value
    	// must be an Integer.
    	String uid = null;
        if (options.containsKey("uid")) {
            uid = (String) options.get("uid");
        }

        String bizName = null;
        if (options.containsKey("bizName")) {
            bizName = (String) options.get("bizName");
        }

        String subBiz = null;
        if (options.containsKey("subBiz")) {
            subBiz = (String) options.get("subBiz");
        }

        int bizType = 0;
        if (options.containsKey("bizType")) {
            bizType = (Integer) options.get("bizType");
        }

        String extraInfo = null;
        if (options.containsKey("extraInfo")) {
            extraInfo = (String) options.get("extraInfo");
        }

        ISMISManager.ISMISParams ismisParams = new ISMISManager.ISMISParams();
        ismisParams.uid = uid;
        ismisParams.bizName = bizName;
        ismisParams.subBiz = subBiz;
        ismisParams.bizType = bizType;
        ismisParams.extraInfo = extraInfo;
        ismisParams.audioFormat = 0;
        ismisParams.sourceType = 2;

        // Results and the speech id for this run come back through ismisListener.
        ISMISManager.getInstance().start(ismisParams, ismisListener, null);
        // The switch decides how "eos" and teardown stop recognition.
        rollbackEnabled = measureInit();
        XLog.i(mXSessionConfig, logTag, "rollback:" + rollbackEnabled);

        // Always reports success; a failure to start shows up later through onStartResult's code.
        return true;
    }

    @Override
    protected final void process(Object data, Map<String, Object> options, XSession.ResultCallback callback) {
        // Stored so asynchronous results can reach them. Each call replaces the previous options
        // and callback.
        resultOptions = options;
        this.resultCallback = callback;

        if (data instanceof short[]){
            short[] shortData16 = (short[]) data;
            XLog.i(mXSessionConfig, logTag, "receive data length:" + shortData16.length);

            // Audio length is passed as a number of 16-bit samples.
            ISMISManager.getInstance().offerAudioData(shortData16, shortData16.length);
        } else if (data instanceof XString) {
            XString xString = (XString) data;
            if (!xString.isValid(XString.SIGNAL)) {
                XLog.e(logTag, "invalid signal");
                // On any rejected input, the error code is set to 1 and the callback gets a null
                // result with the caller's options.
                mErrorCode = 1;
                if (null != resultCallback) {
                    resultCallback.onResult(null, options);
                }
                return;
            }

            signal = xString.getContent();
            XLog.i(mXSessionConfig, logTag, "receive signal:" + signal);
            if (signal.equals("interrupt")) {
                // Cancels by the id saved in onStartResult. The id is still null if the start
                // result has not arrived yet.
                ISMISManager.getInstance().cancel(speechId);
            } else if (signal.equals("eos")) {
                // With rollback on, the calling thread blocks in releaseTimed until the final
                // result arrives or the wait times out. Otherwise the manager's timed stop handles
                // the end.
                if (rollbackEnabled){
                    ISMISManager.getInstance().stop();
                    releaseTimed();
                } else {
                    ISMISManager.getInstance().stop(5000);
                }
            } else {
                XLog.e(mXSessionConfig, logTag, "unknown signal:" + signal);
                mErrorCode = 1;
                if (null != resultCallback) {
                    resultCallback.onResult(null, options);
                }
            }
        } else {
            XLog.e(mXSessionConfig, logTag, "unknown support data format");
            mErrorCode = 1;
            if (null != resultCallback) {
                resultCallback.onResult(null, options);
            }
        }
    }

    @Override
    protected final void teardown() {
        // Stops only when neither "eos" nor "interrupt" was processed, for example after audio
        // alone, so an ended session is not stopped twice.
        if (TextUtils.isEmpty(signal)
            || (!signal.equals("eos") && !signal
                .equals("interrupt"))) {

            if (rollbackEnabled){
                // if not ended, stop asr
                ISMISManager.getInstance().stop();
                releaseTimed();
            } else {
                // if not ended, stop asr
                ISMISManager.getInstance().stop(5000);
            }
        }
    }

    private void releaseTimed() {
        XLog.i(mXSessionConfig, logTag, "wait for final result:5000");
        // rollback, wait for final result
        finalResultLock.block(5000L);
        // Still 0 means no final result arrived in time. Example: the last partial was "hello", so
        // "hello" is sent as the final result with code 0.
        if (isFinalResult == 0){
            XLog.i(logTag, "timeout, return fake final result");
            // timed out, return the last result as final
            mErrorCode = 0;
            isFinalResult = 1;

            XISMISResult xResult = new XISMISResult();
            xResult.setResult(result);
            xResult.setIsFinalResult(isFinalResult);

            if (null == resultOptions) {
                resultOptions = new HashMap<String, Object>();
            }
            resultOptions.put("isFinalResult", isFinalResult);

            if (null != resultCallback) {
                resultCallback.onResult(xResult, resultOptions);
            }
            // Cleared so a late final from the manager is not delivered to this callback a second
            // time.
            resultCallback = null;
        }
    }

    private ISMISManager.ISMISListener ismisListener = new ISMISManager.ISMISListener() {
        @Override
		public void onInitResult(int code) {
        }

        @Override
		public void onStartResult(int code, String id) {
            XLog.i(mXSessionConfig, logTag, "onStartResult id:" + id + " code:" + code);
            // Kept for cancel on "interrupt". The init code is forwarded to the session callback.
            speechId = id;

            // notify result
            if (null != mCallback) {
                mCallback.onSessionInited(code);
            }
        }

        @Override
		public void onRecordingStart() {

        }

        @Override
		public void onRecordingStop() {

        }

        @Override
		public void onIntensityOfSound(int intensity) {

        }

        @Override
		public void onASRResult(String id, String result, int code, int isFinal) {
            XLog.i(mXSessionConfig, logTag, "onASRResult, id:" + id + " code:" + code + " result:" + result + " isFinalResult:" + isFinal);
            // A non-zero code forces a final result and keeps the earlier text. Example: a partial
            // "hel" with code 0, then code 5, yields "hel" with isFinalResult 1.
            mErrorCode = code;
            isFinalResult = isFinal;
            if (mErrorCode == 0) {
                XISMISRemoteSession.this.result = result;
            } else {
                // error, force final result
                isFinalResult = 1;
            }

            XISMISResult xResult = new XISMISResult();
            xResult.setResult(XISMISRemoteSession.this.result);
            xResult.setIsFinalResult(isFinalResult);

            if (null == resultOptions) {
                resultOptions = new HashMap<String, Object>();
            }
            // The same options map from process is updated in place with the final flag.
            resultOptions.put("isFinalResult", isFinalResult);

            // Wakes a waiting releaseTimed before the callback runs, only when rollback is on and
            // the result is final.
            if (rollbackEnabled && isFinalResult == 1) {
                reportTracking();
            }
            if (null != resultCallback) {
                resultCallback.onResult(xResult, resultOptions);
            }
        }
    };

    private void reportTracking() {
        XLog.i(mXSessionConfig, logTag, "receive final result");
        // Opening lets any current or future wait in releaseTimed pass.
        finalResultLock.open();
    }
}
