package com.alipay.multimedia.utils;

import android.content.Context;
import android.media.AudioManager;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Audio helpers: the music stream's volume as a fraction, and a short name of an instance for the log.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class AudioUtils {
    private AudioUtils() {
    }

    public static void setMusicVolume(Context context, float volume) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int index = Math.round(max * Math.max(0f, Math.min(1f, volume)));
        am.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    public static String last(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(o));
    }
}
