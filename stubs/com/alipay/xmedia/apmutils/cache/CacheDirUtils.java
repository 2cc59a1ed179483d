// Stand-in for the xmedia cache directories: all lie under the app's files dir, "alipay/multimedia".
package com.alipay.xmedia.apmutils.cache;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

public class CacheDirUtils {
    public static final String GROUP_ID = "alipay";

    public static String getDiskCachePath() {
        File dir = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), GROUP_ID);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getMediaDir(Context context, String sub) {
        File dir = new File(new File(context.getFilesDir(), GROUP_ID + File.separator + "multimedia"), sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
