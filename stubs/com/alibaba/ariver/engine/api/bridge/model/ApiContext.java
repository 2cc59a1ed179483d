// Stand-in for the mini-program container kernel (host, not rebuilt): what a JS API learns about its caller.
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;
import android.content.Context;

public interface ApiContext {
    String getAppId();

    Context getAppContext();

    Activity getActivity();

    /** A resource of the app's package (null: not in the package, the caller loads it from the net). */
    default com.alibaba.ariver.engine.api.resources.Resource getContent(String url) {
        return null;
    }
}
