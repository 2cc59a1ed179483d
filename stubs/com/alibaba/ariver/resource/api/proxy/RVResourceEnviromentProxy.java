// Stand-in for the mini-program container kernel (host, not rebuilt): the resource environment (signature keys).
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVResourceEnviromentProxy extends Proxiable {
    String getConfigVariable();

    String getNewSignPublicKey();

    String getLegacySignPublicKey();
}
