/*
 * Supplies resource environment settings: a fixed config variable and one signing public key. The
 * key is fetched lazily from PackageSignKeyProxy, cached, and returned for both the new and the
 * legacy key queries.
 */
package com.mpaas.mriver.integration.resource;

import android.support.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceEnviromentProxy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.proxy.PackageSignKeyProxy;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
Product = ":com-mpaas-mriver-mriver")
public class ResourceEnvironmentProxyImpl implements RVResourceEnviromentProxy {
    private String signKey = null;

    @Override
    public String getConfigVariable() {
        return "ELMC";
    }

    private @Nullable String getSignKey() {
        // Only a non-null key stays cached. A null result is fetched again on the next call.
        if (signKey == null) {
            signKey = RVProxy.get(PackageSignKeyProxy.class).getSignKey();
        }
        return signKey;
    }

    @Override
    public @Nullable String getNewSignPublicKey() {
        return getSignKey();
    }

    @Override
    public @Nullable String getLegacySignPublicKey() {
        return getSignKey();
    }
}
