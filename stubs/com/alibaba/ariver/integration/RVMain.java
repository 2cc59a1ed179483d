// Stand-in for the mini-program container kernel (host, not rebuilt): starts an app: the start bundle goes to the build's client starter in the intent extra "ariverStartBundle".
package com.alibaba.ariver.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Without an RVClientStarter proxy startApp only logs; else null params become empty bundles, the
 * token is elapsedRealtime, and non-activity contexts get NEW_TASK.
 */
public class RVMain {
    public static final String START_BUNDLE = "ariverStartBundle";

    public static void startApp(Context context, String appId, Bundle startParams, Bundle sceneParams) {
        RVClientStarter starter = RVProxy.get(RVClientStarter.class);
        if (starter == null) {
            RVLogger.e("RVMain", "startApp " + appId + ": no client starter (no build manifest loaded)");
            return;
        }
        StartClientBundle startBundle = new StartClientBundle();
        startBundle.appId = appId;
        startBundle.startToken = SystemClock.elapsedRealtime();
        startBundle.startParams = startParams == null ? new Bundle() : startParams;
        startBundle.sceneParams = sceneParams == null ? new Bundle() : sceneParams;
        Intent intent = new Intent();
        intent.putExtra(START_BUNDLE, startBundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startClient(context, new RVAppRecord(startBundle), intent);
    }
}
