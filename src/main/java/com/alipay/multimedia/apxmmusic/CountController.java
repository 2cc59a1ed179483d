/*
 * Hands out foreground media players, either one shared instance or players from a bounded pool;
 * the player multi-instance config switch picks between them on every call. It also pauses and
 * resumes all of those players together. In pool mode, free slots of a SparseArray are filled at
 * the cursor mMediaPlayerCount until MAX_COUNT is reached. After that a slot is reused, picked by
 * plain round-robin or by one of two ranking routines, and each of these steps reads and moves the
 * shared cursor. Switching mode releases the other mode's players when the config asks for
 * release. An optional listener hears about every new, reused and released pool instance.
 */
package com.alipay.multimedia.apxmmusic;

import android.os.Bundle;
import android.util.SparseArray;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.mediaplayer.service.APBaseMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;
import com.alipay.multimedia.mediaplayer.service.service.IPlayerService;
import com.alipay.multimedia.utils.AudioUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.util.HashSet;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class CountController implements APBaseMediaPlayerService.IMediaPlayerInsCounter {

    private static final MLog logger = MusicUtils.getPlayLogger("CountController");

    /**
     * Static, so every controller shares it. Read once at class load to size the pool array, and
     * read again on each pool creation so config changes take effect.
     */
    private static int MAX_COUNT = PlayerConf.mediaPlayerCount();

    /**
     * Slot cursor for the pool, kept in 0..MAX_COUNT-1 by the modulo updates; it is the next key
     * to try or to reuse.
     */
    private volatile int mMediaPlayerCount = 0;

    /**
     * Used only when the multi-instance switch is off; null until first requested and again after
     * releaseSingleIns.
     */
    private APBaseMediaPlayerService mSingleIns = null;

    /**
     * Keys are slot indices taken from the cursor. New entries are added only while size is below
     * MAX_COUNT, so a full pool reuses entries instead of growing.
     */
    private SparseArray<APBaseMediaPlayerService> mMediaPlayerArr = new SparseArray<>(MAX_COUNT);

    private APMusicPlayerService.IPlayerInsListener mPlayerInsListener;

    /**
     * Players that pause() stopped while they were playing; resume() restarts them and then
     * empties the set.
     */
    private Set<APBaseMediaPlayerService> mPauseSet = new HashSet<>();

    /**
     * The switch is read on every call, so changing it between calls moves to the other mode and
     * may release the previous mode's players. The returned player is marked Foreground whether it
     * is fresh or reused.
     */
    public APMediaPlayerService createMediaPlayer(Bundle bundle) {
        boolean isMultiCountSwitch = ConfigCenter.get().getPlayerConfig().isPlayerMultiInsSwitchOn();
        logger.d("createMediaPlayer > isMultiCountSwitch:" + isMultiCountSwitch);
        APBaseMediaPlayerService service;
        if (isMultiCountSwitch) {
            service = createMultiMediaPlayer();
        } else {
            service = createSingleMediaPlayer();
        }
        service.setPlayerType(IPlayerService.PlayerType.Foreground);
        return service;
    }

    /**
     * Creates a new player on each call and stores it nowhere, so it is never counted, reused,
     * paused or released by this controller.
     */
    public APMediaPlayerService createPlugMediaPlayer() {
        APBaseMediaPlayerService service = new APBaseMediaPlayerService();
        service.setPlayerMode(2);
        service.setPlayerType(IPlayerService.PlayerType.PlugAndPlay);
        return service;
    }

    private APBaseMediaPlayerService createMultiMediaPlayer() {
        // Drops the single instance first (when release is configured) so it does not outlive the
        // switch to pool mode.
        releaseSingleIns();

        MAX_COUNT = PlayerConf.mediaPlayerCount();
        APBaseMediaPlayerService service;
        // Reads and writes of the cursor and pool happen under this lock, so concurrent callers
        // cannot claim the same slot.
        synchronized (this) {
            if (mMediaPlayerArr.size() < MAX_COUNT) {
                service = createPlayer();
                while (mMediaPlayerArr.indexOfKey(mMediaPlayerCount) >= 0) {
                    mMediaPlayerCount = (mMediaPlayerCount + 1) % MAX_COUNT;
                }
                mMediaPlayerArr.put(mMediaPlayerCount, service);
                onUpdateIns(service, APMusicPlayerService.IPlayerInsListener.TYPE_NEW);
            } else {
                // Pool full: a ranking routine picks the slot, otherwise the cursor slot is
                // reused. Example: MAX_COUNT 3 and cursor 1 reuse slot 1 and leave the cursor at
                // 2.
                if (PlayerConf.playerInstanceTrimStrategySwitch()) {
                    service = selectPlayer();
                } else {
                    service = mMediaPlayerArr.get(mMediaPlayerCount % MAX_COUNT);
                }
                if (PlayerConf.needStopForReuseSwitch()) {
                    service.stopByReuse();
                }

                service.clearInsContext();
                onUpdateIns(service, APMusicPlayerService.IPlayerInsListener.TYPE_REUSE);
            }
            logger.d("createMediaPlayerService index:" + mMediaPlayerCount + ", total =" + mMediaPlayerArr.size());
            // The ranking routines leave the cursor on the slot they chose, so this moves past the
            // player just handed out and the next call starts one slot later.
            mMediaPlayerCount = (mMediaPlayerCount + 1) % MAX_COUNT;
            // Makes this controller the player's instance counter; its onInsCount reports the pool
            // size.
            service.setMediaPlayerInsCountListener(this);
        }
        return service;
    }

    /**
     * trimOptSwitch selects the newer ranking, which looks at pause state and orders the fallbacks
     * differently.
     */
    private APBaseMediaPlayerService selectPlayer() {
        return PlayerConf.trimOptSwitch() ? selectPlayerNew() : selectPlayerOld();
    }

    /**
     * Scans from the cursor for the first non-looping, idle, replaceable player. For each fallback
     * kind it keeps the first index met: cannot-replace, then playing, then looping idle, then
     * looping playing. If none was seen, the cursor slot is returned.
     */
    private APBaseMediaPlayerService selectPlayerOld() {
        int i = mMediaPlayerCount % MAX_COUNT, recordNotReplace = -1, recordLooping = -1, recordLoopingNotPlay = -1,
                recordPlaying = -1;
        APBaseMediaPlayerService service = null;
        boolean hasValue = false;


        // endIndex is the slot just before the cursor, and the loop stops on reaching it without
        // examining it. Example: MAX_COUNT 3, cursor 1: the loop visits 1 and 2 and stops at i=0,
        // and slot 0 is checked below. With MAX_COUNT 1 the loop does not run at all.
        int endIndex = (mMediaPlayerCount - 1 + MAX_COUNT) % MAX_COUNT;
        logger.d("selectPlayer> mMediaPlayerIndex = "+ mMediaPlayerCount + ", endIndex = " + endIndex);
        while (i != endIndex) {
            service = mMediaPlayerArr.get(i);

            // Keys absent from the SparseArray return null and are skipped.
            if (service == null) {
                i = (i + 1) % MAX_COUNT;
                continue;
            }

            // Looping players are never taken directly; they are only ranked as the last two
            // fallbacks.
            if (service.isLooping()) {
                if (service.isPlaying()) {
                    if (!hasAssign(recordLooping)) {
                        recordLooping = i;
                    }
                } else{
                    if (!hasAssign(recordLoopingNotPlay)) {
                        recordLoopingNotPlay = i;
                    }
                }
                i = (i + 1) % MAX_COUNT;
                continue;
            }

            if (service.isPlaying()) {
                if (!hasAssign(recordPlaying)) {
                    recordPlaying = i;
                }

                i = (i + 1) % MAX_COUNT;
                continue;
            }

            // A match breaks with i and service still on that slot, which the hasValue branch
            // below relies on.
            if (!service.cannotReplace()) {
                hasValue = true;
                break;
            } else {
                if (!hasAssign(recordNotReplace)) {
                    recordNotReplace = i;
                }

                i = (i + 1) % MAX_COUNT;
                continue;
            }
        }

        // The end slot is checked here; an idle replaceable player there sets hasValue, otherwise
        // it is ranked among the fallbacks.
        if (!hasValue && i == endIndex) {
            service = mMediaPlayerArr.get(i);

            if (service != null && service.isLooping()) {
                if (service.isPlaying()) {
                    if (!hasAssign(recordLooping)) {
                        recordLooping = i;
                    }
                } else {
                    if (!hasAssign(recordLoopingNotPlay)) {
                        recordLoopingNotPlay = i;
                    }
                }
            } else if (service != null && service.isPlaying()) {
                if (!hasAssign(recordPlaying)) {
                    recordPlaying = i;
                }
            } else if (service != null && service.cannotReplace()) {
                if (!hasAssign(recordNotReplace)) {
                    recordNotReplace = i;
                }
            } else if (service != null) {
                hasValue = true;
            }
        }

        logger.d(" hasValue=" + hasValue + " recordLooping = " + recordLooping
                + ",recordNotPlace=" + recordNotReplace + ", recordPlaying=" + recordPlaying
                + ",recordLoopingNotPlay=" + recordLoopingNotPlay);

        if (hasValue) {
            mMediaPlayerCount = i;
        } else if (hasAssign(recordNotReplace)) {
            mMediaPlayerCount = recordNotReplace;
            service = mMediaPlayerArr.get(recordNotReplace);
        } else if (hasAssign(recordPlaying)) {
            mMediaPlayerCount = recordPlaying;
            service = mMediaPlayerArr.get(recordPlaying);
        } else if (hasAssign(recordLoopingNotPlay)) {
            mMediaPlayerCount = recordLoopingNotPlay;
            service = mMediaPlayerArr.get(recordLoopingNotPlay);
        } else if (hasAssign(recordLooping)) {
            mMediaPlayerCount = recordLooping;
            service = mMediaPlayerArr.get(recordLooping);
        } else {
            // Reached when no examined slot held a player; the cursor slot is returned unchanged.
            service = mMediaPlayerArr.get(mMediaPlayerCount % MAX_COUNT);
        }

        return service;
    }

    /**
     * Picks the first idle, replaceable, non-paused player from the cursor onward. The fallback
     * order is: paused, looping idle replaceable not paused, cannot be replaced, playing, other
     * looping not playing, looping and playing. Failing all of these, it returns the cursor slot.
     * Every slot is examined once.
     */
    private APBaseMediaPlayerService selectPlayerNew() {
        int i = mMediaPlayerCount % MAX_COUNT, recordNotReplace = -1, recordLooping = -1, recordLoopingNotPlay = -1,
                recordLoopingPreparing = -1, recordPlaying = -1, recordPausing = -1;
        APBaseMediaPlayerService service = null;
        boolean hasValue = false;


        // endIndex equals the start, so the do-while examines the start slot first and stops after
        // one full wrap. Example: MAX_COUNT 3, cursor 2 visits 2, 0, 1.
        int endIndex = mMediaPlayerCount % MAX_COUNT;
        logger.d("selectPlayer> mMediaPlayerIndex = "+ mMediaPlayerCount + ", endIndex = " + endIndex);
        do {
            service = mMediaPlayerArr.get(i);

            if (service == null) {
                i = (i + 1) % MAX_COUNT;
                continue;
            }

            if (service.isLooping()) {
                if (service.isPlaying()) {
                    if (!hasAssign(recordLooping)) {
                        recordLooping = i;
                    }
                } else{
                    // A looping idle player that cannot be replaced or is paused is recorded under
                    // recordLoopingPreparing, which ranks fifth.
                    if (!service.cannotReplace() && !service.pauseStatus()) {
                        if (!hasAssign(recordLoopingNotPlay)) {
                            recordLoopingNotPlay = i;
                        }
                    } else {
                        if (!hasAssign(recordLoopingPreparing)) {
                            recordLoopingPreparing = i;
                        }
                    }
                }
                i = (i + 1) % MAX_COUNT;
                continue;
            }

            if (service.isPlaying()) {
                if (!hasAssign(recordPlaying)) {
                    recordPlaying = i;
                }

                i = (i + 1) % MAX_COUNT;
                continue;
            }

            if (service.cannotReplace()) {
                if (!hasAssign(recordNotReplace)) {
                    recordNotReplace = i;
                }

                i = (i + 1) % MAX_COUNT;
                continue;
            }

            // Only a non-looping, idle, replaceable, non-paused player ends the search early; a
            // paused one is only the best fallback.
            if (!service.pauseStatus()) {
                hasValue = true;
                break;
            }
            else {
                if (!hasAssign(recordPausing)) {
                    recordPausing = i;
                }

                i = (i + 1) % MAX_COUNT;
                continue;
            }
        } while (i != endIndex);

        // On a hit, break left i and service on the chosen slot; otherwise the first recorded
        // category in this order wins.
        if (hasValue) {
            mMediaPlayerCount = i;
            logger.d("select Index=" + mMediaPlayerCount + ",hasValue");
        } else if (hasAssign(recordPausing)) {
            mMediaPlayerCount = recordPausing;
            logger.d("select Index=" + mMediaPlayerCount + ",recordPausing");
            service = mMediaPlayerArr.get(recordPausing);
        } else if (hasAssign(recordLoopingNotPlay)) {
            mMediaPlayerCount = recordLoopingNotPlay;
            logger.d("select Index=" + mMediaPlayerCount + ",recordLoopingNotPlay");
            service = mMediaPlayerArr.get(recordLoopingNotPlay);
        }
        else if (hasAssign(recordNotReplace)) {
            mMediaPlayerCount = recordNotReplace;
            logger.d("select Index=" + mMediaPlayerCount + ",recordNotReplace");
            service = mMediaPlayerArr.get(recordNotReplace);
        } else if (hasAssign(recordPlaying)) {
            mMediaPlayerCount = recordPlaying;
            logger.d("select Index=" + mMediaPlayerCount + ",recordPlaying");
            service = mMediaPlayerArr.get(recordPlaying);
        } else if (hasAssign(recordLoopingPreparing)) {
            mMediaPlayerCount = recordLoopingPreparing;
            logger.d("select Index=" + mMediaPlayerCount + ",recordLoopingPreparing");
            service = mMediaPlayerArr.get(recordLoopingPreparing);
        } else if (hasAssign(recordLooping)) {
            mMediaPlayerCount = recordLooping;
            logger.d("select Index=" + mMediaPlayerCount + ",recordLooping");
            service = mMediaPlayerArr.get(recordLooping);
        } else {
            // Every examined slot was empty; the cursor slot is returned.
            logger.d("select Index=" + mMediaPlayerCount + ",last");
            service = mMediaPlayerArr.get(mMediaPlayerCount % MAX_COUNT);
        }

        return service;
    }

    /**
     * -1 marks an unset record; every slot index is 0 or greater.
     */
    private boolean hasAssign(int value) {
        return value != -1;
    }

    /**
     * Releases the pool first when configured to, then creates the single instance lazily and
     * returns that same instance until releaseSingleIns clears it.
     */
    private APBaseMediaPlayerService createSingleMediaPlayer() {
        releaseMultiIns();

        if (mSingleIns == null) {
            mSingleIns = createPlayer();
            // No counter is set on the single instance, so it does not report the pool size.
            mSingleIns.setMediaPlayerInsCountListener(null);
        }
        return mSingleIns;
    }

    private APBaseMediaPlayerService createPlayer() {
        return new APBaseMediaPlayerService();
    }

    /**
     * Each pool player is reported to the listener as destroyed and released before it is removed.
     * Removing index 0 repeatedly empties the array. The cursor is left as it is, so the next fill
     * starts probing from it.
     */
    public void releaseMultiIns() {
        if (needReleasePlayer()) {
            logger.d("releaseMultiIns>");
            while (mMediaPlayerArr.size() > 0) {
                APBaseMediaPlayerService service = mMediaPlayerArr.valueAt(0);
                onUpdateIns(service, APMusicPlayerService.IPlayerInsListener.TYPE_DESTORY);
                releasePlayer(service);
                mMediaPlayerArr.removeAt(0);
            }
        }
    }

    /**
     * Unlike releaseMultiIns, this does not notify the listener.
     */
    public void releaseSingleIns() {
        if (needReleasePlayer()) {
            logger.d("releaseSingleIns>");
            releasePlayer(mSingleIns);
            mSingleIns = null;
        }
    }

    private void releasePlayer(APBaseMediaPlayerService service) {
        if (service != null) {
            service.releasePlayer();
        }
    }

    /**
     * When this returns false, both release methods do nothing, so players from the previous mode
     * stay alive after a mode switch.
     */
    private boolean needReleasePlayer() {
        return ConfigCenter.get().getPlayerConfig().needReleasePlayer();
    }

    /**
     * Counts pool entries only; the single instance is not included.
     */
    @Override
    public int onInsCount() {
        return mMediaPlayerArr.size();
    }

    /**
     * Returns true at the first playing player found, checking the single instance first and then
     * each pool entry.
     */
    public boolean existPlaying() {
        if (mSingleIns != null && mSingleIns.isPlaying()) {
            return true;
        }

        if (mMediaPlayerArr != null) {
            for (int i = 0; i < mMediaPlayerArr.size(); i++) {
                APBaseMediaPlayerService player = mMediaPlayerArr.valueAt(i);
                if (player != null && player.isPlaying()) {
                    return true;
                }
            }
        }

        return false;
    }

    public void pause() {
        logger.d(">pause begin");
        // Only players that are playing now are added, so resume restarts those. A second pause
        // before resume keeps the set when nothing is playing, so players already paused stay
        // recorded.
        if (existPlaying()) {
            mPauseSet.clear();
        }
        if (mSingleIns != null && mSingleIns.isPlaying()) {
            mPauseSet.add(mSingleIns);
            mSingleIns.pause();
        }

        if (mMediaPlayerArr != null) {
            for (int i = 0; i < mMediaPlayerArr.size(); i++) {
                APBaseMediaPlayerService player = mMediaPlayerArr.valueAt(i);
                if (player != null && player.isPlaying()) {
                    mPauseSet.add(player);
                    player.pause();
                }
            }
        }
        logger.d(">pause end=" + mPauseSet.size());
    }

    /**
     * With double verification on, players whose state is no longer STATE_PAUSED are skipped, so a
     * player that was restarted or stopped elsewhere is left alone.
     */
    public void resume() {
        boolean needDoubleVerify = PlayerConf.doubleVerifyPlayStatus();
        logger.d(">resume begin size=" + mPauseSet.size() + ",needVerify=" + needDoubleVerify);
        int resumedCount = 0;
        for (APBaseMediaPlayerService player : mPauseSet) {
            if (needDoubleVerify && !isPaused(player)) {
                continue;
            }
            resumedCount++;
            player.start();
        }
        logger.d(">resume end size=" + resumedCount);
        // Cleared even for skipped players, so a second resume does nothing and the next pause
        // starts from an empty record.
        mPauseSet.clear();
    }

    private boolean isPaused(APBaseMediaPlayerService player) {
        return player.getMediaPlayerState() == APMediaPlayerService.STATE_PAUSED;
    }

    public void setPlayerInsListener(APMusicPlayerService.IPlayerInsListener listener) {
        mPlayerInsListener = listener;
    }

    /**
     * Logs every update and forwards it only when a listener is set; without one it only logs.
     */
    private void onUpdateIns(APMediaPlayerService service, int type) {
        logger.d(" onUpdateIns type=" + type + ",service=" + AudioUtils.last(service));
        if (mPlayerInsListener != null) {
            mPlayerInsListener.onUpdateIns(service, type);
        }
    }

}
