// Stand-in for the mini-program container kernel (host, not rebuilt): the monitor that takes reported events (the default logs and keeps the last ones).
package com.alibaba.ariver.app.api.monitor;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

@DefaultImpl("com.alibaba.ariver.app.api.monitor.LogMonitor")
public interface RVMonitor extends Proxiable {
    void event(String eventId, String bizType, int priority, Map<String, String> params);

    /** An SPM exposure of a page part. */
    void markSpmExpose(Object context, String seedId, Map<String, String> params);

    /** An SPM behaviour (a click) on a page part. */
    void markSpmBehavor(String seedId, Map<String, String> params);
}
