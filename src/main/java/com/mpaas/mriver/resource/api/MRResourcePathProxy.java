package com.mpaas.mriver.resource.api;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Where the container keeps its app packages (MriverManifest binds ResourcePathProxyImpl).
 */
public interface MRResourcePathProxy extends Proxiable {
}
