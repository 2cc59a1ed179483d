package com.alibaba.ariver.commonability.map.api.sdk.google;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * google sdk factory
 */
@DefaultImpl("com.alibaba.ariver.commonability.map.sdk.impl.google.GoogleSDKFactory")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IGoogleSDKFactory extends IMapSDKFactory, Proxiable {
}
