/*
 * Declares the player contract the module exposes: several ways to set a source, playback
 * controls, state and settings queries, and one add/remove pair per event with its listener type.
 * Every callback receives the service it came from, so one listener can serve several players;
 * CachedPlayerService, shown here, passes its owning service as that argument.
 */
package com.alipay.multimedia.mediaplayer.service;

import android.os.Bundle;
import android.support.annotation.IntDef;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.apxmmusic.PlayError;
import com.alipay.multimedia.apxmmusic.PlayOptions;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The music player: its source, controls, state and listeners.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public interface APMediaPlayerService {
    /** Player states, as getMediaPlayerState reports them. */
    int STATE_IDLE = 0;
    /**
     * The numbers follow the life cycle, and CachedPlayerService compares them with < and >=, for
     * example treating everything below STATE_PREPARED or from STATE_ERROR up as unable to seek,
     * so new states must keep this order.
     */
    int STATE_INITIALIZED = 1;
    int STATE_PREPARING = 2;
    int STATE_PREPARED = 3;
    int STATE_STARTED = 4;
    int STATE_STOPPED = 5;
    int STATE_PAUSED = 6;
    int STATE_COMPLETED = 7;
    int STATE_ERROR = 8;
    int STATE_END = 9;

    /** 0: the shared foreground player, 1: a background player, 2: a plug-and-play player that the caller releases. */
    @IntDef({0, 1, 2})
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerMode {
    }

    /**
     * A URL or file id; in CachedPlayerService this and the Bundle and JSON variants all build a
     * DataSourceBuilder and reset the player to the new source.
     */
    void setDataSource(String s);

    void setDataSource(String s, Bundle bundle);

    void setDataSource(byte[] bytes);

    void setDataSource(byte[] bytes, Bundle bundle);

    /**
     * CachedPlayerService reads the whole stream into a byte array and then plays it as a byte
     * source.
     */
    void setDataSource(InputStream is);

    void setDataSource(InputStream inputStream, Bundle bundle);

    void setDataSource(FileDescriptor fd, long offset, long length);

    void setDataSource(String s, Bundle bundle, String jsonExtra);

    void setDataSource(DataSourceBuilder builder);

    String getDataSource();

    void start();

    void setStartPosition(int startP);

    void stop();

    void pause();

    /**
     * With options whose bPuaseAndonAudioFocus is set, CachedPlayerService pauses but keeps the
     * audio focus instead of giving it up.
     */
    void pause(PlayOptions playOptions);

    boolean isPlaying();

    /**
     * Before the player is prepared, or once stopped or in error, CachedPlayerService keeps the
     * position as the start position and seeks there when preparation ends.
     */
    void seekTo(int msec);

    /**
     * In CachedPlayerService this and getDuration return 0 unless an engine exists and the state
     * lies from STATE_PREPARED to STATE_COMPLETED inclusive.
     */
    long getCurrentPosition();

    long getDuration();

    float getVolume();

    /**
     * In CachedPlayerService reset() also drops the source, so a new setDataSource is needed
     * before playing again.
     */
    void reset();

    int getMediaPlayerState();

    void release();

    int getStartPosition();

    int getBufferedPercent();

    PlayError getError();

    void setLooping(boolean loop);

    void setVolume(float volume);

    void setSpeed(float speedRate);

    float getSpeed();

    /**
     * Changes the device music volume through AudioUtils, not the player volume that setVolume
     * sets.
     */
    void setSystemVolume(float volume);

    void setHls(boolean isHls);

    boolean isHls();

    /**
     * CachedPlayerService stores the argument as the stream type for the next engine and focus
     * request and turns the speakerphone on.
     */
    void openSpeakerPhone(int speaker);

    void closeSpeakerPhone();

    void supportMixedPlay(boolean shouldSupport);

    /**
     * In CachedPlayerService listeners are kept in lists without a duplicate check, so adding one
     * twice makes it called twice, and each remove call takes out one occurrence.
     */
    void addOnPreparingListener(OnPreparingListener listener);

    void addOnPreparedListener(OnPreparedListener listener);

    void addOnCompletionListener(OnCompletionListener listener);

    void addOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void addOnSeekingListener(OnSeekingListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);

    void addOnErrorListener(OnErrorListener listener);

    void addOnInfoListener(OnInfoListener listener);

    void addOnPlayProgressUpdateListener(OnPlayProgressUpdateListener listener);

    void addOnStartListener(OnStartListener listener);

    void addOnStopListener(OnStopListener listener);

    void addOnPausedListener(OnPausedListener listener);

    void removeOnPreparingListener(OnPreparingListener listener);

    void removeOnPreparedListener(OnPreparedListener listener);

    void removeOnCompletionListener(OnCompletionListener listener);

    void removeOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void removeOnSeekingListener(OnSeekingListener listener);

    void removeOnSeekCompleteListener(OnSeekCompleteListener listener);

    void removeOnErrorListener(OnErrorListener listener);

    void removeOnInfoListener(OnInfoListener listener);

    void removeOnPlayProgressUpdateListener(OnPlayProgressUpdateListener listener);

    void removeOnStartListener(OnStartListener listener);

    void removeOnStopListener(OnStopListener listener);

    void removeOnPausedListener(OnPausedListener listener);

    interface OnPreparingListener {
        void onPreparing(APMediaPlayerService service);
    }

    interface OnPreparedListener {
        void onPrepared(APMediaPlayerService service);
    }

    interface OnCompletionListener {
        void onCompletion(APMediaPlayerService service);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(APMediaPlayerService service, int percent);
    }

    interface OnSeekingListener {
        void onSeeking(APMediaPlayerService service);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(APMediaPlayerService service);
    }

    interface OnErrorListener {
        void onError(APMediaPlayerService service, int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(APMediaPlayerService service, int what, int extra);
    }

    interface OnPlayProgressUpdateListener {
        void onPlayProgressUpdate(APMediaPlayerService service, int progress);
    }

    interface OnStartListener {
        void onStart(APMediaPlayerService service);
    }

    interface OnStopListener {
        void onStop(APMediaPlayerService service);
    }

    interface OnPausedListener {
        void onPaused(APMediaPlayerService service);
    }
}
