// Stand-in for the mini-program container kernel (host, not rebuilt): asks the activity for permissions; the app's activity hands the answer back (ActivityHelper).
package com.alibaba.ariver.app.api;

import android.app.Activity;
import android.util.SparseArray;

import com.alibaba.ariver.app.api.permission.IPermissionRequestCallback;

public class PermissionUtil {
    private static final SparseArray<IPermissionRequestCallback> PENDING = new SparseArray<>();
    private static int sNextCode = 0x5200;

    public static synchronized void requestPermissions(Activity activity, String[] permissions, IPermissionRequestCallback callback) {
        int requestCode = sNextCode++;
        PENDING.put(requestCode, callback);
        activity.requestPermissions(permissions, requestCode);
    }

    /** The activity's answer: the callback of its request gets it. */
    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        IPermissionRequestCallback callback;
        synchronized (PermissionUtil.class) {
            callback = PENDING.get(requestCode);
            PENDING.remove(requestCode);
        }
        if (callback != null) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
