package com.alibaba.ariver.commonability.map.api.sdk.web;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * web sdk factory
 */
@DefaultImpl("com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKFactory")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IWebMapSDKFactory extends IMapSDKFactory, Proxiable {
}
