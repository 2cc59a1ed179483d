/*
 * Proxiable factory, with a default implementation class named in @DefaultImpl. It hands out the
 * invokers that set the UI-settings logo position and apply maps-initializer options.
 */
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

@DefaultImpl("com.alibaba.ariver.commonability.map.sdk.impl.alipay.LimitedMapSDKFactory")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ILimitedMapSDKFactory extends Proxiable {

    ILimitedUiSettingsInvoker getUiSettingsInvoker();

    ILimitedMapsInitializerInvoker getMapsInitializerInvoker();

}
