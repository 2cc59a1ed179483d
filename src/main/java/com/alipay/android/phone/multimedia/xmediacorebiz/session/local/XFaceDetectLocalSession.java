/*
 * Runs face detection through FaceDetect and reports labels with confidences. isAvailable gates
 * the session: it needs a cloud-configured algorithm config, enough available memory for the
 * config's xNN_Mem value, and engine support. prepare reads timeInterval from the algorithm
 * config. initInner then passes that interval, the type field and an xNN config to the engine.
 * runInner accepts only XFalconFrame input and turns the engine's results into an XClassifyResult,
 * and releaseInner frees the engine.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XFalconFrame;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XClassifyResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XRuntime;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XDataUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XStatistics;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.algorithm.FaceDetect;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.AlgoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @class XFaceDetectLocalSession
 * @description 人脸检测本地算法session
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XFaceDetectLocalSession extends XLocalSession {

    private FaceDetect faceDetect;
    /**
     * 时间间隔（毫秒）
     */
    private int timeInterval = 100;

    /**
     * This detection type is handed to the engine at init; it is protected so subclasses can set
     * it before then.
     */
    protected int type = 0;

    /**
     * 构造函数
     *
     * @param xSessionConfig 配置项
     */
    public XFaceDetectLocalSession(XSessionConfig xSessionConfig) {
        super(xSessionConfig);
    }

    /**
     * Returns true only when the config is non-empty and parses, available memory is at least the
     * required value, and FaceDetect is supported; a missing config logs and returns false.
     */
    public static boolean isAvailable(XSessionConfig xSessionConfig) {
        String TAG = "XFaceDetectLocalSession";
        String cloudKey = getModelCloudKey(xSessionConfig);
        String algoConfig = getModelCloudKeyElementValue(cloudKey, "CONFIG");
        if (TextUtils.isEmpty(algoConfig)) {
            XLog.e(xSessionConfig, TAG, "no config set");
        } else {
            //检查模型运行所需内存
            long xNNMemValue = 100;
            // The required memory defaults to 100 when the config lacks xNN_Mem. Any exception
            // during parsing or the memory lookup fails the check instead of falling through to
            // the support check.
            try {
                JSONObject json = JSONObject.parseObject(algoConfig);
                if (json.containsKey("xNN_Mem")) {
                    xNNMemValue = json.getLong("xNN_Mem");
                }
                XRuntime.getInstance();
                long availMem = XRuntime.getAvailMemory();
                // For example, xNN_Mem 150 with 120 available fails here, while 150 available
                // passes on to the support check.
                if (availMem < xNNMemValue) {
                    XLog.e(xSessionConfig, TAG, "low memory:" + availMem + " < " + xNNMemValue);
                    return false;
                }
            } catch (Throwable e) {
                XLog.e(xSessionConfig, TAG, "parse xNN_Mem exp:", e);
                return false;
            }

            if (FaceDetect.isSupported()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void prepare() {
        // Base preparation runs first. A failed interval parse only records error code 5 and does
        // not stop preparation, so timeInterval keeps its earlier value.
        super.prepare();

        if (!loadTimeInterval()) {
            mErrorCode = 5;
        }
    }

    @Override
    protected boolean initInner() {
        FaceDetect.Options options = new FaceDetect.Options();
        options.xnnConfig = XConfigManager.getInstance().getXnnConfig(mAlgoConfig);
        options.sampling = XStatistics.inSampling(mSampling) ? 1 : 0;
        // type and timeInterval are copied into the options only here, so changes made after init
        // do not reach the engine.
        options.type = type;
        options.timeInterval = timeInterval;

        faceDetect = new FaceDetect();
        if (!faceDetect.init(mXSessionConfig.appId, mModelId, mModelPaths.get(0), options)) {
            mErrorCode = 4;
            return false;
        } else {
            mErrorCode = 0;
            return true;
        }
    }

    @Override
    protected XResult runInner(Object input, Map<String, Object> options) {
        AFrame aFrame = XDataUtils.obtainAFrame(input);
        // Input must be an XFalconFrame that converts to an AFrame; anything else is rejected
        // before the engine runs.
        if (!(input instanceof XFalconFrame) || aFrame == null) {
            mErrorCode = 1;
            return null;
        }

        // ROI, rotation and mirror are fixed to none, 0 and false, so the per-run options map is
        // never read.
        FaceDetect.Result result = faceDetect.run(aFrame, null, 0, false);
        XClassifyResult xResult = null;
        // Only engine code 0 produces results, and an empty result list still counts as success
        // but returns null. Engine code 1005 becomes error code 3 without logging; every other
        // code becomes 4 and the engine error is logged.
        if (result.errorInfo.mCode == 0) {
            if (!result.algoResults.isEmpty()) {
                xResult = new XClassifyResult();
                List<XAlgoResult> algoResults = new ArrayList<>();
                for (AlgoResult item : result.algoResults) {
                    XAlgoResult algoResult = new XAlgoResult();
                    algoResult.setLabel(item.label);
                    algoResult.setConf(item.conf);
                    algoResults.add(algoResult);
                }
                xResult.setAlgoResults(algoResults);
            }
            mErrorCode = 0;
        } else if (result.errorInfo.mCode == 1005) {
            mErrorCode = 3;
        } else {
            mErrorCode = 4;
            XLog.e(mXSessionConfig, TAG, "run error:" + result.errorInfo.toString());
        }
        return xResult;
    }

    @Override
    protected void releaseInner() {
        if (faceDetect != null) {
            faceDetect.release();
            faceDetect = null;
        }
    }


    /**
     * Reads timeInterval as seconds and stores milliseconds with truncation: 0.25 becomes 250 and
     * 0.0015 becomes 1. An empty config or a missing key leaves the value unchanged and returns
     * true; only a parse exception returns false.
     */
    private boolean loadTimeInterval() {
        if (TextUtils.isEmpty(mAlgoConfig)) {
            XLog.w(mXSessionConfig, TAG, "no config set, use default value");
        } else {
            try {
                JSONObject json = JSONObject.parseObject(mAlgoConfig);
                if (json.containsKey("timeInterval")) {
                    float timeIntervalTime = json.getFloatValue("timeInterval");
                    timeInterval = (int) (timeIntervalTime * 1000);
                }
            } catch (Throwable e) {
                XLog.e(mXSessionConfig, TAG, "parse algo config exp:", e);
                return false;
            }
        }
        return true;
    }
}
