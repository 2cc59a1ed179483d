// Stand-in for the mini-program container kernel (host, not rebuilt): a running mini-program (the root node).
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;

public interface App extends Node, ExtensionPoint.ManagerOwner {
    String getAppId();

    Page getActivePage();

    <T> T getData(Class<T> clazz, boolean create);

    default <T> T getData(Class<T> clazz) {
        return getData(clazz, false);
    }

    String getStartUrl();

    Bundle getStartParams();

    Bundle getSceneParams();

    void restartFromServer(Bundle startParams);

    AppContext getAppContext();

    @Override
    ExtensionManager getExtensionManager();

    /** The container instance the app runs in: none of the typed ones (not the Alipay instance) in this host. */
    default com.alibaba.ariver.kernel.common.multiinstance.InstanceType getInstanceType() {
        return null;
    }

    /** A mini-program (not a web app). */
    default boolean isTinyApp() {
        return true;
    }

    /** The app's engine side: its top render is the active page's. */
    default com.alibaba.ariver.engine.api.RVEngine.EngineProxy getEngineProxy() {
        return new com.alibaba.ariver.engine.api.RVEngine.EngineProxy() {
            @Override
            public com.alibaba.ariver.engine.api.bridge.NativeBridge getBridge() {
                return new com.alibaba.ariver.engine.api.bridge.NativeBridge();
            }

            @Override
            public com.alibaba.ariver.engine.api.Render getTopRender() {
                Page page = getActivePage();
                return page == null ? null : page.getRender();
            }
        };
    }

    /** Ends the app: its activity finishes. */
    default void exit() {
        if (getAppContext() != null && getAppContext().getActivity() != null) {
            getAppContext().getActivity().finish();
        }
    }
}
