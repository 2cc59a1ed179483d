// Stand-in for the mini-program container kernel (host, not rebuilt): the App factory service.
package com.alibaba.ariver.app.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVAppFactory extends Proxiable {
}
