// Stand-in for the mini-program container kernel (host, not rebuilt): the default monitor: logs each event and keeps the last 100.
package com.alibaba.ariver.app.api.monitor;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LogMonitor implements RVMonitor {
    private final LinkedList<Map<String, String>> mEvents = new LinkedList<>();

    @Override
    public synchronized void event(String eventId, String bizType, int priority, Map<String, String> params) {
        Map<String, String> event = new HashMap<>(params == null ? new HashMap<String, String>() : params);
        event.put("eventId", eventId);
        event.put("bizType", bizType);
        event.put("priority", String.valueOf(priority));
        mEvents.add(event);
        if (mEvents.size() > 100) {
            mEvents.removeFirst();
        }
        RVLogger.d("RVMonitor", event.toString());
    }

    public synchronized List<Map<String, String>> getEvents() {
        return new ArrayList<>(mEvents);
    }

    @Override
    public void markSpmExpose(Object context, String seedId, Map<String, String> params) {
        event(seedId, "spmExpose", 0, params);
    }

    @Override
    public void markSpmBehavor(String seedId, Map<String, String> params) {
        event(seedId, "spmBehavor", 0, params);
    }
}
