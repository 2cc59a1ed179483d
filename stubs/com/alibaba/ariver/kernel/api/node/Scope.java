// Stand-in for the mini-program container kernel (host, not rebuilt): what an extension can be bound to (a node type).
package com.alibaba.ariver.kernel.api.node;

public interface Scope {
}
