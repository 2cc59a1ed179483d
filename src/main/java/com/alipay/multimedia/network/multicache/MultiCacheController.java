/*
 * Keeps one process-wide table of active MusicFile downloads, keyed by fileId when one is given
 * and by URL otherwise. addUrlPlayerCache finishes and drops any entry already under that key
 * before it creates and stores a new one, so each key maps to at most one live file. The HTTP
 * handler reads entries back by key, and releaseUrlPlayerCache removes them. Every map access is
 * synchronized on the map itself.
 */
package com.alipay.multimedia.network.multicache;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.apxmmusic.MusicFile;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.common.logging.MusicDownloadBehavior;
import com.alipay.multimedia.utils.MusicUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存数据管理器
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public enum MultiCacheController {
    INS;
    private MLog logger = MusicUtils.getPlayLogger("MultiCacheController");
    /**
     * Key rule: a non-empty fileId is the key, otherwise the URL is; every lookup and removal must
     * use the same choice.
     */
    private Map<String, MusicFile> mMultiCache = new HashMap<String, MusicFile>();

    /**
     * 添加一个缓存
     * @param behavior 请求过程时埋点
     */
    public final MusicFile addUrlPlayerCache(String urlString, String fileId, long rangeStart, MusicDownloadBehavior behavior) {
        logger.d("addUrlPlayerCache url:" + urlString + ",fileId:"+fileId);
        // The eviction key follows the put rule below. For url "u" and fileId "f" it is "f"; for
        // fileId "" it is "u". When the url is empty the key is empty, so nothing is removed, and
        // nothing is stored later either.
        MusicFile old = removeUrlPlayerCache(TextUtils.isEmpty(fileId) || TextUtils.isEmpty(urlString) ? urlString : fileId);
        if (old != null) {
            // The replaced file is finished here, so a request that still holds it sees its
            // download stopped.
            old.finish();
            old = null;
        }
        MusicFile musicFile = null;
        // An empty URL creates nothing and the method returns null; callers must handle that.
        if (!TextUtils.isEmpty(urlString)) {
            synchronized (mMultiCache) {
                musicFile = new MusicFile(urlString, fileId, rangeStart, behavior);
                if (TextUtils.isEmpty(fileId)) {//非加密状态，以url为key
                    mMultiCache.put(urlString, musicFile);
                } else {//加密状态，以fileId为key
                    mMultiCache.put(fileId, musicFile);
                }
            }
        }

        return musicFile;
    }

    public final MusicFile getUrlPlayerCache(String urlString) {
        synchronized (mMultiCache) {
            return mMultiCache.get(urlString);
        }
    }

    /**
     * Empty keys return null without locking; otherwise the containsKey check and the remove run
     * under one lock.
     */
    private MusicFile removeUrlPlayerCache(String url) {
        if (!TextUtils.isEmpty(url)) {
            synchronized (mMultiCache) {
                if (mMultiCache.containsKey(url)) {
                    logger.d("removeUrlPlayerCache >" + url);
                    return mMultiCache.remove(url);
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }

    }

    /**
     * Only takes the entry out of the map; finishing it is left to the caller, as stopMusicFile
     * does.
     */
    public final MusicFile releaseUrlPlayerCache(String urlString) {
        MusicFile cache;
        if (TextUtils.isEmpty(urlString)) {
            logger.d("releaseUrlPlayerCache url empty");
            cache = null;
        }else{
            logger.d("releaseUrlPlayerCache " + urlString);
            cache = removeUrlPlayerCache(urlString);
        }
        return cache;
    }

    /**
     * Clears the table without finishing the files it held.
     */
    public final void release() {
        synchronized (mMultiCache) {
            mMultiCache.clear();
        }
    }

}
