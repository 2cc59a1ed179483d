package com.mpaas.mriver.base.proxy;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * What the host app adds to the container's environment: the user agent its pages get after the
 * container's own (MriverEngine.setUserAgent sets it). By default there is none.
 */
@DefaultImpl("com.mpaas.mriver.base.proxy.ExtEnvironmentProxy$None")
public interface ExtEnvironmentProxy extends Proxiable {
    String getUserAgent();

    class None implements ExtEnvironmentProxy {
        @Override
        public String getUserAgent() {
            return null;
        }
    }
}
