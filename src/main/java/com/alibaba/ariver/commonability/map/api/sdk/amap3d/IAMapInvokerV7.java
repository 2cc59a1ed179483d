/*
 * Applies ICustomMapStyleOptions to a given IAMap; instances come from
 * IAMap3DSDKFactoryV7.getMapInvoker, which also creates those options.
 */
package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IAMapInvokerV7 {

    void setCustomMapStyle(IAMap aMap, ICustomMapStyleOptions options);

}
