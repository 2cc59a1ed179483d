// Stand-in for the mini-program container kernel (host, not rebuilt): an app's JS worker.
package com.alibaba.ariver.engine.api;

public interface Worker {
    void setWorkerId(String workerId);

    String getWorkerId();

    void setRenderReady();

    boolean isRenderReady();

    void destroy();
}
