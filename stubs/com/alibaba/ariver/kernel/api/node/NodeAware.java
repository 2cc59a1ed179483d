// Stand-in for the mini-program container kernel (host, not rebuilt): an extension the host hands its node (of getNodeType()).
package com.alibaba.ariver.kernel.api.node;

import java.lang.ref.WeakReference;

public interface NodeAware<T extends Node> {
    void setNode(WeakReference<T> node);

    Class<T> getNodeType();
}
