// Stand-in for the mini-program container kernel (host, not rebuilt): what an engine is initialized with.
package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Bundle;

public class InitParams {
    public final Bundle startParams;

    public InitParams(Bundle startParams) {
        this.startParams = startParams;
    }
}
