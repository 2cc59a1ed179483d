/*
 * Static helpers that read device state through a Context: the music-stream volume as a fraction
 * string, a semicolon-separated user agent, and the default display's metrics. The first two catch
 * any exception, log it and still return a value. The volume helper returns null on failure. The
 * user-agent helper returns whatever it had appended before the failure. The metrics helper has no
 * try/catch, so failures reach the caller.
 */
package com.alipay.mobile.scan.arplatform.js.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public class JSBridgeUtils { 
    private static final String TAG = "JSBridgeUtils";

    /**
     * Returns current/max of STREAM_MUSIC as a decimal string; for example, 7 of 15 gives
     * "0.4666666666666667". If any step throws, it returns null. Because the division is done in
     * double, a max of zero gives NaN or Infinity instead of an exception.
     */
    public static String getSystemVolume(Context context) {
        String volumeStr = null;
        try {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            double percentage = current / (double)max;
            volumeStr = String.valueOf(percentage);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        return volumeStr;
    }
    /**
     * Appends platform, device model, OS release, screen size and the app's versionName in that
     * fixed order. If a later step throws, the fields appended before it are kept. For example, a
     * failed package lookup still returns the platform, device, OS and screen fields.
     */
    public static String getUserAgent(Context context) {
        String userAgentStr = "Platform Android;";

        try {
            userAgentStr += "Device " + Build.MODEL + ";";
            userAgentStr += "OS " + Build.VERSION.RELEASE + ";";

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            // The screen field is width x height in pixels, for example "Screen 1080x2340;".
            userAgentStr += "Screen " + metrics.widthPixels + "x" + metrics.heightPixels + ";";

            String alipayVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            userAgentStr += "AlipayWallet " + alipayVersion + ";";


        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }

        return userAgentStr;
    }
    /**
     * Unlike the other helpers, this one has no try/catch, so a failing system-service call
     * propagates to the caller.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
