package com.mpaas.mriver.base.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The public key app packages are verified with (MriverResource.enableVerify sets it).
 */
public interface PackageSignKeyProxy extends Proxiable {
    String getSignKey();
}
