// Stand-in for the AR envelope module's QQ share helper: QQ counts as installed when the device has its package; a
// share sends the file to it.
package com.alipay.android.phone.arenvelope.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class QQHelper {
    public static final String PACKAGE = "com.tencent.mobileqq";
    private final Context context;

    public QQHelper(Context context) {
        this.context = context;
    }

    public boolean isQQInstalled() {
        return WeixinHelper.installed(context, PACKAGE);
    }

    public void share(Uri file, String type) {
        context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(PACKAGE).setType(type)
                .putExtra(Intent.EXTRA_STREAM, file).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
