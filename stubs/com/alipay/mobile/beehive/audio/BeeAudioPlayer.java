// Plain stand-in for the beehive BeeAudio player, a native stream (rtmp) engine that is not rebuilt: it keeps its
// source and settings, and preparing fails with an unsupported-media error.
package com.alipay.mobile.beehive.audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class BeeAudioPlayer implements IMediaPlayer {
    /** MediaPlayer's MEDIA_ERROR_UNSUPPORTED. */
    public static final int ERROR_UNSUPPORTED = -1010;

    private String dataSource;
    private Bundle extra;
    private OnErrorListener errorListener;

    public void setDataSource(String path) {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(BeeAudioPlayer.this, 1, ERROR_UNSUPPORTED);
                }
            }
        });
    }

    /**
     * Here start, pause, stop, seekTo and release do nothing, and position and duration stay 0.
     */
    public void start() {
    }

    public void stop() {
    }

    public void pause() {
    }

    public boolean isPlaying() {
        return false;
    }

    public void seekTo(int msec) {
    }

    public boolean isSeekToTheEnd() {
        return false;
    }

    public boolean isSeekToTheStart() {
        return true;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void release() {
    }

    public void reset() {
        dataSource = null;
    }

    /**
     * The listener is dropped here, so onPrepared never fires; a working player calls it once
     * prepared.
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
    }

    public Bundle getExtra() {
        return extra;
    }

    public void setLooping(boolean looping) {
    }
}
