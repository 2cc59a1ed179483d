/*
 * Process-wide factory that picks the player implementation from the URL stored by init. RTMP URLs
 * get YoukuPlayer, and every other URL, empty ones included, gets AndroidMediaPlayer. The URL is
 * shared state on the singleton, so init must run before createMediaPlayer or supportProxy, and a
 * later init changes the answer for every caller.
 */
package com.alipay.multimedia.mediaplayer.service.service;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.mediaplayer.service.player.AndroidMediaPlayer;
import com.alipay.multimedia.mediaplayer.service.player.IMediaPlayer;
import com.alipay.multimedia.mediaplayer.service.player.YoukuPlayer;
import com.alipay.multimedia.utils.AppUtils;
import com.alipay.multimedia.utils.HttpdUtils;

/**
 * 播放器工厂
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class MediaPlayerFactory {
    private static final String TAG = "MediaPlayerFactory";

    public static final int MEDIA_TYPE_DEFAULT = 1;//系统播放器

    public static final int MEDIA_TYPE_YOUKU = 2;//优酷播放器

    private String mUrl = null;

    /**
     * Holder-class singleton: the instance is built on first access, and class initialisation
     * makes that thread-safe.
     */
    public static MediaPlayerFactory getIns() {
        return InnerClass.mIns;
    }

    private MediaPlayerFactory() {
    }

    public void init(String url) {
        mUrl = url;
    }

    /**
     * 创建播放器
     */
    public IMediaPlayer createMediaPlayer() {
        verfiyParam(mUrl);
        int mediaType = getType(mUrl);
        IMediaPlayer player;
        switch (mediaType) {
            case MEDIA_TYPE_YOUKU: {
                player = new YoukuPlayer();
                break;
            }
            case MEDIA_TYPE_DEFAULT:
            default: {
                player = new AndroidMediaPlayer();
            }
        }

        MLog.d(TAG, ">>>createMediaPlayer:" + mediaType);
        return player;
    }

    /**
     * 播放器类型
     */
    private int getType(String url) {
        /*
         * 当url为rtmp流地址和http地址
         */
        int type = MEDIA_TYPE_DEFAULT;
        // 优酷播放器
        if (!TextUtils.isEmpty(url) && HttpdUtils.isRtmp(url)) {
            type = MEDIA_TYPE_YOUKU;
        }
        // 系统播放器
        else {
            type = MEDIA_TYPE_DEFAULT;
        }
        return type;
    }

    /**
     * 是否支持代理播放
     */
    public boolean supportProxy() {
        verfiyParam(mUrl);
        // Proxied playback is offered only for the system player, e.g. an http URL gives true and
        // an RTMP URL gives false.
        return getType(mUrl) == MEDIA_TYPE_DEFAULT;
    }

    private void verfiyParam(String url) {
        // Throws only when the URL is empty and the app is a debug build. In release an empty or
        // null URL passes through and getType returns MEDIA_TYPE_DEFAULT.
        if (TextUtils.isEmpty(url) && AppUtils.isDebug(AppUtils.getApplication()))
            throw new IllegalArgumentException("please invoke init method");
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    private static class InnerClass {
        private static MediaPlayerFactory mIns = new MediaPlayerFactory();
    }
}
