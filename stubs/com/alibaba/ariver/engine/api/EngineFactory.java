// Stand-in for the mini-program container kernel (host, not rebuilt): the render engine factory service.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface EngineFactory extends Proxiable {
    String getEngineType(String appId);

    RVEngine createEngine(String engineType, Node node, String appId);
}
