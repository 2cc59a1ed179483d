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
}
