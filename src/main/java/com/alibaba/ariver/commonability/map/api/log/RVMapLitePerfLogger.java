package com.alibaba.ariver.commonability.map.api.log;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Timing and success of one map display are reported together in a single logMapPerf call. The
 * total cost is passed separately rather than summed here.
 */
@DefaultImpl("com.alibaba.ariver.commonability.map.api.log.RVMapLitePerfLoggerImpl")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface RVMapLitePerfLogger extends Proxiable {

    /**
     * 统计地图的耗时情况和是否成功
     *
     * @param isSuccess      地图是否显示成功
     * @param creatSDKCost   地图SDK创建耗时
     * @param createMapCost  创建map对象的耗时
     * @param renderMapCost  map渲染的耗时
     * @param createAllCost  总耗时
     */
    void logMapPerf(boolean isSuccess, long creatSDKCost, final long createMapCost, long renderMapCost, long createAllCost);

    /**
     * 设置创建地图所用的时间
     * @param createMapTime 类型：毫秒
     */
    void setMapCreateTime(long createMapTime);

    /**
     * 设置是否预加载地图的标识
     * @param isPreload 预加载标识
     */
    void setIsMapPreload(String isPreload);

    /**
     * Records the map type in use as a String, in the same way setIsMapPreload records its flag.
     */
    void setMapTypeUsed(String mapType);
}
