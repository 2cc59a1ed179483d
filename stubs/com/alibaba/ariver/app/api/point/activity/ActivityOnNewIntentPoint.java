// Stand-in for the mini-program container kernel (host, not rebuilt): told when the app's activity gets a new intent.
package com.alibaba.ariver.app.api.point.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ActivityOnNewIntentPoint extends Extension {
    void onNewIntent(App app, Activity activity, Intent intent);
}
