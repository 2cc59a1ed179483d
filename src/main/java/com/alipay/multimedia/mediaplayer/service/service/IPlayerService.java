/*
 * Contract for a player service that is both the playback API (APMediaPlayerService) and the
 * receiver of the underlying player's callbacks: buffering, prepare, info, error, progress, seek,
 * stop, completion and audio focus changes. One object can therefore be registered as every
 * listener. On top of that it adds lifecycle and mode hooks: creation, release, reset, player mode
 * and type, mixed play and stop on reuse.
 */
package com.alipay.multimedia.mediaplayer.service.service;

import android.media.AudioManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.mediaplayer.service.APBaseMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.player.IMediaPlayer;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public interface IPlayerService extends APMediaPlayerService.OnBufferingUpdateListener, APMediaPlayerService.OnCompletionListener,
        APMediaPlayerService.OnPreparedListener, APMediaPlayerService.OnInfoListener, APMediaPlayerService.OnErrorListener,
        AudioManager.OnAudioFocusChangeListener,
        APMediaPlayerService.OnPlayProgressUpdateListener, APMediaPlayerService.OnSeekCompleteListener,
        APMediaPlayerService.OnStopListener,
        APMediaPlayerService {

    /**
     * 播放器类型
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    public enum PlayerType {
        Background,//后台播放器
        Foreground,  //前台播放器
        PlugAndPlay,//纯播放器
        Default;
    }

    public void onCreateService();

    public boolean cannotReplace();

    public int getPlayerMode();

    public IMediaPlayer getMediaPlayer();

    /**
     * Accepts only values of the PlayerMode int annotation.
     */
    public void setPlayerMode(@APMediaPlayerService.PlayerMode int playerMode);

    /**
     * 清楚类里面所有的引用
     */
    public void clearInsContext();

    /**
     * 重置播放器实例
     */
    public void invalidate();

    public boolean supportMixedPlay();

    public void releasePlayer();

    public boolean pauseStatus();

    public boolean isLooping();

    /**
     * 是否需要通知业务
     */
    public boolean shouldNotifyBusiness();

    /**
     * Registers the counter callback declared on APBaseMediaPlayerService for tracking player
     * instances.
     */
    public void setMediaPlayerInsCountListener(APBaseMediaPlayerService.IMediaPlayerInsCounter iMediaPlayerInsCounter);

    public void setPlayerType(PlayerType playerType);

    public void stopByReuse();
}
