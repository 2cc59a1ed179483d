package com.alipay.android.phone.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Asks the user for the permissions of a scene: the microphone (to record with sound) and the camera.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class CameraPermissionHelper {
    public static final int REQUEST_CODE = 0x3d;

    /** Asks for the microphone, where the context is an activity and it is not granted yet. */
    public static void request(Context context) {
        ask(context, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestCameraPermission(Activity activity) {
        ask(activity, Manifest.permission.CAMERA);
    }

    private static void ask(Context context, String permission) {
        if (context instanceof Activity && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(new String[] {permission}, REQUEST_CODE);
        }
    }
}
