// Stand-in for the mini-program container kernel (host, not rebuilt): the container's setup: its context, and the
// manifest its apps load (a build's manifest class, named by the build; the base manifest until one is set).
package com.alibaba.ariver.integration;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVInitializer {
    private static volatile RVManifest sManifest;

    public static void init(Context context) {
        if (ProcessUtils.getContext() == null) {
            ProcessUtils.setAppContext(context);
        }
    }

    /** Loads the build's manifest by class name; its service proxies are set at once. False if it is not in the program. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized boolean setManifest(String manifestClass) {
        RVManifest manifest;
        try {
            manifest = (RVManifest) Class.forName(manifestClass).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            RVLogger.w("RVInitializer", "manifest not in the program: " + manifestClass);
            return false;
        }
        for (RVManifest.IProxyManifest proxy : manifest.getProxies()) {
            if (!(proxy instanceof RVManifest.LazyProxyManifest)
                    || ((RVManifest.LazyProxyManifest) proxy).getInstanceType() == null) {
                RVProxy.setLazy((Class) proxy.getProxyClass(), proxy.getGetter());
            }
        }
        sManifest = manifest;
        return true;
    }

    public static boolean isLoaded(RVManifest manifest) {
        return manifest != null && manifest == sManifest;
    }

    /** The manifest apps load: the build's, else the base one. */
    public static RVManifest getManifest() {
        RVManifest manifest = sManifest;
        return manifest != null ? manifest : new BaseManifest();
    }
}
