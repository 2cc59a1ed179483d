// Stand-in for the mini-program container kernel (host, not rebuilt): the default event tracker, which logs each event.
package com.alibaba.ariver.kernel.api.track;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class LogEventTracker implements EventTracker {
    private static Event log(final String key, Object detail) {
        RVLogger.d("EventTracker", key + " " + detail);
        return new Event() {
            @Override
            public String getKey() {
                return key;
            }
        };
    }

    public Event stub(Node node, String key) { return log(key, "stub"); }

    public Event stub(Node node, String key, long startTime) { return log(key, startTime); }

    public Event cost(Node node, String key, long costTime) { return log(key, costTime); }

    public Event error(Node node, String key, String msg) { return log(key, msg); }

    public Event whiteScreen(Node node, String code, String message, Map<String, Object> params) { return log(code, message); }

    public Event whiteScreen(Node node, String code, String message, String messageDetail, Map<String, Object> params) { return log(code, message); }

    public Event whiteScreen(String appId, String message, Map<String, Object> params) { return log(appId, message); }

    public Event interceptLoad(Node node, String url, Map<String, Object> params) { return log(url, params); }

    public void event(Node node, Event event) { log(event.getKey(), "event"); }

    public void addAttr(Node node, String appId, String className) { log(appId, className); }

    public void logPageAbnormal(Node node) { log("pageAbnormal", node); }
}
