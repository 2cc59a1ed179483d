/*
 * Applies options to a given IMapsInitializer from outside it, such as attaching an exception
 * logger and switching cached map data updates off or on. Instances come from
 * ILimitedMapSDKFactory.
 */
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ILimitedMapsInitializerInvoker {

    void setExceptionLogger(IMapsInitializer mapsInitializer, IMapsInitializer.IExceptionLogger exceptionLogger);

    void disableCachedMapDataUpdate(IMapsInitializer mapsInitializer, boolean disable);

}
