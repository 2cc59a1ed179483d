// Stand-in for the framework's bundle-less mode switch (host, not rebuilt): the stand-in framework always runs without bundles.
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

public class QuinoxlessFramework {
    public static void setQuinoxlessMode(Application application) {
    }

    public static boolean isQuinoxlessMode() {
        return true;
    }
}
