// Stand-in for the mini-program container kernel (host, not rebuilt): the Page factory service.
package com.alibaba.ariver.app.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVPageFactory extends Proxiable {
}
