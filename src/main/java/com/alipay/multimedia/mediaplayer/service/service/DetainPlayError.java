/*
 * Decides whether a player error is absorbed and retried instead of reported. detain caps retries
 * with a counter guarded by the instance lock, stops the proxied download for the URI, and may
 * delete its cache entry on a background task. It then resets the service so it can play again.
 * The counter returns to zero only through reset, so callers must call reset after a good play or
 * the retry budget stays used up.
 */
package com.alipay.multimedia.mediaplayer.service.service;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.network.LocalNetworkProxy;
import com.alipay.multimedia.utils.CacheUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.KeyUtils;
import com.alipay.xmedia.serviceapi.thread.APMTaskService;

/**
 * 播放错误卡住现象
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class DetainPlayError {
    private static final String TAG = "DetainPlayError";
    /**
     * Retry budget: with the counter starting at 0, detains at counts 0, 1 and 2 succeed, and the
     * fourth returns false until reset is called.
     */
    private static final int MAX = 3;
    private int mDetainCount = 0;

    public synchronized void reset() {
        mDetainCount = 0;
    }

    private synchronized void increase() {
        mDetainCount++;
    }

    private synchronized boolean inRange() {
        return (mDetainCount < MAX);
    }

    /**
     * Returns true only when the error was handled here and the service was reset. False means the
     * caller should handle the error itself. That happens when what is not 1, the budget is spent,
     * service is null or the config switch is off.
     */
    public boolean detain(final int what, final IPlayerService service, final String id,
                          final String uri, final boolean isPlayer) {
        final boolean result;
        if (1 == what && inRange() && null != service) {
            PlayerConf config = ConfigCenter.get().getPlayerConfig();
            if (!config.isDetainPlayerErrorSwitch()) {
                MLog.d(TAG, " detain onError switch is off");
                result = false;
            } else {
                result = true;
                MLog.d(TAG, " detain onError > mCount=" + mDetainCount);
                LocalNetworkProxy.getInstance().stopMusicFile(uri, true);
                // The cache entry is deleted only when checkDelCacheFile returns false, and the
                // delete runs on the urgent executor rather than on the calling thread.
                if (null != config && !config.checkDelCacheFile()) {
                    HttpdUtils.asyncExcuteTask(APMTaskService.ExecutorServiceType.TYPE_URGENT, new Runnable() {
                        @Override
                        public void run() {
                            CacheUtils.deleteCacheFile(KeyUtils.getCacheKey(id, uri));
                        }
                    });
                }
                increase();
                if (service instanceof CachedPlayerService) {
                    CachedPlayerService cachedPlayerService = (CachedPlayerService) service;
                    // The cached service gets the two-argument reset with true and the caller's
                    // isPlayer flag; any other service gets the plain reset.
                    cachedPlayerService.reset(true, isPlayer);
                } else {
                    service.reset();
                }
            }
        } else {
            result = false;
        }
        return result;
    }
}
