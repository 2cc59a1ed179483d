// Stand-in for the mini-program container kernel (host, not rebuilt): a page's renderer; events reach the page through its RenderBridge.
package com.alibaba.ariver.engine.api;

import android.app.Activity;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.kernel.api.node.Node;

public interface Render {
    Node getPage();

    RenderBridge getRenderBridge();

    /** The activity the page shows in. */
    Activity getActivity();

    String getUserAgent();

    /** The page's view, over which native (embed) views are laid. */
    View getView();
}
