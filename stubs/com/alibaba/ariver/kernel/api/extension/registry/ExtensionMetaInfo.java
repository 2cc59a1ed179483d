// Stand-in for the mini-program container kernel (host, not rebuilt): an extension named by class, with the point interfaces it serves and its scope node type.
package com.alibaba.ariver.kernel.api.extension.registry;

import com.alibaba.ariver.kernel.api.node.Node;

import java.util.List;

public class ExtensionMetaInfo {
    public final String bundleName;
    public final String extensionClass;
    public final List<String> extensionPoints;
    public final Class<? extends Node> scope;

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> extensionPoints) {
        this(bundleName, extensionClass, extensionPoints, null);
    }

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> extensionPoints, Class<? extends Node> scope) {
        this.bundleName = bundleName;
        this.extensionClass = extensionClass;
        this.extensionPoints = extensionPoints;
        this.scope = scope;
    }
}
