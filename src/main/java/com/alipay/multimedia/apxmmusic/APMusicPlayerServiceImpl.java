/*
 * Sets up the shared adapters and configuration when the service is created, connects the
 * interrupt monitor to the CountController that makes players, and tears both down on destroy.
 * Every player call made on the service itself goes unchanged to mDefault, the player built in
 * onCreate from the creation bundle. Players returned by createPlayService are separate objects
 * that the caller drives. They share the controller with mDefault.
 */
package com.alipay.multimedia.apxmmusic;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.adapter.AdapterFactory;
import com.alipay.multimedia.adapter.alipay.AlipayAdapterFactory;
import com.alipay.multimedia.apxmmusic.interrupt.IInterruptMonitor;
import com.alipay.multimedia.apxmmusic.interrupt.InterruptMonitor;
import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.DataSourceBuilder;

import java.io.FileDescriptor;
import java.io.InputStream;

/**
 * The music player service the framework hands out: it makes players through its CountController
 * (mode 2 in the "player_mode" of the bundle gives a plug-and-play player the caller releases),
 * pauses and resumes them on interruptions through the InterruptMonitor, and is itself a player:
 * its own calls go to one foreground player of the pool.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class APMusicPlayerServiceImpl extends APMusicPlayerService {
    /**
     * A single controller serves the interrupt monitor, mDefault and every player from
     * createPlayService.
     */
    private final CountController mCountController = new CountController();
    private IInterruptMonitor mInterruptMonitor;
    /**
     * Null until onCreate runs. Every delegating method below dereferences it, so calling one
     * earlier throws NullPointerException.
     */
    private APMediaPlayerService mDefault;

    @Override
    protected void onCreate(Bundle bundle) {
        // AdapterFactory.init keeps only the first factory it is given, so if another factory was
        // installed earlier, this one is dropped.
        AdapterFactory.init(new AlipayAdapterFactory());
        ConfigCenter.get().initConfigCenter();
        mInterruptMonitor = InterruptMonitor.getInstance();
        // The controller is handed to the monitor before startMonitor is called. The default
        // player is made last, through the same controller.
        mInterruptMonitor.setCountController(mCountController);
        mInterruptMonitor.startMonitor();
        mDefault = mCountController.createMediaPlayer(bundle);
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        // Monitoring stops before the single and multi instance sets are released. mDefault keeps
        // its reference, so later calls still reach that player.
        mInterruptMonitor.cancelMonitor();
        mCountController.releaseSingleIns();
        mCountController.releaseMultiIns();
    }

    @Override
    public APMediaPlayerService createPlayService(Bundle bundle) {
        // Only player_mode 2 takes the plug path, and that path does not use the bundle. A null
        // bundle or any other mode, including the default 0, goes to createMediaPlayer with the
        // bundle as given.
        if (bundle != null && bundle.getInt("player_mode", 0) == 2) {
            return mCountController.createPlugMediaPlayer();
        }
        return mCountController.createMediaPlayer(bundle);
    }

    @Override
    public void setAudioInterruptListener(IAudioInterruptListener listener) {
        // Goes to the monitor rather than to mDefault.
        mInterruptMonitor.setAudioInterruptListener(listener);
    }

    @Override
    public void setPlayerInsListener(IPlayerInsListener listener) {
        // Goes to the controller that makes every player here, rather than to mDefault.
        mCountController.setPlayerInsListener(listener);
    }

    @Override
    public void invalidate() {
        // Invalidating stops the default player but does not release it.
        mDefault.stop();
    }

    @Override
    public void setDataSource(String s) {
        // Each setDataSource overload calls the matching overload of mDefault. The service keeps
        // no source of its own, so getDataSource reads the source back from mDefault.
        mDefault.setDataSource(s);
    }

    @Override
    public void setDataSource(String s, Bundle bundle) {
        mDefault.setDataSource(s, bundle);
    }

    @Override
    public void setDataSource(byte[] bytes) {
        mDefault.setDataSource(bytes);
    }

    @Override
    public void setDataSource(byte[] bytes, Bundle bundle) {
        mDefault.setDataSource(bytes, bundle);
    }

    @Override
    public void setDataSource(InputStream is) {
        mDefault.setDataSource(is);
    }

    @Override
    public void setDataSource(InputStream inputStream, Bundle bundle) {
        mDefault.setDataSource(inputStream, bundle);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        mDefault.setDataSource(fd, offset, length);
    }

    @Override
    public void setDataSource(String s, Bundle bundle, String jsonExtra) {
        mDefault.setDataSource(s, bundle, jsonExtra);
    }

    @Override
    public void setDataSource(DataSourceBuilder builder) {
        mDefault.setDataSource(builder);
    }

    @Override
    public String getDataSource() {
        return mDefault.getDataSource();
    }

    @Override
    public void start() {
        // Playback control and queries act on mDefault alone. Players from createPlayService are
        // not touched by these calls.
        mDefault.start();
    }

    @Override
    public void setStartPosition(int startP) {
        // The value is kept by mDefault, and getStartPosition reads it back from there.
        mDefault.setStartPosition(startP);
    }

    @Override
    public void stop() {
        mDefault.stop();
    }

    @Override
    public void pause() {
        mDefault.pause();
    }

    @Override
    public void pause(PlayOptions playOptions) {
        mDefault.pause(playOptions);
    }

    @Override
    public boolean isPlaying() {
        return mDefault.isPlaying();
    }

    @Override
    public void seekTo(int msec) {
        mDefault.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return mDefault.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mDefault.getDuration();
    }

    @Override
    public float getVolume() {
        return mDefault.getVolume();
    }

    @Override
    public void reset() {
        mDefault.reset();
    }

    @Override
    public int getMediaPlayerState() {
        return mDefault.getMediaPlayerState();
    }

    @Override
    public void release() {
        // Releases mDefault only. The controller's instances are released in onDestroy.
        mDefault.release();
    }

    @Override
    public int getStartPosition() {
        return mDefault.getStartPosition();
    }

    @Override
    public int getBufferedPercent() {
        return mDefault.getBufferedPercent();
    }

    @Override
    public PlayError getError() {
        return mDefault.getError();
    }

    @Override
    public void setLooping(boolean loop) {
        mDefault.setLooping(loop);
    }

    @Override
    public void setVolume(float volume) {
        mDefault.setVolume(volume);
    }

    /**
     * speedRate is passed on with no range check here.
     */
    @Override
    public void setSpeed(float speedRate) {
        mDefault.setSpeed(speedRate);
    }

    @Override
    public float getSpeed() {
        return mDefault.getSpeed();
    }

    @Override
    public void setSystemVolume(float volume) {
        mDefault.setSystemVolume(volume);
    }

    @Override
    public void setHls(boolean isHls) {
        // The HLS flag lives in mDefault, and isHls reads it back from there.
        mDefault.setHls(isHls);
    }

    @Override
    public boolean isHls() {
        return mDefault.isHls();
    }

    @Override
    public void openSpeakerPhone(int speaker) {
        // speaker is passed on as given, with no check here.
        mDefault.openSpeakerPhone(speaker);
    }

    @Override
    public void closeSpeakerPhone() {
        mDefault.closeSpeakerPhone();
    }

    @Override
    public void supportMixedPlay(boolean shouldSupport) {
        mDefault.supportMixedPlay(shouldSupport);
    }

    @Override
    public void addOnPreparingListener(OnPreparingListener listener) {
        // Listeners are added to mDefault, so they hear that player's events and none from players
        // made by createPlayService.
        mDefault.addOnPreparingListener(listener);
    }

    @Override
    public void addOnPreparedListener(OnPreparedListener listener) {
        mDefault.addOnPreparedListener(listener);
    }

    @Override
    public void addOnCompletionListener(OnCompletionListener listener) {
        mDefault.addOnCompletionListener(listener);
    }

    @Override
    public void addOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mDefault.addOnBufferingUpdateListener(listener);
    }

    @Override
    public void addOnSeekingListener(OnSeekingListener listener) {
        mDefault.addOnSeekingListener(listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mDefault.addOnSeekCompleteListener(listener);
    }

    @Override
    public void addOnErrorListener(OnErrorListener listener) {
        mDefault.addOnErrorListener(listener);
    }

    @Override
    public void addOnInfoListener(OnInfoListener listener) {
        mDefault.addOnInfoListener(listener);
    }

    @Override
    public void addOnPlayProgressUpdateListener(OnPlayProgressUpdateListener listener) {
        mDefault.addOnPlayProgressUpdateListener(listener);
    }

    @Override
    public void addOnStartListener(OnStartListener listener) {
        mDefault.addOnStartListener(listener);
    }

    @Override
    public void addOnStopListener(OnStopListener listener) {
        mDefault.addOnStopListener(listener);
    }

    @Override
    public void addOnPausedListener(OnPausedListener listener) {
        mDefault.addOnPausedListener(listener);
    }

    @Override
    public void removeOnPreparingListener(OnPreparingListener listener) {
        // Each removal goes to mDefault, the same player the matching add method used.
        mDefault.removeOnPreparingListener(listener);
    }

    @Override
    public void removeOnPreparedListener(OnPreparedListener listener) {
        mDefault.removeOnPreparedListener(listener);
    }

    @Override
    public void removeOnCompletionListener(OnCompletionListener listener) {
        mDefault.removeOnCompletionListener(listener);
    }

    @Override
    public void removeOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mDefault.removeOnBufferingUpdateListener(listener);
    }

    @Override
    public void removeOnSeekingListener(OnSeekingListener listener) {
        mDefault.removeOnSeekingListener(listener);
    }

    @Override
    public void removeOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mDefault.removeOnSeekCompleteListener(listener);
    }

    @Override
    public void removeOnErrorListener(OnErrorListener listener) {
        mDefault.removeOnErrorListener(listener);
    }

    @Override
    public void removeOnInfoListener(OnInfoListener listener) {
        mDefault.removeOnInfoListener(listener);
    }

    @Override
    public void removeOnPlayProgressUpdateListener(OnPlayProgressUpdateListener listener) {
        mDefault.removeOnPlayProgressUpdateListener(listener);
    }

    @Override
    public void removeOnStartListener(OnStartListener listener) {
        mDefault.removeOnStartListener(listener);
    }

    @Override
    public void removeOnStopListener(OnStopListener listener) {
        mDefault.removeOnStopListener(listener);
    }

    @Override
    public void removeOnPausedListener(OnPausedListener listener) {
        // Like every method above, this throws NullPointerException if called before onCreate has
        // set mDefault.
        mDefault.removeOnPausedListener(listener);
    }
}
