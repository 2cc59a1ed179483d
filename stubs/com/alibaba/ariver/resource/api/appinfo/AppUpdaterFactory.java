// Stand-in for the mini-program container kernel (host, not rebuilt): finds the app updater by the manifest's rules.
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

public class AppUpdaterFactory {
    public interface Rule {
        IAppUpdater findUpdater(String appId, Bundle bundle);
    }
}
