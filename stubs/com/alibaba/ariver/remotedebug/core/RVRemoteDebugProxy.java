// Stand-in for the mini-program container kernel (host, not rebuilt): the remote debug service.
package com.alibaba.ariver.remotedebug.core;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVRemoteDebugProxy extends Proxiable {
}
