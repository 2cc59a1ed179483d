/*
 * Chooses the address a media player should open for a url or file id, and reports it through
 * IUrlSelector.onUrlSelected together with two flags: whether it is a local proxy address and
 * whether a cache file exists. Caller-supplied bytes are first saved to disk and the saved path is
 * reported. Otherwise a local file path or a usable non-encrypted cache file is returned as is,
 * and a caller filter or the player config can force the plain url. The remaining cases check
 * range support and may wrap the url with UrlBuilder. When called on the main looper, the disk and
 * range-check work runs through AppUtils.execute and most results come back via the shared
 * main-thread Handler; calls from other threads run synchronously and call back on that thread.
 */
package com.alipay.multimedia.excache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.excache.interf.ICacheFilter;
import com.alipay.multimedia.excache.interf.IUrlSelector;
import com.alipay.multimedia.excache.url.UrlBuilder;
import com.alipay.multimedia.excache.url.UrlUtils;
import com.alipay.multimedia.mediaplayer.service.datasource.ByteHandler;
import com.alipay.multimedia.network.NetDownloader;
import com.alipay.multimedia.utils.AppUtils;
import com.alipay.multimedia.utils.CacheUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.KeyUtils;
import com.alipay.multimedia.utils.MusicUtils;

/**
 * Process-wide singleton reached through getIns; its only state is the main-thread handler.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class UrlSelector {
    private static final MLog logger = MusicUtils.getPlayLogger("UrlSelector");
    /**
     * Bound to the main looper so that work started from the main thread can deliver its result
     * back there.
     */
    private Handler mMainHandler;

    private UrlSelector() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Holder class: the singleton is created on the first getIns call, and the JVM's class
     * initialization makes that creation happen once even under concurrent calls.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    private static class InnerClass {
        private static UrlSelector mIns = new UrlSelector();
    }


    public static UrlSelector getIns() {
        return InnerClass.mIns;
    }


    /**
     * Every result passes through here, so a file id that reaches this point is turned into a url
     * before delivery. A null listener drops the result.
     */
    private void onExcuteCallback(IUrlSelector listener, String origUrl, String url, boolean isProxy, boolean hasCache) {
        if (listener != null) {
            logger.i(" onExcuteCallback url:" + url);
            if (HttpdUtils.isFileId(url)) {
                url = HttpdUtils.convertUrlByFileId(url);
            }

            listener.onUrlSelected(origUrl, url, isProxy, hasCache);
        }
    }

    /**
     * 选择播放地址：字节数据先存盘，本地文件或可用缓存直接返回，
     * 否则按过滤器与缓存开关决定返回原地址或代理地址
     * @param handler handler
     * @param url url
     * @param fileId fileId
     * @param jsonExtra jsonExtra
     * @param filter filter
     * @param listener listener
     */
    public void excuteSelectUrl(ByteHandler handler,
                                String url, final String fileId, final String jsonExtra,
                                ICacheFilter filter,
                                final IUrlSelector listener) {
        // Kept because url may be reassigned below; the listener always receives the caller's
        // original address as its first argument.
        final String origUrl = url;
        // Byte data takes priority over every other check: the saved path is reported with isProxy
        // false and hasCache true. The report may arrive after this method returns.
        if (handler != null && handler.needSaveFile()) {
            // 保存业务方提供的字节数据，回调本地路径
            saveBytes(handler.getBytes(), url, fileId, new CacheUtils.ISaveBytes() {
                @Override
                public void onSaveFinished(String path) {
                    onExcuteCallback(listener, origUrl, path, false, true);
                }
            });
            logger.d(" handle bytes~~~");
        } else {
            boolean hasCache = false;
            // 本地文件
            if (handler == null || !ByteHandler.mediaSourceMode(handler)) {
                logger.d("check local path");
                if (HttpdUtils.isLocalFile(url)) {//local file, use directly
                    logger.d(" isLocalFile~~~ path:" + url);
                    onExcuteCallback(listener, origUrl, url, false, true);//isProxy false,directurl
                    return;
                }

                String cachePath = returnCachePath(url, fileId);
                hasCache = CacheUtils.availableFile(cachePath);
                if (hasCache) {  //judge if direct use cache
                    // A cache hit on encrypted music is not returned directly; it falls through
                    // with hasCache true, which later lets buildUrl skip the range check.
                    if (checkCache(origUrl, cachePath, fileId, listener)) { // true show cacheurl, don't wrap
                        return;
                    }
                }
            }

            // A filter answering true means the caller wants no proxy: the converted or plain url
            // is reported with both flags false.
            if (filterProxy(url, fileId, filter)) { // 业务方过滤，不走代理
                logger.d(" filterProxy~~~");
                if (HttpdUtils.isFileId(url)) {
                    url = HttpdUtils.convertUrlByFileId(url);
                }

                onExcuteCallback(listener, origUrl, url, false, false);
            } else if (!cacheSwitch(url, fileId)) { // 不需要缓存
                logger.d(" fileId == null or needn't cache");

                // If converting a file id yields an empty string, the unconverted url is reported
                // instead.
                String tempUrl = null;
                if (HttpdUtils.isFileId(url)) { // fileId
                    tempUrl = HttpdUtils.convertUrlByFileId(url);
                }

                if (TextUtils.isEmpty(tempUrl)) {
                    tempUrl = url;
                }

                onExcuteCallback(listener, origUrl, tempUrl, false, false);
            } else {
                // On the main looper the range check in buildUrl is moved to a worker thread; on
                // any other thread it runs inline and calls back on that thread.
                if (HttpdUtils.isInMainLooper()) {
                    asyncBuildUrl(origUrl, url, fileId, jsonExtra, listener, hasCache);
                } else {
                    buildUrl(origUrl, url, fileId, jsonExtra, listener, false, hasCache);
                }
            }
        }
    }

    /**
     * With no filter, nothing is intercepted and the proxy decision goes to cacheSwitch.
     */
    private boolean filterProxy(String url, String fileId, ICacheFilter filter) {
        boolean intercept = false;
        if (filter != null) {
            intercept = filter.onFilterSupportCache(url, fileId);
        }
        return intercept;
    }

    /**
     * Encrypted music always needs the proxy. Otherwise caching is refused, checked in this order,
     * when the config turns the proxy off, when the url's bz parameter is excluded, or when the
     * url's domain is excluded.
     */
    private boolean cacheSwitch(String url, String fileId) {
        boolean supportCache = true;//是否需要缓存
        if (!MusicUtils.isEncrptedMusic(fileId)) {
            PlayerConf config = ConfigCenter.get().getPlayerConfig();
            if (!config.isNeedCachedProxy()) {
                logger.d("cacheSwitch is off");
                supportCache = false;
            } else if (config.inExcludedCachedProxyBz(parseBz(url))) {
                logger.d("cacheSwitch is on,bz needn't cache ");
                supportCache = false;
            } else {
                String domain = HttpdUtils.extractDomain(url);
                if (config.inExcudedCachedProxyDomain(domain)) {
                    logger.d("cacheSwitch is on, domain needn't cache");
                    supportCache = false;
                }
            }
        }
        return supportCache;
    }

    /**
     * Extracts the bz query value with HttpdUtils.parseValue. An empty or null url is returned
     * unchanged.
     */
    private static String parseBz(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = HttpdUtils.parseValue("bz=", url, "&");
            logger.d("parseBz = " + url);
        }

        return url;
    }

    /**
     * Passes isMain true so that buildUrl posts its final step back to the main thread.
     */
    private void asyncBuildUrl(final String origUrl, final String url, final String fileId,
                               final String jsonExtra, final IUrlSelector listener, final boolean hasCache) {
        AppUtils.execute(new Runnable() {
            @Override
            public void run() {
                buildUrl(origUrl, url, fileId, jsonExtra, listener, true, hasCache);
            }
        });
    }

    /**
     * Returns true only after it has already called back with the cached path; false tells the
     * caller to continue with the proxy decision.
     */
    private boolean checkCache(String origUrl, String url, String fileId, IUrlSelector listener) {
        boolean isCacheHit = false;

        if (TextUtils.isEmpty(url)) {
            logger.d(" checkCache url = null");
            isCacheHit = false;

        } else {
            if (MusicUtils.isEncrptedMusic(fileId)) {
                logger.d("checkCache > isEncrpted ,can't return cached path");
                isCacheHit = false;
            } else { // 非加密音乐
                logger.d("checkCache enter local Path> result.path:" + url);
                onExcuteCallback(listener, origUrl, url, false, true);
                isCacheHit = true;
            }
        }

        return isCacheHit;
    }

    /**
     * Looks up the cache with a key built from the file id and url. Returns null unless the query
     * succeeded and produced a non-empty path.
     */
    private String returnCachePath(String url, String fileId) {
        APFileQueryResult result = CacheUtils.queryCacheResult(KeyUtils.getCacheKey(fileId, url), fileId);
        if (result != null && result.success && (!TextUtils.isEmpty(result.path))) {
            return result.path;
        } else {
            return null;
        }
    }

    private void buildUrl(final String origUrl, String url, final String fileId, final String jsonExtra,
                          final IUrlSelector listener, final boolean isMain,
                          final boolean hasCache) {
        String converUrl = null;
        final boolean isFileId = HttpdUtils.isFileId(url);

        logger.d("buildUrl fileId:" + fileId + " isMain:" + isMain + " hasCache:"+hasCache+" url:"+url + " jsonExtra:"+jsonExtra);
        // File ids must become a real url before range checking or wrapping.
        if (isFileId) {
            url = HttpdUtils.convertUrlByFileId(url);
            if (TextUtils.isEmpty(url)) {
                // This early report runs on the current thread even when isMain is true, so it can
                // reach the listener from the worker thread.
                onExcuteCallback(listener, origUrl, url, false, hasCache);
                return;
            }
        }

        converUrl = url;
        // An existing cache counts as range support, so NetDownloader.checkRange is only consulted
        // when there is no cache.
        final boolean supportRange = hasCache || NetDownloader.checkRange(url, fileId);//hits cache or support range
        if (isMain) {
            final String finalConvertUrl = converUrl;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    obtainUrl(supportRange, origUrl, finalConvertUrl, fileId, jsonExtra, isFileId, listener, hasCache);
                }
            });

        } else {
            obtainUrl(supportRange, origUrl, converUrl, fileId, jsonExtra, isFileId, listener, hasCache);
        }
    }

    /**
     * Wraps the url into a local proxy address when the source supports ranges or is encrypted.
     * Otherwise the url is reported as is with isProxy false.
     */
    private void obtainUrl(boolean supportRange, String origUrl, String url, String fileId, String jsonExtra,
                           boolean isFileId, IUrlSelector listener, boolean hasCache) {
        String proxyUrl = url;
        boolean isEncrypt = MusicUtils.isEncrptedMusic(fileId);
        logger.d("obtainUrl supportRange:" + supportRange + " isFileId:" + isFileId + " isEncrypt:" + isEncrypt + " listener =null?" + (listener == null));
        try {
            if (supportRange || isEncrypt) {
                // The builder variant depends on both whether the source was a file id and whether
                // it is encrypted.
                UrlBuilder builder = UrlBuilder.create(UrlUtils.obtainUrlType(isFileId, isEncrypt));
                proxyUrl = builder.buildLocalUrl(url, fileId, jsonExtra);
            }

            logger.i("obtainUrl proxyUrl:" + proxyUrl);
        } catch (Exception e) {
            // On failure proxyUrl keeps the incoming url and the callback still fires.
            logger.e("obtainUrl:" + e.getMessage(), e);
        }

        onExcuteCallback(listener, origUrl, proxyUrl, supportRange || isEncrypt, hasCache);
    }


    /**
     * Saving bytes is file I/O, so on the main looper it moves to a worker thread and the true
     * flag makes the result return to the main thread.
     */
    private void saveBytes(final byte[] source, final String url, final String fileId, final CacheUtils.ISaveBytes listener) {
        if (HttpdUtils.isInMainLooper()) {
            AppUtils.execute(new Runnable() {
                @Override
                public void run() {
                    saveBytes(source, url, fileId, true, listener);
                }
            });
        } else {
            saveBytes(source, url, fileId, false, listener);
        }
    }

    /**
     * The isMainThread flag records the original caller's thread, not the current one; when set,
     * the saved path is posted back through the main handler.
     */
    private void saveBytes(byte[] source, String url, final String fileId, boolean isMainThread, final CacheUtils.ISaveBytes listener) {
        final String path = CacheUtils.saveFile(source, url, fileId);
        if (isMainThread) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback(path, listener);
                }
            });
        } else {
            callback(path, listener);
        }
    }

    /**
     * A null listener simply receives nothing.
     */
    private static void callback(String path, CacheUtils.ISaveBytes listener) {
        if (listener != null) {
            listener.onSaveFinished(path);
        }
    }

    /**
     * Posts runnables onto the main looper for callers; a null runnable is ignored.
     */
    public void postMainThread(Runnable runnable) {
        if (runnable != null) {
            mMainHandler.post(runnable);
        }
    }

}
