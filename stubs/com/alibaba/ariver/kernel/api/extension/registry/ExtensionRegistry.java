// Stand-in for the mini-program container kernel (host, not rebuilt): an app's registered extensions: their classes, scope node types and JS API names.
package com.alibaba.ariver.kernel.api.extension.registry;

import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtensionRegistry {
    private final List<Entry> mEntries = new CopyOnWriteArrayList<>();

    /** One registered extension class; actions are the JS API names it serves. */
    public static class Entry {
        public final Class<?> extensionClass;
        public final Class<? extends Node> scope;
        public final Collection<String> actions;

        Entry(Class<?> extensionClass, Class<? extends Node> scope, Collection<String> actions) {
            this.extensionClass = extensionClass;
            this.scope = scope;
            this.actions = actions;
        }
    }

    /** Registers an extension; its JS API names are read from its @ActionFilter methods (a scope that is no node type binds it to the App). */
    @SuppressWarnings("unchecked")
    public void register(Class<?> extensionClass, Class<? extends com.alibaba.ariver.kernel.api.node.Scope> scope) {
        register(extensionClass, scope == null || Node.class.isAssignableFrom(scope) ? (Class<? extends Node>) scope
                : com.alibaba.ariver.app.api.App.class, actionsOf(extensionClass));
    }

    public void register(Class<?> extensionClass, Class<? extends Node> scope, Collection<String> actions) {
        for (Entry entry : mEntries) {
            if (entry.extensionClass == extensionClass) {
                entry.actions.addAll(actions);
                return;
            }
        }
        mEntries.add(new Entry(extensionClass, scope, new CopyOnWriteArrayList<>(actions)));
    }

    public void register(ExtensionMetaInfo metaInfo) {
        try {
            register(Class.forName(metaInfo.extensionClass), metaInfo.scope);
        } catch (ClassNotFoundException e) {
            RVLogger.w("ExtensionRegistry", "extension not in the build: " + metaInfo.extensionClass);
        }
    }

    /** The entry whose extension serves the JS API of this name, or null. */
    public Entry findAction(String action) {
        for (Entry entry : mEntries) {
            if (entry.actions.contains(action)) {
                return entry;
            }
        }
        return null;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public static String actionName(Method method) {
        ActionFilter filter = method.getAnnotation(ActionFilter.class);
        if (filter == null) {
            return null;
        }
        return filter.value().isEmpty() ? method.getName() : filter.value();
    }

    private static List<String> actionsOf(Class<?> extensionClass) {
        List<String> actions = new ArrayList<>();
        for (Method method : extensionClass.getMethods()) {
            String name = actionName(method);
            if (name != null) {
                actions.add(name);
            }
        }
        return actions;
    }
}
