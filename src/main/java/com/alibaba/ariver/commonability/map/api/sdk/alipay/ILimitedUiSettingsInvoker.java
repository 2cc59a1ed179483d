/*
 * Sets the logo's center to x, y on a given IUiSettings; instances come from
 * ILimitedMapSDKFactory.getUiSettingsInvoker.
 */
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ILimitedUiSettingsInvoker {

    void setLogoCenter(IUiSettings uiSettings, int x, int y);

}
