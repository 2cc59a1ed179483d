// Stand-in for the mini-program container kernel (host, not rebuilt): the V8 worker's host service.
package com.alibaba.ariver.v8worker;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface V8Proxy extends Proxiable {
}
