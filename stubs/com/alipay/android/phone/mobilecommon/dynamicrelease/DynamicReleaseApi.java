// Stand-in for the framework's dynamic release (bundles fetched after install). Here every bundle ships in the one
// APK, so each bundle exists and a request for one succeeds at once.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;

public class DynamicReleaseApi {
    private static DynamicReleaseApi instance;

    public static synchronized DynamicReleaseApi getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicReleaseApi();
        }
        return instance;
    }

    public boolean isBundleExist(String bundleName) {
        return true;
    }

    public void requireBundle(String bundleName, DynamicReleaseCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
