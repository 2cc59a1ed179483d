/*
 * Sends map exposure and click tracking events, keyed by seedId, to the RVMapSpmTracker held in
 * MapSDKProxyPool. If that tracker is missing or is an InvocationHandler, the events go to the
 * pool's RVMonitor instead. The MapLog overloads unpack a MapLog's context, seedId and extras and
 * follow the same path. Each call does nothing for a null context or an empty seedId.
 */
package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationHandler;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapLogger {

    public static final String TAG = "MapLogger";

    /**
     * Business name passed to the tracker with every event; the RVMonitor fallback never receives
     * it.
     */
    private static final String WALLET_BIZ = "WalletFrame";

    public static void expose(final Context context, final String seedId, final Map<String, String> extra) {
        if (null == context || TextUtils.isEmpty(seedId)) {
            return;
        }
        try {
            RVMapSpmTracker mapSpmTracker = MapSDKProxyPool.INSTANCE.mapSpmTracker.get();
            // A null tracker, or one that is itself an InvocationHandler, is skipped in favour of
            // the monitor.
            if (null != mapSpmTracker && !(mapSpmTracker instanceof InvocationHandler)) {
                mapSpmTracker.expose(context, seedId, WALLET_BIZ, extra);
            } else {
                RVMonitor rvMonitor = MapSDKProxyPool.INSTANCE.monitor.get();
                if (null != rvMonitor) {
                    rvMonitor.markSpmExpose(context, seedId, extra);
                }
            }
        } catch (Exception ex) {
            // Exceptions from either sink are logged here and not rethrown to the caller.
            RVLogger.e(TAG, ex);
        }
    }

    public static void click(final Context context, final String seedId, final Map<String, String> extra) {
        if (null == context || TextUtils.isEmpty(seedId)) {
            return;
        }
        try {
            RVMapSpmTracker mapSpmTracker = MapSDKProxyPool.INSTANCE.mapSpmTracker.get();
            if (null != mapSpmTracker && !(mapSpmTracker instanceof InvocationHandler)) {
                mapSpmTracker.click(context, seedId, WALLET_BIZ, extra);
            } else {
                RVMonitor rvMonitor = MapSDKProxyPool.INSTANCE.monitor.get();
                if (null != rvMonitor) {
                    // Unlike the expose fallback, the monitor's click call takes no context.
                    rvMonitor.markSpmBehavor(seedId, extra);
                }
            }
        } catch (Exception ex) {
            RVLogger.e(TAG, ex);
        }
    }

    public static void expose(MapLog mapLog) {
        if (null == mapLog) {
            return;
        }
        // A null context or empty seedId inside mapLog is stopped by the guard in the delegated
        // method.
        expose(mapLog.context, mapLog.seedId, mapLog.extras);
    }

    public static void click(MapLog mapLog) {
        if (null == mapLog) {
            return;
        }
        click(mapLog.context, mapLog.seedId, mapLog.extras);
    }
}
