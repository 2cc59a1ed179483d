// Stand-in for the mini-program container kernel (host, not rebuilt): the outcome of an engine's init.
package com.alibaba.ariver.engine.api.bridge.model;

public interface EngineInitCallback {
    void initResult(boolean success, String errorMessage);
}
