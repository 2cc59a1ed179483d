// Stand-in for the framework's scheme service: a uri goes to the app that handles it (an activity of the device).
package com.alipay.mobile.framework.service.common;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class SchemeService {
    public int process(Uri uri) {
        Log.i("SchemeService", "process " + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            LauncherApplicationAgent.getInstance().getApplicationContext().startActivity(intent);
            return 0;
        } catch (RuntimeException e) {
            return 1;
        }
    }
}
