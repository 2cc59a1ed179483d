// Stand-in for the mini-program container kernel (host, not rebuilt): what a render is made with.
package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Bundle;

public class CreateParams {
    public final Bundle startParams;
    public final Bundle sceneParams;

    public CreateParams(Bundle startParams, Bundle sceneParams) {
        this.startParams = startParams == null ? new Bundle() : startParams;
        this.sceneParams = sceneParams == null ? new Bundle() : sceneParams;
    }
}
