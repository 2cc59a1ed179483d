/*
 * Supplies the limited invokers for UI settings and for maps initialization. Each is created
 * lazily on its first request and the same instance is returned afterwards. The two getters are
 * independent of each other.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.alipay;

import android.support.annotation.Keep;

import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedUiSettingsInvoker;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description: map sdk 工厂接口的alipay限定版本实现
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
@Keep
public class LimitedMapSDKFactory implements ILimitedMapSDKFactory {
    private ILimitedUiSettingsInvoker mLimitedUiSettingsInvoker;
    private ILimitedMapsInitializerInvoker mLimitedMapsInitializerInvoker;

    @Override
    public ILimitedUiSettingsInvoker getUiSettingsInvoker() {
        // The instance is created on the first call and cached in the field, so every later call
        // shares it. This invoker keeps no fields of its own.
        if (mLimitedUiSettingsInvoker == null) {
            mLimitedUiSettingsInvoker = new LimitedUiSettingsInvoker();
        }
        return mLimitedUiSettingsInvoker;
    }

    @Override
    public ILimitedMapsInitializerInvoker getMapsInitializerInvoker() {
        // This uses the same lazy pattern. This invoker acts on the SDK's static MapsInitializer,
        // so one instance serves all callers.
        if (mLimitedMapsInitializerInvoker == null) {
            mLimitedMapsInitializerInvoker = new LimitedMapsInitializerInvoker();
        }
        return mLimitedMapsInitializerInvoker;
    }
}
