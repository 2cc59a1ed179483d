// Stand-in for the mini-program container kernel (host, not rebuilt): an extension's lifecycle.
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
    void onInitialized();

    void onFinalized();
}
