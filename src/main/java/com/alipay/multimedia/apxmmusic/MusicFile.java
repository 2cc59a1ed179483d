/*
 * Exposes a piece-cached download as an InputStream. The constructor builds the shared
 * MusicShareData for rangeStart, a MusicConsumer at the same offset, and a MusicProducer on a new
 * "MusicDownload" thread, so downloading starts as soon as the object exists. Both read overloads
 * pass straight to the consumer, and the metadata getters read from the shared data. onError
 * deletes the cache and bitmap files on a background task, and finish ends the consumer.
 */
package com.alipay.multimedia.apxmmusic;

import android.support.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.common.logging.MusicDownloadBehavior;
import com.alipay.multimedia.utils.CacheUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;
import com.alipay.xmedia.serviceapi.thread.APMTaskService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 媒资的影子文件（本地IO操作）
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class MusicFile extends InputStream {

    private static final String TAG = "MusicFile";

    private static final MLog logger = MusicUtils.getPlayLogger(TAG);

    private final MusicShareData mMusicShareData;

    /**
     * The only reader of the shared data from this stream; the producer thread fills it.
     */
    private final MusicConsumer mDownloadConsumer;

    /**
     * file
     *
     * @param url download url
     * @param fileId file id
     * @param rangeStart offset to start reading from
     * @param behavior download behavior
     */
    public MusicFile(final String url, final String fileId, final long rangeStart,
            final MusicDownloadBehavior behavior) {
        // The shared data must exist first, because the consumer and the producer both take it.
        mMusicShareData = new MusicShareData(url, fileId, rangeStart, behavior);
        // start consumer
        mDownloadConsumer = new MusicConsumer(mMusicShareData, rangeStart);
        // start download thread
        final MusicProducer downloadProducer = new MusicProducer(mMusicShareData);
        final Thread downloadThread = new Thread(downloadProducer, "MusicDownload");
        // The thread starts inside the constructor, so the producer runs in parallel with any
        // reads that follow.
        downloadThread.start();
    }

    /* read data
     * @see java.io.InputStream#read()
     */
    @Override
    public int read() {
        return mDownloadConsumer.read();
    }

    /* (non-Javadoc)
     * @see java.io.InputStream#read(byte[], int, int)
     */
    @Override
    public int read(@NonNull final byte[] buffer, final int byteOffset, final int byteCount)
            throws IOException {
        // The consumer can block until the piece is cached, return fewer bytes than byteCount,
        // return -1 at the end, or throw after finishing.
        return mDownloadConsumer.read(buffer, byteOffset, byteCount);
    }

    /**
     * get content length.
     */
    public long getContentLength() {
        return mMusicShareData.getContentLength();

    }

    /**
     * getContentType
     */
    public String getContentType() {
        return mMusicShareData.getContentType();
    }

    /**
     * getStatus
     */
    public int getStatus() {
        return mMusicShareData.getStatus();
    }

    /**
     * get error code
     */
    public int getErrorCode() {
        // Returns the HTTP status held by the shared data, not a separate error code.
        return mMusicShareData.getHttpStatus();
    }

    /**
     * 出现了异常
     */
    public void onError() {
        // 清除数据
        HttpdUtils.asyncExcuteTask(APMTaskService.ExecutorServiceType.TYPE_NORMAL, new Runnable() {
            // The deletion runs on a background executor, so the caller of onError does not wait
            // for file IO.
            @Override
            public void run() {
                // 状态码不为200的时候，不能删除缓存文件
                if (mMusicShareData.visitServerSuccess()) {
                    logger.i("onError delete cache file" + this);
                    clearDownloadData();
                } else {
                    logger.i("onError but code is not 200, so donot delete temp cache.");
                }
            }
        });
    }

    /**
     * 清理下载数据
     */
    private void clearDownloadData() {
        // Any Throwable during deletion is only logged, and the results of delete are ignored.
        try {
            // 清掉对应的缓存数据 绝对路径
            String cacheFileAbsolutePath = mMusicShareData.getCachePath();
            String bitmapFileAbsolutePath = mMusicShareData.getBitmapCachePath();

            File cacheFile = new File(cacheFileAbsolutePath);
            File bitmapFile = new File(bitmapFileAbsolutePath);

            if (cacheFile.exists()) {
                cacheFile.delete();
            }

            if (bitmapFile.exists()) {
                bitmapFile.delete();
            }

        } catch (Throwable e) {
            logger.e("onError.e=" + e);
        } finally {
            // 如果开关开着 删除已经下载完的缓存文件
            PlayerConf playerConf = mMusicShareData.getPlayerConf();
            // Because this is in the finally block, the check runs even when the deletions above
            // fail. It also removes the completed cache entry by its cache key when the player
            // config allows it.
            if (playerConf != null && playerConf.checkDelCacheFile()) {
                CacheUtils.deleteCacheFile(mMusicShareData.getCacheKey());
            }
        }
    }

    /**
     * finish
     */
    public void finish() {
        //finish consumer.
        mDownloadConsumer.finish();
    }
}
