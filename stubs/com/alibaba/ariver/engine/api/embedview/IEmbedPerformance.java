// Stand-in for the mini-program container kernel (host, not rebuilt): an embed view that reports when it has drawn (the host hands it a reporter).
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedPerformance {
    void setPerformanceReporter(IEmbedPerformanceReporter reporter);
}
