// Stand-in for the mini-program container kernel (host, not rebuilt): told when a page starts loading a url.
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageStartedPoint extends Extension {
    void onStarted(String url);
}
