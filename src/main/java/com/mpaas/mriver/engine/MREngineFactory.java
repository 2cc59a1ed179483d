/*
 * Engine factory that reports the web engine type for every app id and builds an MREngineImpl for
 * the given node and app id, logging how long construction took. The requested engine type is only
 * logged and does not change which engine is built.
 */
package com.mpaas.mriver.engine;

import android.os.SystemClock;

import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverengine")
public class MREngineFactory implements EngineFactory {

    private static final String TAG = "MrAriverEngine:MREngineFactory";

    @Override
    public String getEngineType(String appId) {
        RVLogger.d(TAG, "getEngineType: " + appId);
        return EngineType.WEB.name();
    }

    @Override
    public RVEngine createEngine(String engineType, Node node, String appId) {
        // elapsedRealtime is monotonic, so the logged cost stays correct even if the wall clock
        // changes.
        long startTime = SystemClock.elapsedRealtime();
        RVLogger.d(TAG, "begin createEngine: " + engineType + " appId: " + appId);
        RVEngine rvEngine = new MREngineImpl(appId, node);
        RVLogger.d(TAG, "end createEngine: " + engineType + " appId: " + appId + " cost: " + (SystemClock.elapsedRealtime() - startTime));
        return rvEngine;
    }
}
