// Stand-in for the AR envelope module's WeChat share helper: WeChat counts as installed when the device has its
// package; a share sends the file to it.
package com.alipay.android.phone.arenvelope.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class WeixinHelper {
    public static final String PACKAGE = "com.tencent.mm";
    private final Activity activity;

    public WeixinHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isInstallWechat() {
        return installed(activity, PACKAGE);
    }

    public void shareFriends(Uri file, String text, String type) {
        activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(PACKAGE).setType(type)
                .putExtra(Intent.EXTRA_STREAM, file).putExtra(Intent.EXTRA_TEXT, text));
    }

    static boolean installed(android.content.Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
