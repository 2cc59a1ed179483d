// Stand-in for the mini-program container kernel (host, not rebuilt): a page's renderer; events reach the page through its RenderBridge.
package com.alibaba.ariver.engine.api;

import android.app.Activity;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.api.node.Node;

public interface Render {
    Node getPage();

    RenderBridge getRenderBridge();

    /** An engine's render: its view, set up once, then loaded with the page's url. */
    default void init() {
    }

    default void load(LoadParams params) {
    }

    default View getView() {
        return null;
    }

    default String getRenderId() {
        return String.valueOf(System.identityHashCode(this));
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void destroy() {
    }

    /** Told of the page's scroll (a render without scrolling never calls it). */
    default void setScrollChangedCallback(com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback callback) {
    }

    default int getScrollY() {
        return 0;
    }

    /** The activity the page shows in. */
    default Activity getActivity() {
        return null;
    }

    default String getUserAgent() {
        return null;
    }
}
