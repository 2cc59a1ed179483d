// Stand-in for RxPermissions: asks Android for the permissions and emits whether all are granted now.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean all = true;
        for (String permission : permissions) {
            all &= isGranted(permission);
        }
        if (!all) {
            activity.requestPermissions(permissions, 0);
        }
        // Emits at once, before any dialog is answered, unlike RxPermissions, which emits after
        // the user responds.
        return Observable.just(all);
    }
}
