// Stand-in for the mini-program container kernel (host, not rebuilt): the bridge call interceptor service.
package com.alibaba.ariver.engine.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVBridgeInterceptProxy extends Proxiable {
}
