// Stand-in for the mini-program container kernel (host, not rebuilt): the kernel's record of a started app.
package com.alibaba.ariver.integration.ipc.server;

import com.alibaba.ariver.app.api.activity.StartClientBundle;

public class RVAppRecord {
    private final StartClientBundle mStartBundle;

    public RVAppRecord(StartClientBundle startBundle) {
        mStartBundle = startBundle;
    }

    public String getAppId() {
        return mStartBundle.appId;
    }

    public long getStartToken() {
        return mStartBundle.startToken;
    }
}
