// Stand-in for the mini-program container kernel (host, not rebuilt): the performance tracker service.
package com.alibaba.ariver.app.api.monitor;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVPerformanceTracker extends Proxiable {
}
