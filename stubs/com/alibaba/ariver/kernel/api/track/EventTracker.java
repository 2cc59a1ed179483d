// Stand-in for the mini-program container kernel (host, not rebuilt): the event tracker (the default only logs).
package com.alibaba.ariver.kernel.api.track;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

@DefaultImpl("com.alibaba.ariver.kernel.api.track.LogEventTracker")
public interface EventTracker extends Proxiable {
    Event stub(Node node, String key);

    Event stub(Node node, String key, long startTime);

    Event cost(Node node, String key, long costTime);

    Event error(Node node, String key, String msg);

    Event whiteScreen(Node node, String code, String message, Map<String, Object> params);

    Event whiteScreen(Node node, String code, String message, String messageDetail, Map<String, Object> params);

    Event whiteScreen(String appId, String message, Map<String, Object> params);

    Event interceptLoad(Node node, String url, Map<String, Object> params);

    void event(Node node, Event event);

    void addAttr(Node node, String appId, String className);

    void logPageAbnormal(Node node);
}
