/*
 * Declares one operation taking a maps initializer and a boolean flag; instances come from the
 * MapBox SDK factory's getMapsInitializerInvoker.
 */
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IMapBoxMapsInitializerInvoker {

    void loadWorldVectorMap(IMapsInitializer initializer, boolean enable);
}
