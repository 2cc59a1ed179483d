/*
 * Defines the engine operations the player service drives, from setting a source and preparing
 * through transport, position queries, output and release, plus engine-level callbacks that each
 * carry the IMediaPlayer that fired. AndroidMediaPlayer implements it over
 * android.media.MediaPlayer, and CachedPlayerService takes engines from MediaPlayerFactory and
 * registers all six listeners before setting a source and calling prepareAsync.
 */
package com.alipay.multimedia.mediaplayer.service.player;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.mediaplayer.service.datasource.ByteArrayMediaDataSource;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * One playback engine under the player service.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public interface IMediaPlayer {
    void setDataSource(String path) throws IOException;

    void setDataSource(ByteArrayMediaDataSource dataSource);

    void setDataSource(FileDescriptor fd, long offset, long length) throws IOException;

    /**
     * AndroidMediaPlayer returns the path for string sources and only a fixed label for byte and
     * descriptor sources.
     */
    String getDataSource();

    void setVolume(float volume);

    void prepareAsync();

    void prepare() throws IOException;

    void start();

    void stop();

    void pause();

    void setSpeed(float speed);

    float getSpeed();

    boolean isPlaying();

    void seekTo(int msec);

    /**
     * Tell whether the play position sits at the end or the start; AndroidMediaPlayer answers
     * false for the end while the duration is unknown.
     */
    boolean isSeekToTheEnd();

    boolean isSeekToTheStart();

    long getCurrentPosition();

    long getDuration();

    void release();

    void reset();

    void setAudioStreamType(int streamtype);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setExtra(Bundle extra);

    Bundle getExtra();

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder holder);

    void setLooping(boolean isLooping);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    /**
     * The boolean tells the engine whether the event was handled; CachedPlayerService returns true
     * from both.
     */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
