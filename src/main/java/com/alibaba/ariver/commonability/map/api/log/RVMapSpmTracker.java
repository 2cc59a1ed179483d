package com.alibaba.ariver.commonability.map.api.log;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * SPM埋点记录
 */
@DefaultImpl("com.alibaba.ariver.commonability.map.api.log.RVMapSpmTrackerImpl")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface RVMapSpmTracker extends Proxiable {

    /**
     * MapLogger calls only click and expose on this tracker. It always passes "WalletFrame" as
     * trackBiz and an Android Context as the context argument.
     */
    int runningBit();

    /**
     * 点击埋点
     * @param context    上下文
     * @param seedId     种子ID
     * @param trackBiz   统计的业务
     * @param extMap     参数
     */
    void click(final Object context, final String seedId, final String trackBiz, final Map<String, String> extMap);

    /**
     * 曝光埋点
     * @param context    上下文
     * @param seedId     种子ID
     * @param trackBiz   统计的业务
     * @param extMap     参数
     */
    void expose(final Object context, final String seedId, final String trackBiz, final Map<String, String> extMap);
}
