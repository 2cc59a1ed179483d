/*
 * Proxiable factory, defaulting to the class named in @DefaultImpl, that creates
 * ICustomMapStyleOptions and supplies an IAMapInvokerV7. The options it creates are the type that
 * invoker's setCustomMapStyle takes.
 */
package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

@DefaultImpl("com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKFactoryV7")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IAMap3DSDKFactoryV7 extends Proxiable {

    ICustomMapStyleOptions newCustomMapStyleOptions();

    IAMapInvokerV7 getMapInvoker();

}
