// Stand-in for the mini-program container kernel (host, not rebuilt): what an app is started with.
package com.alibaba.ariver.app.api.activity;

import android.os.Bundle;

public class StartClientBundle {
    public String appId;
    public String appType;
    public long startToken;
    public boolean needWaitIpc;
    public String startAction;
    public Bundle startParams;
    public Bundle sceneParams;
}
