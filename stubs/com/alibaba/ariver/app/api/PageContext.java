// Stand-in for the mini-program container kernel (host, not rebuilt): what a page holds beside its render (its embed views).
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;

public interface PageContext {
    IEmbedViewManager getEmbedViewManager();

    android.app.Activity getActivity();
}
