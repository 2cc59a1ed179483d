/*
 * Runs one player's state machine on top of a replaceable engine. setDataSource records the new
 * source and releases whatever played before; start prepares on demand, first choosing the play
 * URL through UrlSelector (a cache hit, the local proxy or the source itself) unless the source is
 * a file descriptor or bytes in media-source mode, then opens an engine from MediaPlayerFactory
 * and plays once it reports prepared. Prepared, completion and error callbacks pass through
 * synchronized handlers that update the state, audio focus, the proxy and the main-looper progress
 * task; every event then fans out to its listener list with the owning service as sender. Most
 * controls and those handlers are synchronized on this object.
 */
package com.alipay.multimedia.mediaplayer.service.service;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.apxmmusic.PlayError;
import com.alipay.multimedia.apxmmusic.PlayOptions;
import com.alipay.multimedia.apxmmusic.utils.CommonUtils;
import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.excache.UrlSelector;
import com.alipay.multimedia.excache.interf.IUrlSelector;
import com.alipay.multimedia.mediaplayer.service.APBaseMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.DataSourceBuilder;
import com.alipay.multimedia.mediaplayer.service.datasource.ByteHandler;
import com.alipay.multimedia.mediaplayer.service.player.IMediaPlayer;
import com.alipay.multimedia.network.LocalNetworkProxy;
import com.alipay.multimedia.utils.AppUtils;
import com.alipay.multimedia.utils.AudioUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放器状态机: picks the play URL (a cache hit, the local caching proxy or the source itself),
 * drives one engine from MediaPlayerFactory through its states, holds audio focus while playing,
 * reports progress, and passes each engine event on to the listeners with the owning service.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class CachedPlayerService implements IPlayerService {
    private static final MLog logger = MusicUtils.getPlayLogger("CachedPlayerService");

    /**
     * The service handed to every listener, so callers see their own service object rather than
     * this class.
     */
    private final APBaseMediaPlayerService mOwner;
    /**
     * Posts the progress task on the main looper, so progress callbacks run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gets the first say on each error in onError and may keep it from being reported; it is reset
     * whenever a new source is set.
     */
    private final DetainPlayError mDetainPlayError = new DetainPlayError();

    /**
     * Copy-on-write lists let a listener add or remove listeners during dispatch, since each loop
     * iterates over a snapshot.
     */
    private final List<OnPreparingListener> mPreparingListeners = new CopyOnWriteArrayList<>();
    private final List<OnPreparedListener> mPreparedListeners = new CopyOnWriteArrayList<>();
    private final List<OnCompletionListener> mCompletionListeners = new CopyOnWriteArrayList<>();
    private final List<OnBufferingUpdateListener> mBufferingListeners = new CopyOnWriteArrayList<>();
    private final List<OnSeekingListener> mSeekingListeners = new CopyOnWriteArrayList<>();
    private final List<OnSeekCompleteListener> mSeekCompleteListeners = new CopyOnWriteArrayList<>();
    private final List<OnErrorListener> mErrorListeners = new CopyOnWriteArrayList<>();
    private final List<OnInfoListener> mInfoListeners = new CopyOnWriteArrayList<>();
    private final List<OnPlayProgressUpdateListener> mProgressListeners = new CopyOnWriteArrayList<>();
    private final List<OnStartListener> mStartListeners = new CopyOnWriteArrayList<>();
    private final List<OnStopListener> mStopListeners = new CopyOnWriteArrayList<>();
    private final List<OnPausedListener> mPausedListeners = new CopyOnWriteArrayList<>();

    /**
     * The current engine, or null when none is open; prepared, completion and error callbacks from
     * any other engine instance are ignored by comparing against this field.
     */
    private IMediaPlayer mMediaPlayer;
    /**
     * Volatile because the progress task and the unsynchronized getters read it without the lock.
     */
    private volatile int mState = STATE_IDLE;
    private int mPlayerMode = 0;
    private PlayerType mPlayerType = PlayerType.Default;
    private APBaseMediaPlayerService.IMediaPlayerInsCounter mInsCounter;

    private String mSource;
    private String mFileId;
    private String mJsonExtra;
    /**
     * Set only for byte sources; both the URL selector and the engine read from it.
     */
    private ByteHandler mByteHandler;
    /**
     * Descriptor source with its offset and length; when set, prepare skips URL selection.
     */
    private FileDescriptor mFd;
    private long mFdOffset;
    private long mFdLength;
    /**
     * Kept across setDataSource calls unless the builder names a stream type; openSpeakerPhone
     * also overwrites it.
     */
    private int mStreamType = AudioManager.STREAM_MUSIC;
    /**
     * URL the current engine opened, with mProxied telling whether it goes through the local
     * proxy; stopProxy needs both to close the proxied download.
     */
    private String mPlayUrl;
    private boolean mProxied;

    /**
     * Pending request to play as soon as preparation finishes, set by start and cleared by stop
     * and pause.
     */
    private boolean mStartWhenPrepared;
    /**
     * Milliseconds to seek to on the next prepare, filled by setStartPosition or by seekTo when
     * the engine cannot seek yet.
     */
    private int mStartPosition;
    private boolean mLooping;
    private float mVolume = 1.0F;
    private float mSpeed = 1.0F;
    private boolean mHls;
    private int mBufferedPercent;
    private PlayError mError;
    private boolean mSupportMixedPlay;
    /**
     * mHasFocus tracks whether a focus request was granted and is still held; mPausedByFocus marks
     * a pause caused by a transient focus loss, which a later focus gain resumes.
     */
    private boolean mHasFocus;
    private boolean mPausedByFocus;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // Ends the chain once playback leaves STATE_STARTED or the engine is gone; pause,
            // stop, completion and error also remove pending runs.
            if (mState != STATE_STARTED || mMediaPlayer == null) {
                return;
            }
            int progress = (int) mMediaPlayer.getCurrentPosition();
            for (OnPlayProgressUpdateListener l : mProgressListeners) {
                l.onPlayProgressUpdate(mOwner, progress);
            }
            // Reschedules itself with the configured interval, giving one progress tick per
            // interval while playing.
            mMainHandler.postDelayed(this, ConfigCenter.get().getPlayerConfig().progressUpdateInterval);
        }
    };

    public CachedPlayerService(APBaseMediaPlayerService owner) {
        mOwner = owner;
    }

    @Override
    public void onCreateService() {
        // Loads the configuration that the progress task and the focus request read through
        // ConfigCenter.
        ConfigCenter.get().initConfigCenter();
    }

    //region data source
    @Override
    public void setDataSource(String s) {
        setDataSource(s, null, null);
    }

    @Override
    public void setDataSource(String s, Bundle bundle) {
        setDataSource(s, bundle, null);
    }

    @Override
    public void setDataSource(String s, Bundle bundle, String jsonExtra) {
        setDataSource(DataSourceBuilder.newInstance().setDataSource(s).setBunldeParam(bundle).setJsonParam(jsonExtra).build());
    }

    @Override
    public void setDataSource(byte[] bytes) {
        setDataSource(bytes, null);
    }

    @Override
    public void setDataSource(byte[] bytes, Bundle bundle) {
        setDataSource(DataSourceBuilder.newInstance().setDataSource(bytes).setBunldeParam(bundle).build());
    }

    @Override
    public void setDataSource(InputStream is) {
        setDataSource(is, null);
    }

    @Override
    public void setDataSource(InputStream inputStream, Bundle bundle) {
        // Reads the entire stream into memory and then takes the byte-array path.
        setDataSource(CommonUtils.inputStream2Byte(inputStream), bundle);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        setDataSource(DataSourceBuilder.newInstance().setDataSource(fd, offset, length).build());
    }

    @Override
    public synchronized void setDataSource(DataSourceBuilder builder) {
        logger.d("setDataSource " + builder);
        // Closes the proxied download of the previous source first, while mProxied, mPlayUrl and
        // mFileId still describe it; clearing them before this call would skip closing it.
        stopProxy(false);
        mProxied = false;
        abandonFocus();
        // Releases the old engine so its late callbacks fail the engine identity check.
        resetEngine();
        mError = null;
        mDetainPlayError.reset();
        mSource = builder.getUrl();
        mJsonExtra = builder.getJsonParam();
        // A file id is kept separately so the proxy can be stopped by id; plain URLs leave it
        // null.
        mFileId = HttpdUtils.isFileId(mSource) ? mSource : null;
        mByteHandler = builder.getType() == DataSourceBuilder.DataSourceType.TYPE_BYTES ? new ByteHandler(builder.getBytes()) : null;
        mFd = builder.getType() == DataSourceBuilder.DataSourceType.TYPE_FD ? builder.getFd().fd : null;
        if (mFd != null) {
            mFdOffset = builder.getFd().offset;
            mFdLength = builder.getFd().length;
        }
        if (builder.getStreamType() != DataSourceBuilder.UNKNOWN_STREAM_TYPE) {
            mStreamType = builder.getStreamType();
        }
        // The state depends only on the URL text: an empty or null URL leaves STATE_IDLE, where
        // start reports an illegal-state error.
        mState = TextUtils.isEmpty(mSource) ? STATE_IDLE : STATE_INITIALIZED;
    }

    @Override
    public String getDataSource() {
        return mSource;
    }
    //endregion

    //region controls
    @Override
    public synchronized void start() {
        logger.d("start state=" + mState);
        // PREPARED, PAUSED and COMPLETED play the existing engine; PREPARING only flags autoplay;
        // INITIALIZED, STOPPED and ERROR prepare a fresh engine and play when ready; any other
        // state, such as IDLE or END, is reported as an illegal-state error through onError.
        switch (mState) {
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                playEngine();
                break;
            case STATE_PREPARING:
                mStartWhenPrepared = true;
                break;
            case STATE_INITIALIZED:
            case STATE_STOPPED:
            case STATE_ERROR:
                mStartWhenPrepared = true;
                prepare();
                break;
            default:
                logger.e("start without a data source");
                onError(mOwner, PlayError.MEDIA_ERROR_STATE_ILLEGAL, 0);
        }
    }

    /**
     * Discards the current engine on every call and builds a new one, so a restart after stop or
     * error reloads the source.
     */
    private void prepare() {
        resetEngine();
        mState = STATE_PREPARING;
        // Preparing listeners run under the caller's lock, before any URL is chosen.
        for (OnPreparingListener l : mPreparingListeners) {
            l.onPreparing(mOwner);
        }
        // Descriptor sources and byte sources in media-source mode are opened directly with a null
        // URL, which openEngine reads as the byte source unless a descriptor is set.
        if (mFd != null || ByteHandler.mediaSourceMode(mByteHandler)) {
            openEngine(null, false);
            return;
        }
        UrlSelector.getIns().excuteSelectUrl(mByteHandler, mSource, mFileId, mJsonExtra, null, new IUrlSelector() {
            @Override
            public void onUrlSelected(String origUrl, String url, boolean isProxy, boolean hasCache) {
                logger.d("url selected " + url + " proxy=" + isProxy + " cache=" + hasCache);
                // The result is applied under the lock and only while this player is still
                // preparing the same source, so a selection that finishes after a stop or a new
                // setDataSource is dropped.
                synchronized (CachedPlayerService.this) {
                    if (mState == STATE_PREPARING && TextUtils.equals(origUrl, mSource)) {
                        openEngine(url, isProxy);
                    }
                }
            }
        });
    }

    private void openEngine(String url, boolean isProxy) {
        mPlayUrl = url;
        mProxied = isProxy;
        MediaPlayerFactory factory = MediaPlayerFactory.getIns();
        // The factory is given the URL it will play, or the original source for direct opens,
        // before it creates the engine.
        factory.init(url != null ? url : mSource);
        IMediaPlayer player = factory.createMediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Ignores callbacks from an engine that has since been replaced or released.
                if (mp == mMediaPlayer) {
                    CachedPlayerService.this.onPrepared(mOwner);
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    CachedPlayerService.this.onCompletion(mOwner);
                }
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // Buffering, seek-complete and info events are forwarded without the engine
                // identity check.
                CachedPlayerService.this.onBufferingUpdate(mOwner, percent);
            }
        });
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                CachedPlayerService.this.onSeekComplete(mOwner);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer) {
                    CachedPlayerService.this.onError(mOwner, what, extra);
                }
                // Returning true marks the error handled, so the Android engine does not follow it
                // with a completion callback.
                return true;
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                CachedPlayerService.this.onInfo(mOwner, what, extra);
                return true;
            }
        });
        try {
            if (mFd != null) {
                player.setDataSource(mFd, mFdOffset, mFdLength);
            } else if (url == null) {
                player.setDataSource(mByteHandler.getDataSource());
            } else {
                player.setDataSource(url);
            }
            // Stream type, looping and volume are applied before prepareAsync, carrying over
            // settings made while no engine existed.
            player.setAudioStreamType(mStreamType);
            player.setLooping(mLooping);
            player.setVolume(mVolume);
            player.prepareAsync();
        } catch (Exception e) {
            logger.e("open engine failed", e);
            // Any failure while setting the source or starting preparation becomes a
            // set-data-source error, which still passes through the error detainer.
            onError(mOwner, PlayError.MEDIA_ERROR_SETDATASOURCE, 0);
        }
    }

    private void playEngine() {
        // Focus is requested before the engine starts; playback goes ahead even if the request is
        // denied.
        requestFocus();
        // A rate other than 1.0 is applied at each start, covering changes made while not playing.
        if (mSpeed != 1.0F) {
            mMediaPlayer.setSpeed(mSpeed);
        }
        mMediaPlayer.start();
        mState = STATE_STARTED;
        mPausedByFocus = false;
        for (OnStartListener l : mStartListeners) {
            l.onStart(mOwner);
        }
        // Remove then post keeps a single progress chain when start is called again.
        mMainHandler.removeCallbacks(mProgressTask);
        mMainHandler.post(mProgressTask);
    }

    @Override
    public void setStartPosition(int startP) {
        mStartPosition = startP;
    }

    @Override
    public int getStartPosition() {
        return mStartPosition;
    }

    @Override
    public synchronized void stop() {
        logger.d("stop state=" + mState);
        // Clearing the flag cancels any pending autoplay and lets cannotReplace report false.
        mStartWhenPrepared = false;
        // The engine is stopped only in states where it holds prepared media; a preparing engine
        // is released instead, so later selection or prepared callbacks no longer match.
        if (mMediaPlayer != null && (mState == STATE_STARTED || mState == STATE_PAUSED || mState == STATE_PREPARED
                || mState == STATE_COMPLETED)) {
            mMediaPlayer.stop();
        } else if (mState == STATE_PREPARING) {
            resetEngine();
        }
        stopProxy(false);
        // Taken before the state changes, so stop listeners fire only for a real transition:
        // calling stop twice notifies once.
        boolean wasActive = mState != STATE_IDLE && mState != STATE_STOPPED && mState != STATE_END;
        // With a source the player ends STOPPED, from which start prepares again; without one it
        // returns to IDLE.
        mState = mSource == null ? STATE_IDLE : STATE_STOPPED;
        abandonFocus();
        mMainHandler.removeCallbacks(mProgressTask);
        if (wasActive) {
            for (OnStopListener l : mStopListeners) {
                l.onStop(mOwner);
            }
        }
    }

    @Override
    public void pause() {
        pause(null);
    }

    @Override
    public synchronized void pause(PlayOptions playOptions) {
        logger.d("pause state=" + mState);
        mStartWhenPrepared = false;
        if (mState != STATE_STARTED) {
            return;
        }
        mMediaPlayer.pause();
        mState = STATE_PAUSED;
        mMainHandler.removeCallbacks(mProgressTask);
        // Options with bPuaseAndonAudioFocus keep the focus, which the focus handler uses for a
        // transient loss.
        if (playOptions == null || !playOptions.bPuaseAndonAudioFocus) {
            abandonFocus();
        }
        for (OnPausedListener l : mPausedListeners) {
            l.onPaused(mOwner);
        }
    }

    @Override
    public boolean isPlaying() {
        // Checks both the tracked state and the engine, so a started state with an engine that is
        // not actually playing reports false.
        return mState == STATE_STARTED && mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public synchronized void seekTo(int msec) {
        // Below STATE_PREPARED, in STOPPED, or in ERROR and END the engine cannot seek, so the
        // target is saved as the start position: seekTo(30000) while preparing makes onPrepared
        // seek to 30000.
        if (mMediaPlayer == null || mState < STATE_PREPARED || mState == STATE_STOPPED || mState >= STATE_ERROR) {
            mStartPosition = msec;
            return;
        }
        // Seeking listeners hear of the seek before the engine is asked; its completion arrives
        // through onSeekComplete.
        for (OnSeekingListener l : mSeekingListeners) {
            l.onSeeking(mOwner);
        }
        mMediaPlayer.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 without an engine or outside STATE_PREPARED through STATE_COMPLETED, relying
        // on the numeric order of the state constants.
        return mMediaPlayer == null || mState < STATE_PREPARED || mState >= STATE_ERROR ? 0 : mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer == null || mState < STATE_PREPARED || mState >= STATE_ERROR ? 0 : mMediaPlayer.getDuration();
    }

    @Override
    public float getVolume() {
        return mVolume;
    }

    @Override
    public synchronized void reset() {
        reset(false, true);
    }

    /**
     * Stops the engine and the proxy and goes back to the source as it was set; with isPlayer the
     * player prepares again at once and plays when it is ready.
     */
    public synchronized void reset(boolean isError, boolean isPlayer) {
        // Progress stops and the engine is released before the proxy is told, with isError passed
        // to the proxy.
        logger.d("reset isError=" + isError + " isPlayer=" + isPlayer);
        mMainHandler.removeCallbacks(mProgressTask);
        resetEngine();
        stopProxy(isError);
        mState = mSource == null ? STATE_IDLE : STATE_INITIALIZED;
        // isError with isPlayer and a source re-prepares and autoplays; isError alone leaves the
        // source in STATE_INITIALIZED; no error clears the source and ends in STATE_IDLE, which is
        // the path reset() takes.
        if (isError && isPlayer && mSource != null) {
            mStartWhenPrepared = true;
            prepare();
        } else if (!isError) {
            mSource = null;
            mState = STATE_IDLE;
        }
    }

    @Override
    public int getMediaPlayerState() {
        return mState;
    }

    @Override
    public void release() {
        releasePlayer();
    }

    @Override
    public synchronized void releasePlayer() {
        // stop runs first so listeners and focus are handled, then the engine is released and the
        // state becomes STATE_END, where start is refused until a new setDataSource.
        stop();
        resetEngine();
        mState = STATE_END;
    }

    private void resetEngine() {
        IMediaPlayer player = mMediaPlayer;
        // The field is cleared before release so callbacks fired during or after release fail the
        // identity check; release errors are logged and swallowed.
        mMediaPlayer = null;
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                logger.e("release engine", e);
            }
        }
    }

    private void stopProxy(boolean isError) {
        // Only proxied plays are closed, keyed by the file id when known or else by
        // HttpdUtils.getRealUrl of the play URL.
        if (mProxied && mPlayUrl != null) {
            LocalNetworkProxy.getInstance().stopMusicFile(mFileId != null ? mFileId : HttpdUtils.getRealUrl(mPlayUrl), isError);
        }
    }

    @Override
    public int getBufferedPercent() {
        return mBufferedPercent;
    }

    @Override
    public PlayError getError() {
        return mError;
    }

    @Override
    public synchronized void setLooping(boolean loop) {
        mLooping = loop;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(loop);
        }
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public synchronized void setVolume(float volume) {
        mVolume = volume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume);
        }
    }

    @Override
    public synchronized void setSpeed(float speedRate) {
        mSpeed = speedRate;
        // The rate is stored on every call but applied at once only while started and when the
        // speed switch is on; otherwise playEngine applies it at the next start.
        if (mMediaPlayer != null && mState == STATE_STARTED && PlayerConf.multiplySpeedPlaySwitch()) {
            mMediaPlayer.setSpeed(speedRate);
        }
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void setSystemVolume(float volume) {
        AudioUtils.setMusicVolume(AppUtils.getApplication(), volume);
    }

    @Override
    public void setHls(boolean isHls) {
        mHls = isHls;
    }

    @Override
    public boolean isHls() {
        return mHls;
    }

    @Override
    public void openSpeakerPhone(int speaker) {
        // The argument replaces the stream type used by the next engine and focus request, while
        // the current engine keeps its own.
        mStreamType = speaker;
        audioManager().setSpeakerphoneOn(true);
    }

    @Override
    public void closeSpeakerPhone() {
        audioManager().setSpeakerphoneOn(false);
    }

    @Override
    public void supportMixedPlay(boolean shouldSupport) {
        mSupportMixedPlay = shouldSupport;
    }

    @Override
    public boolean supportMixedPlay() {
        return mSupportMixedPlay;
    }
    //endregion

    //region audio focus
    private AudioManager audioManager() {
        return (AudioManager) AppUtils.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    private void requestFocus() {
        // Mixed play never takes focus, and a held focus is not requested twice.
        if (mSupportMixedPlay || mHasFocus) {
            return;
        }
        // The config chooses transient or permanent focus; mHasFocus becomes true only when the
        // request is granted, and this object receives later changes.
        int hint = ConfigCenter.get().getPlayerConfig().transientFocus ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                : AudioManager.AUDIOFOCUS_GAIN;
        mHasFocus = audioManager().requestAudioFocus(this, mStreamType, hint) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonFocus() {
        if (mHasFocus) {
            audioManager().abandonAudioFocus(this);
            mHasFocus = false;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        logger.d("onAudioFocusChange " + focusChange);
        // A transient loss pauses but keeps focus and marks the pause for resuming; a permanent
        // loss pauses and gives focus up, so a later gain does not resume; other changes, such as
        // a duck request, do nothing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (mState == STATE_STARTED) {
                PlayOptions keep = new PlayOptions();
                keep.bPuaseAndonAudioFocus = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
                pause(keep);
                mPausedByFocus = keep.bPuaseAndonAudioFocus;
                mHasFocus = keep.bPuaseAndonAudioFocus;
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && mPausedByFocus && mState == STATE_PAUSED) {
            // Resumes only a pause caused by a transient loss and only if the state is still
            // PAUSED.
            start();
        }
    }
    //endregion

    //region engine events
    @Override
    public synchronized void onPrepared(APMediaPlayerService service) {
        mState = STATE_PREPARED;
        // The saved start position is sought before prepared listeners run and then cleared, so
        // only one prepare uses it: 30000 seeks 30 s in and leaves 0.
        if (mStartPosition > 0) {
            mMediaPlayer.seekTo(mStartPosition);
            mStartPosition = 0;
        }
        for (OnPreparedListener l : mPreparedListeners) {
            l.onPrepared(service);
        }
        // Autoplay requested during preparation starts after the listeners ran and is consumed so
        // it fires once.
        if (mStartWhenPrepared) {
            mStartWhenPrepared = false;
            playEngine();
        }
    }

    @Override
    public synchronized void onCompletion(APMediaPlayerService service) {
        // While looping the event is ignored: the state stays STARTED, progress keeps running and
        // listeners are not told.
        if (mLooping) {
            return;
        }
        // From STATE_COMPLETED, start plays the same engine again without preparing.
        mState = STATE_COMPLETED;
        mMainHandler.removeCallbacks(mProgressTask);
        abandonFocus();
        for (OnCompletionListener l : mCompletionListeners) {
            l.onCompletion(service);
        }
    }

    @Override
    public void onBufferingUpdate(APMediaPlayerService service, int percent) {
        // The last value is kept for getBufferedPercent.
        mBufferedPercent = percent;
        for (OnBufferingUpdateListener l : mBufferingListeners) {
            l.onBufferingUpdate(service, percent);
        }
    }

    @Override
    public void onSeekComplete(APMediaPlayerService service) {
        for (OnSeekCompleteListener l : mSeekCompleteListeners) {
            l.onSeekComplete(service);
        }
    }

    @Override
    public synchronized void onError(APMediaPlayerService service, int what, int extra) {
        logger.e("onError what=" + what + " extra=" + extra);
        // The detainer sees the error first, with this service and the current file id and source;
        // when it returns true the error is neither recorded nor reported.
        if (mDetainPlayError.detain(what, this, mFileId, mSource, true)) {
            return;
        }
        mState = STATE_ERROR;
        mError = new PlayError(what);
        mMainHandler.removeCallbacks(mProgressTask);
        // Errors close the proxied download with the error flag and give up focus before listeners
        // hear of it.
        stopProxy(true);
        abandonFocus();
        for (OnErrorListener l : mErrorListeners) {
            l.onError(service, what, extra);
        }
    }

    @Override
    public void onInfo(APMediaPlayerService service, int what, int extra) {
        for (OnInfoListener l : mInfoListeners) {
            l.onInfo(service, what, extra);
        }
    }

    @Override
    public void onPlayProgressUpdate(APMediaPlayerService service, int progress) {
        for (OnPlayProgressUpdateListener l : mProgressListeners) {
            l.onPlayProgressUpdate(service, progress);
        }
    }

    @Override
    public void onStop(APMediaPlayerService service) {
        for (OnStopListener l : mStopListeners) {
            l.onStop(service);
        }
    }
    //endregion

    //region pool
    @Override
    public boolean cannotReplace() {
        // A player that is preparing or waiting to autoplay reports that it must not be replaced.
        return mState == STATE_PREPARING || mStartWhenPrepared;
    }

    @Override
    public int getPlayerMode() {
        return mPlayerMode;
    }

    @Override
    public void setPlayerMode(int playerMode) {
        mPlayerMode = playerMode;
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public void clearInsContext() {
        mPreparingListeners.clear();
        mPreparedListeners.clear();
        mCompletionListeners.clear();
        mBufferingListeners.clear();
        mSeekingListeners.clear();
        mSeekCompleteListeners.clear();
        mErrorListeners.clear();
        mInfoListeners.clear();
        mProgressListeners.clear();
        mStartListeners.clear();
        mStopListeners.clear();
        mPausedListeners.clear();
    }

    @Override
    public void invalidate() {
        // Releases everything, drops all listeners and the source, and leaves STATE_IDLE rather
        // than the STATE_END set by releasePlayer.
        releasePlayer();
        clearInsContext();
        mSource = null;
        mState = STATE_IDLE;
    }

    @Override
    public boolean pauseStatus() {
        return mState == STATE_PAUSED;
    }

    @Override
    public boolean shouldNotifyBusiness() {
        // Plug-and-play players report false; every other player type reports true.
        return mPlayerType != PlayerType.PlugAndPlay;
    }

    @Override
    public void setMediaPlayerInsCountListener(APBaseMediaPlayerService.IMediaPlayerInsCounter counter) {
        mInsCounter = counter;
    }

    @Override
    public void setPlayerType(PlayerType playerType) {
        mPlayerType = playerType;
    }

    @Override
    public void stopByReuse() {
        // Same as stop, so stop listeners fire if the player was active.
        stop();
    }
    //endregion

    //region listeners
    @Override
    public void addOnPreparingListener(OnPreparingListener listener) {
        // Duplicates are not checked, so adding a listener twice makes it called twice; remove
        // takes out one occurrence per call.
        mPreparingListeners.add(listener);
    }

    @Override
    public void addOnPreparedListener(OnPreparedListener listener) {
        mPreparedListeners.add(listener);
    }

    @Override
    public void addOnCompletionListener(OnCompletionListener listener) {
        mCompletionListeners.add(listener);
    }

    @Override
    public void addOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mBufferingListeners.add(listener);
    }

    @Override
    public void addOnSeekingListener(OnSeekingListener listener) {
        mSeekingListeners.add(listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekCompleteListeners.add(listener);
    }

    @Override
    public void addOnErrorListener(OnErrorListener listener) {
        mErrorListeners.add(listener);
    }

    @Override
    public void addOnInfoListener(OnInfoListener listener) {
        mInfoListeners.add(listener);
    }

    @Override
    public void addOnPlayProgressUpdateListener(OnPlayProgressUpdateListener listener) {
        mProgressListeners.add(listener);
    }

    @Override
    public void addOnStartListener(OnStartListener listener) {
        mStartListeners.add(listener);
    }

    @Override
    public void addOnStopListener(OnStopListener listener) {
        mStopListeners.add(listener);
    }

    @Override
    public void addOnPausedListener(OnPausedListener listener) {
        mPausedListeners.add(listener);
    }

    @Override
    public void removeOnPreparingListener(OnPreparingListener listener) {
        mPreparingListeners.remove(listener);
    }

    @Override
    public void removeOnPreparedListener(OnPreparedListener listener) {
        mPreparedListeners.remove(listener);
    }

    @Override
    public void removeOnCompletionListener(OnCompletionListener listener) {
        mCompletionListeners.remove(listener);
    }

    @Override
    public void removeOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mBufferingListeners.remove(listener);
    }

    @Override
    public void removeOnSeekingListener(OnSeekingListener listener) {
        mSeekingListeners.remove(listener);
    }

    @Override
    public void removeOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekCompleteListeners.remove(listener);
    }

    @Override
    public void removeOnErrorListener(OnErrorListener listener) {
        mErrorListeners.remove(listener);
    }

    @Override
    public void removeOnInfoListener(OnInfoListener listener) {
        mInfoListeners.remove(listener);
    }

    @Override
    public void removeOnPlayProgressUpdateListener(OnPlayProgressUpdateListener listener) {
        mProgressListeners.remove(listener);
    }

    @Override
    public void removeOnStartListener(OnStartListener listener) {
        mStartListeners.remove(listener);
    }

    @Override
    public void removeOnStopListener(OnStopListener listener) {
        mStopListeners.remove(listener);
    }

    @Override
    public void removeOnPausedListener(OnPausedListener listener) {
        mPausedListeners.remove(listener);
    }
    //endregion
}
