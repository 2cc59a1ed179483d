/*
 * Collects two timing pairs for one map, the map load (start, loaded) and the batch marker data
 * (start, ready), and reports them together once both have arrived, in either order. After a
 * report all four values reset to -1 for the next round. The static helpers pass map type, preload
 * flag and creation time directly to the shared performance logger.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.MapProxyPool;
import com.alibaba.ariver.commonability.map.api.log.RVMapLitePerfLogger;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationHandler;

/**
 * 性能日志控制 需要区分原生和h5的地图性能日志
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PerformLogController extends H5MapController {
    /**
     * -1 means not yet recorded; readiness is tested with > 0, so a zero timestamp also counts as
     * missing.
     */
    private long mMapStart = -1;
    private long mMapLoaded = -1;
    private long mDataStart = -1;
    private long mDataReady = -1;


    public PerformLogController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * 清除性能日志记录
     */
    public void clear() {
        mMapStart = -1;
        mMapLoaded = -1;

        mDataStart = -1;
        mDataReady = -1;
    }

    /**
     * 打印地图加载性能日志
     */
    public void logMap(boolean isMapSdk, long mapStart, long mapLoaded) {
        mMapStart = mapStart;
        mMapLoaded = mapLoaded;
        // If the data timings are already present the report goes out now; otherwise logData sends
        // it later.
        if (mDataReady > 0) {
            logPerformance(isMapSdk);
        }
    }

    /**
     * 打印批量上点数据性能日志
     */
    public void logData(boolean isMapSdk, long dataStart, long dataReady) {
        mDataStart = dataStart;
        mDataReady = dataReady;
        // For example, after logMap, a call logData(sdk, 100, 250) finds mMapLoaded > 0 and
        // reports both pairs.
        if (mMapLoaded > 0) {
            logPerformance(isMapSdk);
        }
    }

    private void logPerformance(boolean isMapSdk) {
        RVMapLitePerfLogger log = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
        // Reporting is skipped when no logger is registered or the logger is a dynamic proxy.
        if (log != null && !(log instanceof InvocationHandler)) {// 跳过动态代理实现
            // The first argument is the inverse of isMapSdk.
            log.logMapPerf(!isMapSdk, mMapStart, mMapLoaded, mDataStart, mDataReady);
        }

        // Clears even when the logger was skipped, so stale timings never pair with a later round.
        clear();
    }

    /**
     * 设置标记当前地图类型
     */
    public static void setMapTypeUsed(String mapType) {
        RVMapLitePerfLogger log = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
        if (log != null && !(log instanceof InvocationHandler)) {// 跳过动态代理实现
            log.setMapTypeUsed(mapType);
        }
    }

    /**
     * 标记是否地图已经预加载
     */
    public static void setIsMapPreload(boolean isPreload) {
        RVMapLitePerfLogger log = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
        if (log != null && !(log instanceof InvocationHandler)) {// 跳过动态代理实现
            // The boolean is passed on as the string "1" or "0".
            log.setIsMapPreload(isPreload ? "1" : "0");
        }
    }

    /**
     * 设置地图初次创建耗时
     */
    public static void setMapCreateTime(long time) {
        RVMapLitePerfLogger log = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
        if (log != null && !(log instanceof InvocationHandler)) {// 跳过动态代理实现
            log.setMapCreateTime(time);
        }
    }
}
