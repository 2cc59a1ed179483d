/*
 * Base class for sessions that run a locally loaded model through subclass hooks. init merges the
 * caller's options with the session config's extras and calls prepare, which takes model files
 * from explicit paths, the ModelManager cache, or a download whose callback finishes setup later.
 * A lifecycle mode read from XConfigManager decides whether initInner runs at init, on first run,
 * or around every run. mErrorCode is the shared state gating each step: 0 means ready, 6 means
 * models are still downloading and 5 means no model was named. Init, run and release times go to
 * tracking and are reset after each release.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session;

import android.support.annotation.CallSuper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.apmmodelmanager.api.ModelManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.XExecutor;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XStatistics;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.api.utils.TimeEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public abstract class XLocalSession extends XSession {
    /**
     * Set to the concrete subclass's simple name in setup and used as the log tag.
     */
    protected String TAG;

    protected String mModelId           = "";
    protected String mMD5               = "";
    protected String mCheckSum          = "";
    protected String mAlgoConfig        = "";
    /**
     * Non-empty means model files are available; prepare fills it, and so does the download
     * callback, which may fire after init has returned.
     */
    protected Vector<String> mModelPaths= new Vector<>();
    /**
     * Rebuilt on each init; extras are added after the caller's options, so for a key present in
     * both the extras value is kept.
     */
    protected Map<String, Object> mInitOptions;

    /**
     * 0 - init when the session is initialized, release on release()
     * 1 - auto lifecycle, init on first run, optionally release when the app goes to background
     * 2 - one shot lifecycle, init and release for each run
     */
    protected int mLifecycleMode = 0;
    /**
     * Read only in auto mode; 1 makes onAppInBackground release the session.
     */
    protected int mReleaseOnBackground = 0;
    /**
     * Copied onto every result by postProcess; taken from the "standard" init option.
     */
    protected int mStandard = 1;

    protected boolean mInited           = false;
    /**
     * Passed to XStatistics.inSampling to decide whether a finished cycle is reported.
     */
    protected float mSampling           = 1.0f;

    /**
     * Together with mTimeEvent, accumulates one cycle's extra fields and timings; doTracking
     * clears or replaces both after each report.
     */
    protected Map<String, String> mExtraEvents = new HashMap<>();
    protected TimeEvent mTimeEvent      = new TimeEvent();

    //*********************
    // generic method
    //*********************
    protected XLocalSession(XSessionConfig xSessionConfig) {
        super(xSessionConfig);
        // setup runs from this constructor, so a subclass override executes before the subclass's
        // own field initializers and must not rely on them.
        setup();
    }

    /**
     * Mode 0 initializes the model here and reports at once, while other modes leave initInner to
     * run. When prepare reports 6 nothing is reported here, because the download callback reports
     * the outcome; any other error is reported immediately.
     */
    @Override
    public void init(Map<String, Object> options) {
        mInitOptions = new HashMap<>();
        if(options != null) {
            mInitOptions.putAll(options);
        }
        if(mXSessionConfig.extras != null) {
            mInitOptions.putAll(mXSessionConfig.extras);
        }
        prepare();
        if(mErrorCode == 0) {
            XLog.i(mXSessionConfig, TAG, "prepare success");
            if(mLifecycleMode == 0)
                mInited = doInit();
            if(mCallback != null) mCallback.onSessionInited(mErrorCode);
        }
        else if(mErrorCode == 6) {
            XLog.i(mXSessionConfig, TAG, "prepare done:models unready, waiting...");
        }
        else {
            XLog.e(mXSessionConfig, TAG, "prepare failed:" + mErrorCode);
            if(mCallback != null) mCallback.onSessionInited(mErrorCode);
        }
    }

    /**
     * Synchronized with release, so a run and a release on one session do not interleave. In modes
     * 1 and 2 the model is initialized lazily here, and null means it is not initialized or the
     * run failed. A one-shot run releases and tracks after every call, even when doInit did not
     * succeed, so releaseInner must cope with a model that was never initialized.
     */
    @Override
    public synchronized XResult run(Object data, Map<String, Object> options) {
        // A one-shot run with its models ready starts afresh, so an error left by the last run does
        // not block this init; it stays set until then, for the last run's response.
        if(2 == mLifecycleMode && !mModelPaths.isEmpty()) mErrorCode = 0;
        if(mLifecycleMode > 0 && !mInited && mErrorCode == 0) {
            mInited = doInit();
        }
        XResult result =  mInited ? doRun(data, options) : null;

        if(2 == mLifecycleMode) {
            doRelease();
            doTracking();
            mInited = false;
        }
        return result;
    }

    @Override
    public synchronized void runAsync(Object data, Map<String, Object> options, ResultCallback callback) {
    }

    /**
     * Removes the download callback registered under generateId(), then releases and reports only
     * if the model is initialized, so a second call does nothing more.
     */
    @Override
    public synchronized void release() {
        ModelManager.getInstance().removeCallback(generateId());
        if(mInited) {
            doRelease();
            doTracking();
            mInited = false;
        }
    }

    /**
     * With a download still pending and no paths, this fails without calling initInner. The result
     * is mErrorCode == 0, not initInner's return value, so initInner must set a nonzero code on
     * failure; returning false with the code still 0 would mark the session initialized.
     */
    private boolean doInit(){
        if(mErrorCode == 6) {
            if(mModelPaths.isEmpty()) {
                XLog.e(mXSessionConfig, TAG, "models not ready");
                return false;
            }
            XLog.i(mXSessionConfig, TAG, "models ready");
        }

        long begin = System.currentTimeMillis();
        if(!initInner()) {
            XLog.e(mXSessionConfig, TAG, "init failed:" + mErrorCode);
        }
        else {
            long cost = System.currentTimeMillis() - begin;
            XLog.i(mXSessionConfig, TAG, "init success cost:" + cost);
            mTimeEvent.setCost("initTime", cost);
        }
        return mErrorCode == 0;
    }

    /**
     * procTime spans both preProcess and runInner; postProcess runs only when both leave
     * mErrorCode at 0, otherwise null is returned.
     */
    private XResult doRun(Object data, Map<String, Object> options){
        XResult result = null;
        long begin = System.currentTimeMillis();
        preProcess(data, options);
        if(mErrorCode != 0) {
            XLog.e(mXSessionConfig, TAG, "pre process failed:" + mErrorCode);
        }
        else {
            XResult innerResult = runInner(data, options);
            if(mErrorCode == 0) {
                long cost = System.currentTimeMillis() - begin;
                mTimeEvent.setCost("procTime", cost);
                XLog.i(mXSessionConfig, TAG, "run success cost:" + cost);
                result = postProcess(innerResult);
            }
            else {
                XLog.e(mXSessionConfig, TAG, "run failed:" + mErrorCode);
            }
        }
        return result;
    }

    /**
     * Records uninitTime whatever releaseInner does.
     */
    private void doRelease(){
        long begin = System.currentTimeMillis();
        releaseInner();
        long cost = System.currentTimeMillis() - begin;
        mTimeEvent.setCost("uninitTime", cost);
        XLog.i(mXSessionConfig, TAG, "release cost:" + cost);
    }

    /**
     * Reports the summed init, process and release times with the statistics' total and discard
     * counts, only for cycles XStatistics.inSampling selects, then resets timings, extra fields
     * and counters whether or not it reported.
     */
    private void doTracking() {
        long cost = mTimeEvent.getCost("initTime") + mTimeEvent.getCost("procTime") + mTimeEvent.getCost("uninitTime");
        mExtraEvents.put("total", mXStatistics.getTotal()+"");
        mExtraEvents.put("discard", mXStatistics.getDiscard()+"");
        if(XStatistics.inSampling(mSampling)) {
            tracking(mXSessionConfig, mErrorCode, cost, mExtraEvents);
        }
        mTimeEvent = new TimeEvent();
        mExtraEvents.clear();
        mXStatistics.reset();
    }

    //*********************
    // for inherit class
    //*********************
    @CallSuper
    protected void setup() {
        // Modes 260 and 516 default "persistent" to 0 and every other mode to 1, and a
        // "persistent" value already in extras is kept; mode 260 with no such key stores 0.
        TAG = this.getClass().getSimpleName();
        if(mXSessionConfig.extras == null)
            mXSessionConfig.extras = new HashMap<>();

        Map<String, Object> tmp = new HashMap<>();
        int persistent = 1;
        switch (mXSessionConfig.mode) {
            case 260:
            case 516:
            {
                persistent = 0;
            }
            break;
        }
        if(!mXSessionConfig.extras.containsKey("persistent")) {
            tmp.put("persistent", persistent);
        }
        mXSessionConfig.extras.putAll(tmp);
    }

    /**
     * The model source is the first that applies: "modelPaths", then the config's modelId and
     * label, then "modelCloudKey", then "modelId" with "md5". An "algoConfig" option can then
     * supply the cloud id and MD5 only where they are still empty, and it always replaces
     * mAlgoConfig with its CONFIG part or the whole value. "sampling" and "standard" are cast
     * directly, so they must be a Float and an Integer.
     */
    @CallSuper
    protected void prepare() {
        parseLifecycleConfig();

        if(mInitOptions.containsKey("sampling")) {
            mSampling = (float)mInitOptions.get("sampling");
        }
        if(mInitOptions.containsKey("standard")) {
            mStandard = (int)mInitOptions.get("standard");
        }
        if(mInitOptions.containsKey("modelPaths")) {
            mModelPaths.addAll(Arrays.asList((String[])mInitOptions.get("modelPaths")));
        } else if (!TextUtils.isEmpty(mXSessionConfig.modelId) && !TextUtils.isEmpty(mXSessionConfig.label)) {
            mModelId = mXSessionConfig.modelId;
            mMD5 = mXSessionConfig.label;
        } else if (mInitOptions.containsKey("modelCloudKey")) {
            String cloudKey = (String)mInitOptions.get("modelCloudKey");
            mModelId    = getModelCloudKeyElementValue(cloudKey, "CLOUDID");
            mMD5        = getModelCloudKeyElementValue(cloudKey, "MD5");
            mCheckSum   = getModelCloudKeyElementValue(cloudKey, "CHECKCRC");
            mAlgoConfig = getModelCloudKeyElementValue(cloudKey, "CONFIG");
        } else if (mInitOptions.containsKey("modelId") && mInitOptions.containsKey("md5")) {
            mModelId = (String)mInitOptions.get("modelId");
            mMD5 = (String)mInitOptions.get("md5");
        }
        if(mInitOptions.containsKey("algoConfig")) {
            Object object = mInitOptions.get("algoConfig");
            if(object instanceof  String) {
                JSONObject jsonObject = JSONObject.parseObject((String) object);
                if(jsonObject.containsKey("CLOUDID") && TextUtils.isEmpty(mModelId)) {
                    mModelId = jsonObject.getString("CLOUDID");
                }
                if(jsonObject.containsKey("MD5") && TextUtils.isEmpty(mMD5)) {
                    mMD5 = jsonObject.getString("MD5");
                }
                if(jsonObject.containsKey("CONFIG")) {
                    mAlgoConfig = jsonObject.getString("CONFIG");
                }
                else {
                    mAlgoConfig = (String)object;
                }
            }
            else if(object instanceof Map) {
                if(((Map) object).containsKey("CLOUDID") && TextUtils.isEmpty(mModelId)) {
                    mModelId = (String) ((Map) object).get("CLOUDID");
                }
                if(((Map) object).containsKey("MD5") && TextUtils.isEmpty(mMD5)) {
                    mMD5 = (String) ((Map) object).get("MD5");
                }
                if(((Map) object).containsKey("CONFIG")) {
                    mAlgoConfig = JSON.toJSONString(((Map) object).get("CONFIG"));
                } else {
                    mAlgoConfig = JSON.toJSONString(object);
                }
            } else {
                XLog.w(mXSessionConfig, TAG, "unknown algoConfig format");
            }
        }


        // Given paths mean ready (0); an id and MD5 are looked up locally and downloaded when
        // missing, leaving 6 until the callback runs; with neither the code is 5.
        if (!mModelPaths.isEmpty()) {
            mErrorCode = 0;
        } else if (!TextUtils.isEmpty(mModelId) && !TextUtils.isEmpty(mMD5)) {
            ModelManager.Options tmp = new ModelManager.Options();
            tmp.checkSum = mCheckSum;
            List<String> paths = ModelManager.getInstance().getLocalModelFile(generateId(), mModelId, mMD5, false, tmp);
            if (paths == null || paths.isEmpty()) {
                XLog.i(mXSessionConfig, TAG, "begin download models id:" + mModelId + " md5:" + mMD5);
                ModelManager.getInstance().addCallback(generateId(), new ModelManager.Callback() {
                    @Override
                    public void onDownloadResult(int code, String detailMsg, List<String> modelFiles) {
                        // On success the files are appended and mode 0 initializes at once, while
                        // modes 1 and 2 wait for the next run. A failed download keeps 6, so later
                        // runs in those modes skip initInner. Either way the session callback gets
                        // the final code.
                        if(code == ModelManager.MMError.ERROR_NONE.getCode()) {
                            XLog.i(mXSessionConfig, TAG, "download models finished:" + modelFiles.toString());
                            mModelPaths.addAll(modelFiles);
                            mErrorCode = 0;
                            if(mLifecycleMode == 0)
                                mInited = doInit();
                            else
                                mErrorCode = 0;
                        }
                        else {
                            XLog.e(mXSessionConfig, TAG, "download models error:" + code);
                            mErrorCode = 6;
                        }
                        if(mCallback != null) mCallback.onSessionInited(mErrorCode);
                    }
                });
                ModelManager.getInstance().downloadModelFile(generateId(), mModelId, mMD5, true, tmp);
                mErrorCode = 6;
            } else {
                mModelPaths.addAll(paths);
                mErrorCode = 0;
            }
        } else {
            XLog.e(mXSessionConfig, TAG, "no modelId or md5 is set");
            mErrorCode = 5;
        }
    }

    /**
     * "auto" gives 1, "one-shot" gives 2, and anything else, including a missing key, gives 0.
     * When the service name is contentSecurity and the cloud key is xNN_NRB_Vision_RiskFilter, the
     * per-model "auto" wins and its "background" of 1 enables release on background; another cloud
     * key falls back to the section's "one-shot".
     */
    private void parseLifecycleConfig() {
        String serviceName = XExecutor.getServiceName(mXSessionConfig.mode);
        String cloudId = getModelCloudKey(mXSessionConfig);
        String lifecycle = XConfigManager.getInstance().getBizConfigValue(serviceName, cloudId, "lifecycle");
        if("auto".equals(lifecycle)) {
            mLifecycleMode = 1;
            String autoConfig = XConfigManager.getInstance().getBizConfigValue(serviceName, cloudId, "auto");
            if(!TextUtils.isEmpty(autoConfig)) {
                JSONObject jsonObject = JSON.parseObject(autoConfig);
                mReleaseOnBackground =  jsonObject.getIntValue("background");
            }
        }
        else if("one-shot".equals(lifecycle)) {
            mLifecycleMode = 2;
        } else {
            mLifecycleMode = 0;
        }
    }

    /**
     * Only clears the error code; an override signals failure by leaving mErrorCode nonzero, which
     * makes doRun skip runInner.
     */
    protected void preProcess(Object data, Map<String, Object> options) {
        mErrorCode = 0;
    }

    /**
     * Each hook reports failure through mErrorCode, which doInit and doRun check after the call.
     */
    protected abstract boolean initInner();
    protected abstract XResult runInner(Object data, Map<String, Object> options);
    protected abstract void releaseInner();

    /**
     * Stamps each non-null result with the session mode and mStandard; overrides must call this.
     */
    @CallSuper
    protected XResult postProcess(XResult result) {
        if(result != null) {
            result.setMode(mXSessionConfig.mode);
            result.setStandard(mStandard);
        }
        return  result;
    }

    /**
     * Acts only in auto mode with background release enabled; release() also drops the download
     * callback, and the next run with the code still 0 initializes again.
     */
    @Override
    public void onAppInBackground() {
        if(1 == mLifecycleMode && 1 == mReleaseOnBackground) {
            XLog.i(mXSessionConfig, TAG, "received onAppInBackground event, auto release now");
            if(mInited) release();
        }
    }

    /**
     * Combines the config's string form with this object's identity hash, so sessions with equal
     * configs still use distinct keys for ModelManager callbacks and requests.
     */
    protected String generateId() {
        return mXSessionConfig.toString()+"_"+System.identityHashCode(this);
    }
}
