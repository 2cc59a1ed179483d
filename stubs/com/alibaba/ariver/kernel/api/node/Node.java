// Stand-in for the mini-program container kernel (host, not rebuilt): a node of the container tree (App, Page).
package com.alibaba.ariver.kernel.api.node;

public interface Node extends Scope {
    Node getParentNode();

    /** This node or the nearest parent of the type, or null. */
    @SuppressWarnings("unchecked")
    default <T> T bubbleFindNode(Class<T> type) {
        for (Node node = this; node != null; node = node.getParentNode()) {
            if (type.isInstance(node)) {
                return (T) node;
            }
        }
        return null;
    }
}
