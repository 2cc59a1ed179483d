// Stand-in for the framework's dynamic release callback: a bundle request's outcome.
package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

public class DynamicReleaseCallback {
    public void onCancelled() {
    }

    public void onFailed(int code, String message) {
    }

    public void onFinish() {
    }
}
