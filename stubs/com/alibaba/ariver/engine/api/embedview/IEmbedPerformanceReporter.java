// Stand-in for the mini-program container kernel (host, not rebuilt): takes when an embed view has drawn its content.
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedPerformanceReporter {
    void onRenderFinished(long time);
}
