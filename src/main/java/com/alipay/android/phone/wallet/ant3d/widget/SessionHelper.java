/*
 * Tracks one audio session: start records the start time and requests music-stream audio focus,
 * and stop abandons the focus and logs the elapsed milliseconds. A start time of zero means no
 * session is open, so a repeated start or stop does nothing. Both methods are synchronized, so
 * each check and its update happen together.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import android.content.Context;
import android.media.AudioManager;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A scene's session: from start to stop the scene holds the audio focus, and the session's length is logged.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class SessionHelper {
    private static final String TAG = "SessionHelper";
    private final AudioManager mAudioManager;
    private long mStartTime;

    public SessionHelper(Context context) {
        // The audio service comes from the application context, and the passed context itself is
        // not kept.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public synchronized void start() {
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public synchronized void stop() {
        if (mStartTime != 0) {
            mAudioManager.abandonAudioFocus(null);
            LogUtil2.info(TAG, "session length = " + (System.currentTimeMillis() - mStartTime) + "ms");
            mStartTime = 0;
        }
    }
}
