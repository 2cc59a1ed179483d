// Stand-in for the app framework's service base class: the framework creates it from the registration and calls onCreate.
package com.alipay.mobile.framework.service.ext;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class ExternalService extends com.alipay.mobile.framework.service.MicroService {
    protected abstract void onCreate(Bundle bundle);

    protected abstract void onDestroy(Bundle bundle);

    public MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    /** Called by the framework once, when the service is created. */
    public void create(Bundle bundle) {
        onCreate(bundle);
    }
}
