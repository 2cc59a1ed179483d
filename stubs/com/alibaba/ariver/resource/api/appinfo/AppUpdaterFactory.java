// Stand-in for the mini-program container kernel (host, not rebuilt): finds the updater of an app's info by the
// loaded manifest's rules (the first rule that finds one).
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

import com.alibaba.ariver.integration.BaseManifest;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVManifest;

public class AppUpdaterFactory {
    public interface Rule {
        IAppUpdater findUpdater(String appId, Bundle bundle);
    }

    public static IAppUpdater getUpdater(String appId, Bundle bundle) {
        RVManifest manifest = RVInitializer.getManifest();
        if (manifest instanceof BaseManifest) {
            for (Rule rule : ((BaseManifest) manifest).getAppUpdaterRules()) {
                IAppUpdater updater = rule.findUpdater(appId, bundle);
                if (updater != null) {
                    return updater;
                }
            }
        }
        return null;
    }
}
