// Stand-in for the mini-program container kernel (host, not rebuilt): a native view of a page (an embed view): the host makes it for a tag's type with the page
// and the element's id, asks it for its view, and hands it the page's render data and messages.
package com.alibaba.ariver.integration.embedview;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.extension.ResourceProviderPoint;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class BaseEmbedView {
    protected Page mOuterPage;
    protected String mViewId;
    protected String mType;

    /** What the host does before onCreate: the page, the element's id and type. */
    public void init(Page page, String viewId, String type) {
        mOuterPage = page;
        mViewId = viewId;
        mType = type;
    }

    public void onCreate(Map<String, String> startupParams) {
    }

    public void onDestroy() {
    }

    public abstract String getType();

    public abstract View getView(int width, int height, String viewId, String type, Map<String, String> customData);

    public abstract void onReceivedRender(JSONObject params, BridgeCallback callback);

    public abstract void onReceivedMessage(String actionType, JSONObject params, BridgeCallback callback);

    public void onAttachedToWebView() {
    }

    public void onDetachedToWebView() {
    }

    public void onEmbedViewVisibilityChanged(int visibility) {
    }

    public void onWebViewResume() {
    }

    public void onWebViewPause() {
    }

    public Bitmap getSnapshot() {
        return null;
    }

    public void triggerPreSnapshot() {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The page's resource at the URL, from its app's resource providers (null where none has it). */
    protected Resource getResource(String url) {
        return ExtensionPoint.as(ResourceProviderPoint.class).node(mOuterPage).create().getResource(new ResourceQuery(url));
    }

    /** An event from the page for the view, answered through the callback. */
    public void sendEvent(String event, JSONObject params, IEmbedCallback callback) {
    }

    /** The element's attributes that changed: names and their new values. */
    public void onParamChanged(String[] names, String[] values) {
    }
}
