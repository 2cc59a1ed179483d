/*
 * Filters on-device classification results for an AR scan. A static availability check needs a
 * config entry, a memory threshold and classifier support. Each frame must be an XFalconFrame. The
 * parent's classification output is then pruned and relabeled using a table that maps each raw
 * label to an output label and a minimum confidence. prepare() extends or overrides that table
 * from the config's "objectStandard" section before postProcess reads it.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XFalconFrame;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XClassifyResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XRuntime;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * arscan模型检测
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XARScanClassifyLocalSession extends XClassifyLocalSession {
    /**
     * Keys are raw model labels. Each value holds the label reported to callers and the confidence
     * a result must strictly exceed to be kept. Entries from objectStandard replace these by key.
     */
    private Map<String, Pair<String, Float>> labelMapping = new HashMap<String, Pair<String, Float>>() {
        {
            put("hua", new Pair<>("flower", 0.9f));
            put("cars", new Pair<>("car", 0.9f));
            put("ticket", new Pair<>("ticket", 0.9f));
            put("cat", new Pair<>("cat", 0.9f));
            put("dog", new Pair<>("dog", 0.9f));
        }
    };

    public XARScanClassifyLocalSession(XSessionConfig sessionConfig) {
        super(sessionConfig);
    }

    /**
     * Checks run in order and the first failure returns false: missing config, then memory, then
     * classifier support. For example, {"xNN_Mem":200} with 150 available fails; without the key
     * the threshold is 100.
     */
    public static boolean isAvailable(XSessionConfig config) {
        long xNN_Mem = 100;
        String TAG = "XARScanClassifyLocalSession";

        String cloudKey = getModelCloudKey(config);
        String algoConfig = getModelCloudKeyElementValue(cloudKey, "CONFIG");

        if (TextUtils.isEmpty(algoConfig)) {
            XLog.e(config, TAG, "no config set");
            return false;
        }

        try {
            JSONObject root = JSONObject.parseObject(algoConfig);
            if (root.containsKey("xNN_Mem")) {
                xNN_Mem = root.getLong("xNN_Mem");
            }
            long availableMemory = XRuntime.getInstance().getAvailMemory();
            if (availableMemory < xNN_Mem) {
                XLog.e(config, TAG, "low memory:" + availableMemory + " < " + xNN_Mem);
                return false;
            }
        } catch (Throwable e) {
            // Malformed JSON lands here, so an unparsable config counts as unavailable rather than
            // falling back to the default threshold.
            XLog.e(config, TAG, "parse xNN_Mem exp:", e);
            return false;
        }
        return XClassifyLocalSession.isSupported2();
    }

    @Override
    protected void prepare() {
        super.prepare();
        // Entries put into the table before a parse failure stay in it; the session is still
        // marked with error 5.
        if (!loadObjectStandard()) {
            mErrorCode = 5;
        }
    }

    @Override
    protected void preProcess(Object data, Map<String, Object> options) {
        // Because the parent's preProcess is not called, its mode-260 size checks and tasks/queue
        // capture never run for this session.
        if (!(data instanceof com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XFalconFrame)) {
            XLog.e(mXSessionConfig, TAG, "unsupported data format");
            mErrorCode = 1;
        } else {
            mErrorCode = 0;
        }
    }

    @Override
    protected XResult postProcess(XResult xResult) {
        XClassifyResult classifyResult = (XClassifyResult) super.postProcess(xResult);
        if (classifyResult == null || classifyResult.getAlgoResults() == null || classifyResult.getAlgoResults().isEmpty()) {
            return null;
        }

        // 过滤非有效标签
        for (Iterator<XAlgoResult> it = classifyResult.getAlgoResults().iterator(); it.hasNext(); ) {
            XAlgoResult algoResult = it.next();
            // With the defaults, a "cat" at 0.95 is kept as "cat" and a "cat" at exactly 0.9 is
            // removed because the test is strict. An unlisted label such as "bird" passes through
            // unchanged.
            if (algoResult.getLabel().equals("feihua")) {
                it.remove();
            } else {
                for (String key : labelMapping.keySet()) {
                    if (algoResult.getLabel().equals(key)) {
                        if (algoResult.getConf() > labelMapping.get(key).second) {
                            algoResult.setLabel(labelMapping.get(key).first);
                            XLog.i(mXSessionConfig, TAG, "result:" + algoResult.getLabel() + " conf:" + algoResult.getConf());
                        } else {
                            it.remove();
                        }
                        break;
                    }
                }
            }
        }
        // An empty list becomes null, so callers never receive a result with nothing in it.
        if (classifyResult.getAlgoResults().isEmpty()) {
            classifyResult = null;
        }
        return classifyResult;
    }

    private boolean loadObjectStandard() {
        if (TextUtils.isEmpty(mAlgoConfig)) {
            XLog.w(mXSessionConfig, TAG, "no config set, use default value");
            return true;
        }
        // Each objectStandard member must be an object with label and conf. Any parse or lookup
        // error ends loading and returns false.
        try {
            JSONObject root = JSONObject.parseObject(mAlgoConfig);
            if (root.containsKey("objectStandard")) {
                JSONObject objectStandard = root.getJSONObject("objectStandard");
                for (String key : objectStandard.keySet()) {
                    JSONObject algoStandard = objectStandard.getJSONObject(key);
                    String label = algoStandard.getString("label");
                    float conf = algoStandard.getFloat("conf");
                    labelMapping.put(key, new Pair<>(label, conf));
                }
            }
        } catch (Throwable e) {
            XLog.e(mXSessionConfig, TAG, "parse algo config. exp:", e);
            return false;
        }
        return true;
    }
}
