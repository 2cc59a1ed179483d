// Stand-in for the mini-program container kernel (host, not rebuilt): the outcome of an engine's setup.
package com.alibaba.ariver.engine.api.bridge.model;

public interface EngineSetupCallback {
    void setupResult(boolean success, String errorMessage);
}
