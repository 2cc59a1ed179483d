/*
 * Runs a native Predict model on float input. initInner builds xnn and sampling options and loads
 * the first model path. runInner converts the input with XDataUtils and returns the first output's
 * data as an XPredictResult. releaseInner frees the native predictor, so initInner must succeed
 * before runInner is called.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XPredictResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XDataUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XStatistics;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.algorithm.Predict;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XPredictLocalSession extends XLocalSession {

    /**
     * Created in initInner, released and set to null in releaseInner.
     */
    private Predict predictor;

    public static boolean isPredictSupported(XSessionConfig config) {
        return Predict.isSupported(config.appId);
    }

    public XPredictLocalSession(XSessionConfig config) {
        super(config);
    }

    @Override
    protected boolean initInner() {
        boolean isInitSuccess;

        Predict.Options opts = new Predict.Options();
        opts.xnnConfig = XConfigManager.getInstance().getXnnConfig(mAlgoConfig);
        opts.sampling = XStatistics.inSampling(mSampling) ? 1 : 0;
        predictor = new Predict();
        // Only the first model path is used, so the path list must not be empty. An engine init
        // failure sets error code 4.
        if (!predictor.init(mXSessionConfig.appId, mModelId, mModelPaths.get(0), opts)) {
            mErrorCode = 4;
            isInitSuccess = false;
        } else {
            mErrorCode = 0;
            isInitSuccess = true;
        }
        return isInitSuccess;
    }

    @Override
    protected XResult runInner(Object data, Map<String, Object> options) {
        XResult xResult = null;

        // Input that cannot be turned into a float array sets error code 1 and returns null.
        float[] predictData = XDataUtils.obtainFloatArray(data);
        if (predictData == null) {
            mErrorCode = 1;
        } else {
            List<Predict.Result> results = predictor.run(predictData);
            // A null engine output still counts as success, with a null result. Only the first
            // result's data is kept, so a non-null list must have at least one entry.
            if (results != null) {
                xResult = new XPredictResult();
                ((XPredictResult) xResult).setData(results.get(0).data);
            }
            mErrorCode = 0;
        }
        return xResult;
    }

    @Override
    protected void releaseInner() {
        // The null check makes a repeated release do nothing.
        if (predictor != null) {
            predictor.release();
            predictor = null;
        }
    }
}
