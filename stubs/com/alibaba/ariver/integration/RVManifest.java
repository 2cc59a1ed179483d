// Stand-in for the mini-program container kernel (host, not rebuilt): what a container build registers: service proxies, JS API extensions and point extensions.
package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;

import java.util.List;
import java.util.Map;

public interface RVManifest {
    List<IProxyManifest> getProxies();

    List<BridgeExtensionManifest> getBridgeExtensions();

    List<ExtensionMetaInfo> getExtensions();

    /** Embed views by tag name. */
    Map<String, EmbedViewMetaInfo> getEmbedViews();

    interface IProxyManifest {
        Class<?> getProxyClass();

        RVProxy.LazyGetter<?> getGetter();
    }

    class LazyProxyManifest implements IProxyManifest {
        private final Class<?> mProxyClass;
        private final RVProxy.LazyGetter<?> mGetter;
        private InstanceType mInstanceType;

        public <T> LazyProxyManifest(Class<T> proxyClass, RVProxy.LazyGetter<? extends T> getter) {
            mProxyClass = proxyClass;
            mGetter = getter;
        }

        /** A proxy made from a class named by string (its bundle name is not used here). */
        public LazyProxyManifest(Class<?> proxyClass, String bundleName, final String className) {
            mProxyClass = proxyClass;
            mGetter = new RVProxy.LazyGetter<Object>() {
                @Override
                public Object get() {
                    try {
                        return Class.forName(className).getDeclaredConstructor().newInstance();
                    } catch (Exception e) {
                        return null;
                    }
                }
            };
        }

        /** Only for container instances of this type (the stand-in runs none, so such entries are skipped). */
        public LazyProxyManifest instanceType(InstanceType instanceType) {
            mInstanceType = instanceType;
            return this;
        }

        public InstanceType getInstanceType() {
            return mInstanceType;
        }

        @Override
        public Class<?> getProxyClass() {
            return mProxyClass;
        }

        @Override
        public RVProxy.LazyGetter<?> getGetter() {
            return mGetter;
        }
    }

    /** A JS API extension named by class, the actions it serves and its scope node type (App if none). */
    class BridgeExtensionManifest {
        public final String bundleName;
        public final String extensionClass;
        public final List<String> actions;
        public final Class<? extends Node> scope;
        private InstanceType mInstanceType;

        private BridgeExtensionManifest(String bundleName, String extensionClass, List<String> actions, Class<? extends Node> scope) {
            this.bundleName = bundleName;
            this.extensionClass = extensionClass;
            this.actions = actions;
            this.scope = scope;
        }

        public static BridgeExtensionManifest makeRaw(String bundleName, String extensionClass, List<String> actions) {
            return makeRaw(bundleName, extensionClass, actions, null);
        }

        public static BridgeExtensionManifest makeRaw(String bundleName, String extensionClass, List<String> actions, Class<? extends Node> scope) {
            return new BridgeExtensionManifest(bundleName, extensionClass, actions, scope);
        }

        /** Only for container instances of this type (the stand-in runs none, so such entries are skipped). */
        public BridgeExtensionManifest instanceType(InstanceType instanceType) {
            mInstanceType = instanceType;
            return this;
        }

        public InstanceType getInstanceType() {
            return mInstanceType;
        }
    }
}
