package com.alibaba.ariver.commonability.map.api.bundle;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * map bundle 服务
 */
@DefaultImpl("com.alibaba.ariver.commonability.map.api.bundle.RVMapBundleServiceImpl")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface RVMapBundleService extends Proxiable {

    /**
     * 通知运行时需要使用地图bundle
     */
    void requireMapBundle();

}
