/*
 * Sets the map logo center on the AMap UiSettings object that an IUiSettings wraps, passing x and
 * y through unchanged.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.alipay;

import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedUiSettingsInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.UiSettings;

/**
 * Description: map sdk 的UiSettings接口的alipay限定版本实现
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LimitedUiSettingsInvoker implements ILimitedUiSettingsInvoker {
    @Override
    public void setLogoCenter(IUiSettings uiSettings, int x, int y) {
        // The instanceof check skips a null wrapper, a null SDK node and nodes from other map
        // SDKs. In those cases the call is silently ignored.
        if (uiSettings != null && uiSettings.getSDKNode() instanceof UiSettings) {
            ((UiSettings)uiSettings.getSDKNode()).setLogoCenter(x, y);
        }
    }
}
