// Stand-in for the mini-program container kernel (host, not rebuilt): the Android side of an app: its context and activity.
package com.alibaba.ariver.app.api;

import android.app.Activity;
import android.content.Context;

public interface AppContext {
    Context getContext();

    Activity getActivity();
}
