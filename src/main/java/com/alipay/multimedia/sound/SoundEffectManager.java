/*
 * A singleton factory that builds MediaPlayer-backed sound effects from raw resources. Each effect
 * posts its play, stop and release work as tasks to the shared MediaEffectHandler. Every task
 * locks the effect, so a release cannot free the player while another task is using it. After
 * release the player field is null, and later play or stop tasks do nothing.
 */
package com.alipay.multimedia.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.logging.MLog;

/**
 * Makes the sound effects: each is a player of one raw sound, driven on the sound-effect thread.
 * An effect that does not ignore the system's silent mode stays quiet while the ringer is not normal.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class SoundEffectManager {
    private static final String TAG = "SoundEffectManager";
    private static final SoundEffectManager sIns = new SoundEffectManager();

    public static SoundEffectManager get() {
        return sIns;
    }

    private SoundEffectManager() {
    }

    public SoundEffect makeSoundEffect(Context context, int resId, SoundEffect.Options options) {
        // Both the player and the effect take the application context, so an effect does not keep
        // the caller's activity alive.
        MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), resId);
        // MediaPlayer.create returns null when the resource cannot become a player, and turning
        // that into an exception means callers never get an effect without one.
        if (player == null) {
            throw new IllegalArgumentException("no sound for resId " + resId);
        }
        return new MediaSoundEffect(context.getApplicationContext(), resId, options, player);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    private static class MediaSoundEffect implements SoundEffect {
        private final Context mContext;
        private final int mResId;
        private final Options mOptions;
        private MediaPlayer mPlayer;

        MediaSoundEffect(Context context, int resId, Options options, MediaPlayer player) {
            mContext = context;
            mResId = resId;
            mOptions = options;
            mPlayer = player;
        }

        @Override
        public void play() {
            // play returns at once, and the real work happens later in the posted task.
            MediaEffectHandler.getIns().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (MediaSoundEffect.this) {
                        // Silence is checked when the task runs rather than when play was called,
                        // so a ringer change takes effect from the next play.
                        if (mPlayer == null || silenced()) {
                            MLog.d(TAG, "play skipped resId=" + mResId);
                            return;
                        }
                        // A sound that is still playing is paused and rewound, so a repeated play
                        // restarts it from the beginning.
                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();
                        }
                        mPlayer.seekTo(0);
                        mPlayer.start();
                    }
                }
            });
        }

        private boolean silenced() {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // With isIgnoreSystemSilent false and the ringer on vibrate, this returns true and
            // play is skipped. With it true, this always returns false, and a null AudioManager
            // also counts as not silenced.
            return !mOptions.isIgnoreSystemSilent() && am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
        }

        @Override
        public void stop() {
            MediaEffectHandler.getIns().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (MediaSoundEffect.this) {
                        // Only a playing sound is rewound; a finished one stays where it ended,
                        // and play seeks to 0 anyway.
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.pause();
                            mPlayer.seekTo(0);
                        }
                    }
                }
            });
        }

        @Override
        public void release() {
            MediaEffectHandler.getIns().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (MediaSoundEffect.this) {
                        if (mPlayer != null) {
                            // The field is cleared under the same lock, so any task that runs
                            // later sees null and skips its work.
                            mPlayer.release();
                            mPlayer = null;
                        }
                    }
                }
            });
        }

        @Override
        public int getResId() {
            return mResId;
        }

        @Override
        public Options getOptions() {
            return mOptions;
        }
    }
}
