// Stand-in for the mini-program container kernel (host, not rebuilt): what an app info update asks for: one app (null: all) or the apps of a map, app id to version.
package com.alibaba.ariver.resource.api.appinfo;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppParam {
    private final Map<String, String> mRequestApps;
    private boolean mForce;

    public UpdateAppParam(String appId, String version) {
        mRequestApps = appId == null ? null : new HashMap<String, String>();
        if (appId != null) {
            mRequestApps.put(appId, version);
        }
    }

    public Map<String, String> getRequestApps() {
        return mRequestApps;
    }

    public boolean isForce() {
        return mForce;
    }

    public void setForce(boolean force) {
        mForce = force;
    }
}
