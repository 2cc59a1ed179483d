// Stand-in for the mini-program container kernel (host, not rebuilt): makes and keeps an app's extension instances, one per extension class and scope node.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.extension.registry.ExtensionRegistry;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExtensionManager {
    private static final String TAG = "ExtensionManager";
    private final ExtensionRegistry mRegistry = new ExtensionRegistry();
    private final Map<Node, Map<Class<?>, Object>> mInstances = new IdentityHashMap<>();

    public ExtensionRegistry getExtensionRegistry() {
        return mRegistry;
    }

    /**
     * The instance of the entry's extension on its scope node (the nearest node of the scope type
     * from node up, the root when the entry has no scope); made and initialized on first use.
     * Null when node's chain holds no node of that scope.
     */
    public synchronized Object getExtension(ExtensionRegistry.Entry entry, Node node) {
        Node scopeNode = findNode(node, entry.scope);
        if (scopeNode == null) {
            return null;
        }
        Map<Class<?>, Object> instances = mInstances.get(scopeNode);
        if (instances == null) {
            instances = new LinkedHashMap<>();
            mInstances.put(scopeNode, instances);
        }
        Object extension = instances.get(entry.extensionClass);
        if (extension == null) {
            extension = create(entry.extensionClass, scopeNode);
            if (extension != null) {
                instances.put(entry.extensionClass, extension);
            }
        }
        return extension;
    }

    /** Every registered extension implementing point that is reachable from node. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getExtensions(Class<T> point, Node node) {
        List<T> result = new ArrayList<>();
        for (ExtensionRegistry.Entry entry : mRegistry.getEntries()) {
            if (point.isAssignableFrom(entry.extensionClass)) {
                Object extension = getExtension(entry, node);
                if (extension != null) {
                    result.add((T) extension);
                }
            }
        }
        return result;
    }

    /** Finalizes and drops the extensions bound to node. */
    public void finalizeNode(Node node) {
        Map<Class<?>, Object> instances;
        synchronized (this) {
            instances = mInstances.remove(node);
        }
        if (instances == null) {
            return;
        }
        for (Object extension : instances.values()) {
            if (extension instanceof Extension) {
                ((Extension) extension).onFinalized();
            }
        }
    }

    /** From node up to the root, the first node of type; the root when type is null. */
    public static Node findNode(Node node, Class<?> type) {
        Node current = node;
        while (current != null) {
            if (type == null ? current.getParentNode() == null : type.isInstance(current)) {
                return current;
            }
            current = current.getParentNode();
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object create(Class<?> extensionClass, Node scopeNode) {
        try {
            Object extension = extensionClass.getDeclaredConstructor().newInstance();
            if (extension instanceof NodeAware) {
                NodeAware aware = (NodeAware) extension;
                Node target = findNode(scopeNode, aware.getNodeType());
                aware.setNode(new WeakReference(target));
            }
            if (extension instanceof Extension) {
                ((Extension) extension).onInitialized();
            }
            return extension;
        } catch (Exception e) {
            RVLogger.e(TAG, "create " + extensionClass.getName(), e);
            return null;
        }
    }
}
