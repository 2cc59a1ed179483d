// Stand-in for the mini-program container kernel (host, not rebuilt): a node of the container tree (App, Page).
package com.alibaba.ariver.kernel.api.node;

public interface Node {
    Node getParentNode();
}
