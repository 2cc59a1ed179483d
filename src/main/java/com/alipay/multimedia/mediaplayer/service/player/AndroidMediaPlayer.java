/*
 * Adapts a single android.media.MediaPlayer, created with the object, to the IMediaPlayer engine
 * contract. Most calls forward directly; the wrapper itself keeps a label for the source, the last
 * speed it set, a cached duration and an extra Bundle. Each registered listener is wrapped so
 * callbacks report this wrapper instead of the raw MediaPlayer, which lets an owner compare the
 * engine it holds with the one calling back.
 */
package com.alipay.multimedia.mediaplayer.service.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.mediaplayer.service.datasource.ByteArrayMediaDataSource;
import com.alipay.multimedia.mediaplayer.service.datasource.DataSourceUtils;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * 系统播放器: the engine over android.media.MediaPlayer.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class AndroidMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Holds the path for string sources but only the fixed labels byte-source or fd for the other
     * two kinds, so getDataSource cannot recover those sources.
     */
    private String mDataSource;
    private Bundle mExtra;
    /**
     * Tracks the rate given to setSpeed, since getSpeed answers from here and not from the
     * MediaPlayer.
     */
    private float mSpeed = 1.0F;
    /**
     * Cached duration in milliseconds; -1 means not yet read, and reset puts it back to -1 so the
     * next source is measured again.
     */
    private long mDuration = -1;

    @Override
    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        mMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(ByteArrayMediaDataSource dataSource) {
        mDataSource = "byte-source";
        DataSourceUtils.setMediaPlayerSource(dataSource, mMediaPlayer);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        mDataSource = "fd";
        mMediaPlayer.setDataSource(fd, offset, length);
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void setVolume(float volume) {
        mMediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void prepare() throws IOException {
        mMediaPlayer.prepare();
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public void setSpeed(float speed) {
        // Starts from the player's current PlaybackParams so only the speed changes and other
        // settings such as pitch are kept; PlaybackParams needs API level 23.
        PlaybackParams params = mMediaPlayer.getPlaybackParams();
        mMediaPlayer.setPlaybackParams(params.setSpeed(speed));
        // Stored only after setPlaybackParams returns, so if that call throws, getSpeed still
        // reports the previous rate.
        mSpeed = speed;
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(int msec) {
        mMediaPlayer.seekTo(msec);
    }

    @Override
    public boolean isSeekToTheEnd() {
        // Needs a known positive duration: with duration 180000 and position 180000 this is true,
        // while a duration still at 0 or below gives false.
        return getDuration() > 0 && getCurrentPosition() >= getDuration();
    }

    @Override
    public boolean isSeekToTheStart() {
        return getCurrentPosition() <= 0;
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // Asks MediaPlayer only while the cache holds 0 or less, so an unknown duration read
        // before preparation is retried, and the first positive value is kept until reset.
        if (mDuration <= 0) {
            mDuration = mMediaPlayer.getDuration();
        }
        return mDuration;
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void reset() {
        // Cleared before the MediaPlayer reset so a duration cached for the old source is never
        // returned for the next one.
        mDuration = -1;
        mMediaPlayer.reset();
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // A null listener clears the MediaPlayer callback; otherwise the anonymous wrapper
        // forwards with this object as the player.
        mMediaPlayer.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(AndroidMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mMediaPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(AndroidMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mMediaPlayer.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(AndroidMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(AndroidMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The listener's answer goes back to MediaPlayer, where false means the error was
                // not handled and the completion callback follows.
                return listener.onError(AndroidMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(AndroidMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setExtra(Bundle extra) {
        // Only stored for callers; nothing here passes the Bundle to the MediaPlayer.
        mExtra = extra;
    }

    @Override
    public Bundle getExtra() {
        return mExtra;
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void setLooping(boolean isLooping) {
        mMediaPlayer.setLooping(isLooping);
    }
}
