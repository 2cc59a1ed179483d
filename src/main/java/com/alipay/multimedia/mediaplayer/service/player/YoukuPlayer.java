/*
 * Adapts BeeAudioPlayer to the module's IMediaPlayer interface. Most playback calls forward
 * directly to the wrapped player. Each listener setter wraps the caller's listener so that
 * callbacks report this adapter rather than the inner player. Only a path source with prepareAsync
 * can load media here, because byte-array and descriptor sources and synchronous prepare all throw
 * UnsupportedOperationException. Speed and stream type are accepted but ignored, and volume
 * bypasses the wrapped player.
 */
package com.alipay.multimedia.mediaplayer.service.player;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alipay.mobile.beehive.audio.BeeAudioPlayer;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.mediaplayer.service.datasource.ByteArrayMediaDataSource;
import com.alipay.multimedia.utils.AppUtils;
import com.alipay.multimedia.utils.AudioUtils;

import java.io.FileDescriptor;

@MpaasClassInfo(
    ExportJarName = "unknown",
    Level = "product",
    Product = ":multimedia-apxmmusic"
)
public class YoukuPlayer implements IMediaPlayer{
    /**
     * Created once in the constructor and never replaced, so release and reset act on this same
     * instance for the adapter's whole life.
     */
    private com.alipay.mobile.beehive.audio.IMediaPlayer mMediaPlayer;
    public YoukuPlayer(){
        mMediaPlayer = new BeeAudioPlayer();
    }
    @Override
    public void setDataSource(String path) {
        mMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(ByteArrayMediaDataSource dataSource) {
        // In-memory sources are rejected here, so data held by a ByteHandler cannot be played
        // through this class.
        throw new UnsupportedOperationException("不支持此功能");
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        throw new UnsupportedOperationException("不支持此功能");
    }

    @Override
    public String getDataSource() {
        return mMediaPlayer.getDataSource();
    }

    @Override
    public void setVolume(float mVolume) {
        // Volume is not given to the wrapped player; it goes to AudioUtils.setMusicVolume with the
        // application context.
        AudioUtils.setMusicVolume(AppUtils.getApplication(), mVolume);
    }

    @Override
    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void prepare() {
        // There is no blocking prepare; call prepareAsync and wait for the prepared callback
        // before start.
        throw new UnsupportedOperationException("不支持此功能");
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

    /**
     * Does nothing, which is why getSpeed always reports 1.0 whatever was set.
     */
    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public float getSpeed() {
        return 1.0F;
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
        return mMediaPlayer.isSeekToTheEnd();
    }

    @Override
    public boolean isSeekToTheStart() {
        return mMediaPlayer.isSeekToTheStart();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
    }

    /**
     * Does nothing; the stream type never reaches the wrapped player.
     */
    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // A wrapper is installed even for a null listener; it then drops the event, so passing
        // null clears the caller's callback.
        mMediaPlayer.setOnPreparedListener(new com.alipay.mobile.beehive.audio.IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(com.alipay.mobile.beehive.audio.IMediaPlayer mp) {
                if (listener != null) {
                    listener.onPrepared(YoukuPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mMediaPlayer.setOnCompletionListener(new com.alipay.mobile.beehive.audio.IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(com.alipay.mobile.beehive.audio.IMediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion(YoukuPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mMediaPlayer.setOnBufferingUpdateListener(new com.alipay.mobile.beehive.audio.IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(com.alipay.mobile.beehive.audio.IMediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.onBufferingUpdate(YoukuPlayer.this, percent);
                }
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(new com.alipay.mobile.beehive.audio.IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(com.alipay.mobile.beehive.audio.IMediaPlayer mp) {
                if (listener != null) {
                    listener.onSeekComplete(YoukuPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener(new com.alipay.mobile.beehive.audio.IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(com.alipay.mobile.beehive.audio.IMediaPlayer mp, int what, int extra) {
                // The listener's return value passes through as the handled flag; with no
                // listener, false reports the error as unhandled.
                if (listener != null) {
                    return listener.onError(YoukuPlayer.this, what, extra);
                } else {
                    return false;
                }

            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(new com.alipay.mobile.beehive.audio.IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(com.alipay.mobile.beehive.audio.IMediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    // Same rule as errors: the listener's result is returned, otherwise false.
                    return listener.onInfo(YoukuPlayer.this, what, extra);
                } else {
                    return false;
                }

            }
        });
    }

    @Override
    public void setExtra(Bundle extra) {
        // Extras pass straight to the wrapped player, and getExtra reads them back from it.
        mMediaPlayer.setExtra(extra);
    }

    @Override
    public void setSurface(Surface holder) {
        // Video output is not supported. Both setSurface and setDisplay throw
        // UnsupportedOperationException, so this player is audio-only.
        throw new UnsupportedOperationException("unsupport to play rtmp format");
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        throw new UnsupportedOperationException("不支持此功能");
    }

    @Override
    public Bundle getExtra() {
        return mMediaPlayer.getExtra();
    }

    @Override
    public void setLooping(boolean isLooping) {
        mMediaPlayer.setLooping(isLooping);
    }
}
