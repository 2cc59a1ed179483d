/*
 * Presents the APMediaPlayerService interface by forwarding each call to one IPlayerService, a
 * CachedPlayerService that the constructor creates with this object and then starts. The class
 * keeps no state of its own beyond that delegate, so data source, position, listeners, volume and
 * error details all live in the delegate. A caller sets a data source, registers listeners, then
 * starts, pauses, seeks or stops, and each call reaches the delegate unchanged. The exception is
 * release(), which forwards only when the delegate reports player mode 2, whereas releasePlayer()
 * forwards unconditionally.
 */
package com.alipay.multimedia.mediaplayer.service;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.apxmmusic.PlayError;
import com.alipay.multimedia.apxmmusic.PlayOptions;
import com.alipay.multimedia.mediaplayer.service.player.IMediaPlayer;
import com.alipay.multimedia.mediaplayer.service.service.CachedPlayerService;
import com.alipay.multimedia.mediaplayer.service.service.IPlayerService;

import java.io.FileDescriptor;
import java.io.InputStream;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class APBaseMediaPlayerService implements APMediaPlayerService {
    /**
     * Assigned in the constructor; protected, so subclasses can also call or replace the delegate.
     */
    protected IPlayerService mPlayerService;

    /**
     * onCreateService is called right after construction, so the delegate is set up before any
     * forwarded call. The delegate receives this while this constructor, and any subclass
     * constructor, has not yet finished.
     */
    public APBaseMediaPlayerService() {
        mPlayerService = new CachedPlayerService(this);
        mPlayerService.onCreateService();
    }

    /**
     * Each setDataSource overload hands its arguments unchanged to the matching overload on the
     * delegate. No validation happens here, so null or empty inputs are handled, or rejected, by
     * the delegate.
     */
    @Override
    public void setDataSource(String s) {
        mPlayerService.setDataSource(s);
    }

    @Override
    public void setDataSource(String s, Bundle bundle) {
        mPlayerService.setDataSource(s, bundle);
    }

    @Override
    public void setDataSource(byte[] bytes) {
        mPlayerService.setDataSource(bytes);
    }

    @Override
    public void setDataSource(byte[] bytes, Bundle bundle) {
        mPlayerService.setDataSource(bytes, bundle);
    }

    @Override
    public void setDataSource(InputStream is) {
        mPlayerService.setDataSource(is);
    }

    @Override
    public void setDataSource(InputStream inputStream, Bundle bundle) {
        mPlayerService.setDataSource(inputStream, bundle);
    }

    /**
     * offset and length are passed through as given; this class does not check them against the
     * descriptor.
     */
    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        mPlayerService.setDataSource(fd, offset, length);
    }

    @Override
    public void setDataSource(String s, Bundle bundle, String jsonExtra) {
        mPlayerService.setDataSource(s, bundle, jsonExtra);
    }

    /**
     * Builder form of setDataSource, forwarded in the same way as the other overloads.
     */
    @Override
    public void setDataSource(DataSourceBuilder builder) {
        mPlayerService.setDataSource(builder);
    }

    /**
     * Reads back from the delegate, so the value reflects what the delegate stored, not a copy
     * kept here.
     */
    @Override
    public String getDataSource() {
        return mPlayerService.getDataSource();
    }

    /**
     * Playback controls are forwarded without state checks, so ordering rules such as setting a
     * data source before start() are enforced, if at all, by the delegate.
     */
    @Override
    public void start() {
        mPlayerService.start();
    }

    /**
     * Paired with getStartPosition(), which also reads from the delegate.
     */
    @Override
    public void setStartPosition(int startP) {
        mPlayerService.setStartPosition(startP);
    }

    @Override
    public void stop() {
        mPlayerService.stop();
    }

    @Override
    public void pause() {
        mPlayerService.pause();
    }

    @Override
    public void pause(PlayOptions playOptions) {
        mPlayerService.pause(playOptions);
    }

    @Override
    public boolean isPlaying() {
        return mPlayerService.isPlaying();
    }

    /**
     * msec is an int of milliseconds, while getCurrentPosition and getDuration return long.
     */
    @Override
    public void seekTo(int msec) {
        mPlayerService.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return mPlayerService.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayerService.getDuration();
    }

    @Override
    public float getVolume() {
        return mPlayerService.getVolume();
    }

    @Override
    public void reset() {
        mPlayerService.reset();
    }

    /**
     * The state code comes straight from the delegate; this class defines no state values of its
     * own.
     */
    @Override
    public int getMediaPlayerState() {
        return mPlayerService.getMediaPlayerState();
    }

    /**
     * Forwards only when isPlugAndPlayMode() is true; in any other mode this call does nothing.
     * Use releasePlayer() to release regardless of mode.
     */
    @Override
    public void release() {
        if(isPlugAndPlayMode()) {
            mPlayerService.release();
        }
    }

    /**
     * True only when the delegate's getPlayerMode() returns 2, compared as a raw int.
     */
    private boolean isPlugAndPlayMode() {
        return mPlayerService.getPlayerMode() == 2;
    }

    @Override
    public int getStartPosition() {
        return mPlayerService.getStartPosition();
    }

    @Override
    public int getBufferedPercent() {
        return mPlayerService.getBufferedPercent();
    }

    @Override
    public PlayError getError() {
        return mPlayerService.getError();
    }

    @Override
    public void setLooping(boolean loop) {
        mPlayerService.setLooping(loop);
    }

    @Override
    public void setVolume(float volume) {
        mPlayerService.setVolume(volume);
    }

    /**
     * Speed and volume values are forwarded without clamping, so any range check belongs to the
     * delegate.
     */
    @Override
    public void setSpeed(float speedRate) {
        mPlayerService.setSpeed(speedRate);
    }

    @Override
    public float getSpeed() {
        return mPlayerService.getSpeed();
    }

    @Override
    public void setSystemVolume(float volume) {
        mPlayerService.setSystemVolume(volume);
    }

    @Override
    public void setHls(boolean isHls) {
        mPlayerService.setHls(isHls);
    }

    @Override
    public boolean isHls() {
        return mPlayerService.isHls();
    }

    /**
     * speaker is passed through as an int without interpretation here.
     */
    @Override
    public void openSpeakerPhone(int speaker) {
        mPlayerService.openSpeakerPhone(speaker);
    }

    @Override
    public void closeSpeakerPhone() {
        mPlayerService.closeSpeakerPhone();
    }

    @Override
    public void supportMixedPlay(boolean shouldSupport) {
        mPlayerService.supportMixedPlay(shouldSupport);
    }

    /**
     * Listener registrations are kept by the delegate, not in this class, so a listener must be
     * removed through the same instance that added it.
     */
    @Override
    public void addOnPreparingListener(OnPreparingListener listener) {
        mPlayerService.addOnPreparingListener(listener);
    }

    @Override
    public void addOnPreparedListener(OnPreparedListener listener) {
        mPlayerService.addOnPreparedListener(listener);
    }

    @Override
    public void addOnCompletionListener(OnCompletionListener listener) {
        mPlayerService.addOnCompletionListener(listener);
    }

    @Override
    public void addOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mPlayerService.addOnBufferingUpdateListener(listener);
    }

    @Override
    public void addOnSeekingListener(OnSeekingListener listener) {
        mPlayerService.addOnSeekingListener(listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mPlayerService.addOnSeekCompleteListener(listener);
    }

    @Override
    public void addOnErrorListener(OnErrorListener listener) {
        mPlayerService.addOnErrorListener(listener);
    }

    @Override
    public void addOnInfoListener(OnInfoListener listener) {
        mPlayerService.addOnInfoListener(listener);
    }

    @Override
    public void addOnPlayProgressUpdateListener(OnPlayProgressUpdateListener listener) {
        mPlayerService.addOnPlayProgressUpdateListener(listener);
    }

    @Override
    public void addOnStartListener(OnStartListener listener) {
        mPlayerService.addOnStartListener(listener);
    }

    @Override
    public void addOnStopListener(OnStopListener listener) {
        mPlayerService.addOnStopListener(listener);
    }

    @Override
    public void addOnPausedListener(OnPausedListener listener) {
        mPlayerService.addOnPausedListener(listener);
    }

    /**
     * Each remove mirrors the matching add above for the same listener type and is forwarded in
     * the same way.
     */
    @Override
    public void removeOnPreparingListener(OnPreparingListener listener) {
        mPlayerService.removeOnPreparingListener(listener);
    }

    @Override
    public void removeOnPreparedListener(OnPreparedListener listener) {
        mPlayerService.removeOnPreparedListener(listener);
    }

    @Override
    public void removeOnCompletionListener(OnCompletionListener listener) {
        mPlayerService.removeOnCompletionListener(listener);
    }

    @Override
    public void removeOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mPlayerService.removeOnBufferingUpdateListener(listener);
    }

    @Override
    public void removeOnSeekingListener(OnSeekingListener listener) {
        mPlayerService.removeOnSeekingListener(listener);
    }

    @Override
    public void removeOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mPlayerService.removeOnSeekCompleteListener(listener);
    }

    @Override
    public void removeOnErrorListener(OnErrorListener listener) {
        mPlayerService.removeOnErrorListener(listener);
    }

    @Override
    public void removeOnInfoListener(OnInfoListener listener) {
        mPlayerService.removeOnInfoListener(listener);
    }

    @Override
    public void removeOnPlayProgressUpdateListener(OnPlayProgressUpdateListener listener) {
        mPlayerService.removeOnPlayProgressUpdateListener(listener);
    }

    @Override
    public void removeOnStartListener(OnStartListener listener) {
        mPlayerService.removeOnStartListener(listener);
    }

    @Override
    public void removeOnStopListener(OnStopListener listener) {
        mPlayerService.removeOnStopListener(listener);
    }

    @Override
    public void removeOnPausedListener(OnPausedListener listener) {
        mPlayerService.removeOnPausedListener(listener);
    }

    /**
     * Exposes the delegate's underlying IMediaPlayer, so callers can act on it directly without
     * going through this class.
     */
    public IMediaPlayer getMediaPlayer() {
        return mPlayerService.getMediaPlayer();
    }

    public boolean shouldNotifyBusiness() {
        return mPlayerService.shouldNotifyBusiness();
    }

    public void invalidate() {
        mPlayerService.invalidate();
    }

    public void setMediaPlayerInsCountListener(IMediaPlayerInsCounter listener) {
        mPlayerService.setMediaPlayerInsCountListener(listener);
    }

    /**
     * The mode passes straight through; release() later decides whether to forward by comparing
     * the delegate's getPlayerMode() with 2.
     */
    public void setPlayerMode(@PlayerMode int mode) {
        mPlayerService.setPlayerMode(mode);
    }

    /**
     * Unlike release(), this forwards whatever the player mode is.
     */
    public void releasePlayer() {
        mPlayerService.releasePlayer();
    }

    public boolean isLooping() {
        return mPlayerService.isLooping();
    }

    public boolean cannotReplace() {
        return mPlayerService.cannotReplace();
    }

    public void setPlayerType(IPlayerService.PlayerType playerType) {
        mPlayerService.setPlayerType(playerType);
    }

    public boolean pauseStatus() {
        return mPlayerService.pauseStatus();
    }

    /**
     * Forwards to the delegate's stopByReuse, a path separate from stop().
     */
    public void stopByReuse() {
        mPlayerService.stopByReuse();

    }

    public void clearInsContext() {
        mPlayerService.clearInsContext();
    }

    /**
     * Getter counterpart of supportMixedPlay(boolean); both go to the delegate.
     */
    public boolean supportMixedPlay() {
        return mPlayerService.supportMixedPlay();
    }

    /**
     * 统计当前播放器实例数量
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    public interface IMediaPlayerInsCounter {
        /**
         * Returns the count as an int; an implementation is handed to the delegate through
         * setMediaPlayerInsCountListener.
         */
        int onInsCount();
    }
}
