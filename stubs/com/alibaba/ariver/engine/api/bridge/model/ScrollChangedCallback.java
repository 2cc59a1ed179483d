// Stand-in for the mini-program container kernel (host, not rebuilt): a render's scroll.
package com.alibaba.ariver.engine.api.bridge.model;

public interface ScrollChangedCallback {
    void onScroll(int x, int y);
}
