// Stand-in for the mini-program container kernel (host, not rebuilt): the ApiContext of a call made from a node; callBridgeApi runs another JS API from there.
package com.alibaba.ariver.engine.common.bridge;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;

/**
 * Resolves app id, context and activity through the App node ExtensionManager.findNode gives for
 * the node, null if none; callBridgeApi hands calls to BridgeDispatcher without reading
 * needPermission.
 */
public class DefaultApiContext implements ApiContext {
    private final Node mNode;
    private final String mPluginId;

    public DefaultApiContext(Node node, String pluginId) {
        mNode = node;
        mPluginId = pluginId;
    }

    private App app() {
        Node root = ExtensionManager.findNode(mNode, App.class);
        return (App) root;
    }

    @Override
    public String getAppId() {
        App app = app();
        return app == null ? null : app.getAppId();
    }

    @Override
    public Context getAppContext() {
        App app = app();
        return app == null || app.getAppContext() == null ? null : app.getAppContext().getContext();
    }

    @Override
    public Activity getActivity() {
        App app = app();
        return app == null || app.getAppContext() == null ? null : app.getAppContext().getActivity();
    }

    public String getPluginId() {
        return mPluginId;
    }

    public void callBridgeApi(NativeCallContext context, SendToNativeCallback callback, boolean needPermission) {
        BridgeDispatcher.dispatch(context, callback);
    }
}
