// Stand-in for the mini-program container kernel (host, not rebuilt): a page of a mini-program.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;

public interface Page extends Node {
    App getApp();

    Render getRender();

    String getPageURI();

    String getOriginalURI();

    android.os.Bundle getStartParams();

    PageContext getPageContext();

    /** A number the page keeps under the key (0 if none is set). */
    default int getIntValue(String key) {
        return 0;
    }

    /** The page's scene parameters (the app's, here). */
    Bundle getSceneParams();
}
