// Stand-in for the framework's bundle context in bundle-less mode (host, not rebuilt).
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

public class QuinoxlessBundleContext {
    public QuinoxlessBundleContext(Application application) {
    }
}
