// Stand-in for the mini-program container kernel (host, not rebuilt): the container's view factory service.
package com.alibaba.ariver.app.api.ui;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVViewFactory extends Proxiable {
}
