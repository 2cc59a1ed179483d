/*
 * Runs a single download session. run starts the session, loads the player config, and then either
 * uses a cached file or opens a range request from the first piece still needed. On a good
 * response it records the length and content type, restores an earlier bitmap, and wakes the
 * threads waiting for init before download fills the cache file. All state shared with the reader
 * lives in MusicShareData.
 */
package com.alipay.multimedia.apxmmusic;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.utils.CacheUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.BitSet;

/**
 * 下载音频数据: fetches the music from the download offset to its end in 64 KiB pieces, with
 * range requests, into the cache file, marking each piece in the bitmap and waking the reader.
 * It runs at most 10 pieces ahead of the reader and stops when the reader finishes. A file the
 * cache already holds is served from there; a complete download is handed to the cache.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
class MusicProducer implements Runnable {
    private static final MLog logger = MusicUtils.getPlayLogger("MusicProducer");
    /**
     * Piece index i covers bytes from i*65536 up to the next piece. The buffer holds exactly one
     * piece.
     */
    private static final int PIECE = 65536;

    private final MusicShareData mMusicShareData;
    /**
     * Byte offset of the first request. When the server honours the range, the first stream begins
     * here.
     */
    private long mFirstFrom;

    MusicProducer(final MusicShareData musicShareData) {
        mMusicShareData = musicShareData;
    }

    @Override
    public void run() {
        mMusicShareData.markSessionInit();
        mMusicShareData.pullPlayerConf();
        HttpURLConnection connection = null;
        try {
            if (useCachedFile()) {
                return;
            }
            // Chunk index 3 gives 3 * 65536 = 196608. The long cast keeps large indices from
            // overflowing int.
            mFirstFrom = mMusicShareData.getDownloadChunkIndex() * (long) PIECE;
            connection = open(mFirstFrom);
            int status = connection.getResponseCode();
            if (!HttpdUtils.isRequestSuccess(status)) {
                logger.e("download status=" + status + ",url=" + mMusicShareData.getUrl());
                // A failed status is recorded with length -1 and no content type. The finally
                // block still wakes any waiting reader.
                mMusicShareData.initDownloadInfo(status, -1, null);
                mMusicShareData.setBehaviorResult(4);
                return;
            }
            mMusicShareData.initDownloadInfo(status, contentLength(connection, status), connection.getContentType());
            restoreBitmap(status);
            mMusicShareData.initBitmapCount();
            mMusicShareData.notifyInit();
            download(connection);
        } catch (Throwable e) {
            logger.e("download exp=" + e);
            mMusicShareData.refreshHttpStatus(HttpURLConnection.HTTP_INTERNAL_ERROR);
            mMusicShareData.setBehaviorResult(10);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Wakes both the init waiters and the read waiters on every exit path, including the
            // cached and failed ones.
            mMusicShareData.notifyInit();
            mMusicShareData.notifyRead();
            mMusicShareData.markSessionFinished();
        }
    }

    /** A file that the cache holds whole is read from there, with no request. */
    private boolean useCachedFile() {
        APFileQueryResult result = mMusicShareData.obtainCacheResult();
        // A failed or missing query result, or a path the cache check rejects, falls back to
        // downloading.
        if (result == null || !result.success || !CacheUtils.availableFile(result.path)) {
            return false;
        }
        logger.d("cached file=" + result.path);
        mMusicShareData.refreshDownloadInfo(new File(result.path), HttpURLConnection.HTTP_OK);
        mMusicShareData.initBitmapCount();
        mMusicShareData.setBehaviorResult(0);
        return true;
    }

    private HttpURLConnection open(long from) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mMusicShareData.getUrl()).openConnection();
        int timeout = mMusicShareData.getPlayerConf().downloadTimeoutDuration * 1000;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        // The open-ended range asks for everything from that byte to the end. A server may still
        // answer 200 with the whole body, and download allows for this when it skips.
        connection.setRequestProperty("Range", "bytes=" + from + "-");
        return connection;
    }

    /** The whole length: from Content-Range on a 206, else the body's length. */
    private static long contentLength(HttpURLConnection connection, int status) {
        String range = connection.getHeaderField("Content-Range");
        // For "bytes 196608-999999/1000000", the text after the last '/' gives 1000000. A value
        // that does not parse, or any status other than 206, falls back to Content-Length, which
        // is -1 when unknown.
        if (status == HttpURLConnection.HTTP_PARTIAL && !TextUtils.isEmpty(range) && range.lastIndexOf('/') > 0) {
            try {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException e) {
                logger.e("bad Content-Range " + range);
            }
        }
        return connection.getContentLengthLong();
    }

    /** Pieces an earlier, stopped download left in the same cache file are kept. */
    private void restoreBitmap(int status) {
        File bitmapFile = new File(mMusicShareData.getBitmapCachePath());
        File cacheFile = mMusicShareData.getCacheFile();
        // Restoring a bitmap needs both the bitmap file and a cache file. A read error is logged,
        // and the download goes on without the restored bitmap.
        if (!bitmapFile.isFile() || cacheFile == null) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(bitmapFile))) {
            mMusicShareData.refreshDownloadInfo((BitSet) in.readObject(), cacheFile, status);
        } catch (Exception e) {
            logger.e("read bitmap exp=" + e);
        }
    }

    private void download(HttpURLConnection first) throws IOException {
        HttpURLConnection connection = first;
        InputStream in = null;
        long streamPos = -1;
        byte[] buffer = new byte[PIECE];
        try (RandomAccessFile out = new RandomAccessFile(mMusicShareData.getCacheFile(), "rw")) {
            while (mMusicShareData.hasChunk() && !mMusicShareData.isFinished()) {
                int index = mMusicShareData.getDownloadChunkIndex();
                long start = index * (long) PIECE;
                // The last piece is shorter: for length 150000, index 2 starts at 131072 and takes
                // 150000 - 131072 = 18928 bytes.
                int len = (int) Math.min(PIECE, mMusicShareData.getInnerContentLength() - start);
                if (mMusicShareData.isCached(index)) {
                    // The argument is the distance from the current range start to this piece's
                    // end, so the range start moves to start + len with nothing downloaded.
                    mMusicShareData.incrRangeStart((int) (start + len - mMusicShareData.getRangeStart()));
                    continue;
                }
                // Blocks while this piece is too far ahead of the reader, checking again after
                // each wake-up.
                while (mMusicShareData.aboveDownloadChunkRange(index) && !mMusicShareData.isFinished()) {
                    mMusicShareData.waitForDownload();
                }
                if (mMusicShareData.isFinished()) {
                    break;
                }
                // The open stream is reused while pieces arrive in order. After a cached piece is
                // skipped, the positions differ, so a new range request is opened, and it must
                // answer 206.
                if (in == null || streamPos != start) {
                    if (in != null) {
                        in.close();
                        connection.disconnect();
                        connection = open(start);
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                            throw new IOException("no range at " + start);
                        }
                    }
                    in = connection.getInputStream();
                    if (streamPos < 0) {
                        // Applies to the first stream only. A 200 body starts at byte 0, so start
                        // bytes are skipped; a 206 body starts at mFirstFrom, so start -
                        // mFirstFrom bytes are skipped.
                        skipFully(in, start - (first.getResponseCode() == HttpURLConnection.HTTP_OK ? 0 : mFirstFrom));
                    }
                    streamPos = start;
                }
                readFully(in, buffer, len);
                streamPos += len;
                out.seek(start);
                out.write(buffer, 0, len);
                mMusicShareData.setCache(index);
                mMusicShareData.incrRangeStart((int) (start + len - mMusicShareData.getRangeStart()));
                mMusicShareData.notifyRead();
            }
        } finally {
            if (in != null) {
                in.close();
            }
            // The first connection is disconnected by run. The bitmap is saved even when the loop
            // ends with an exception.
            if (connection != first) {
                connection.disconnect();
            }
            mMusicShareData.updateBitmapFile();
        }
        if (mMusicShareData.finishDownloadAllChunk()) {
            logger.d("download complete, cache " + mMusicShareData.getCacheKey());
            // Stored under the file id when encrypted, otherwise under the cache key. The bitmap
            // file is then deleted because no pieces remain.
            CacheUtils.saveToCache(mMusicShareData.isEncrpted() ? mMusicShareData.getFileId() : mMusicShareData.getCacheKey(),
                    mMusicShareData.getCacheFile(), true);
            new File(mMusicShareData.getBitmapCachePath()).delete();
            mMusicShareData.setBehaviorResult(0);
        }
    }

    private static void readFully(InputStream in, byte[] buffer, int len) throws IOException {
        int read = 0;
        while (read < len) {
            // read may return fewer bytes than asked for, so it loops. An early end of stream is
            // an error, not a short piece.
            int n = in.read(buffer, read, len - read);
            if (n < 0) {
                throw new IOException("stream ended at " + read + " of " + len);
            }
            read += n;
        }
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long n = in.skip(count);
            // skip may move less than asked, so it loops. A result of 0 or less counts as failure,
            // which stops an endless retry.
            if (n <= 0) {
                throw new IOException("cannot skip");
            }
            count -= n;
        }
    }
}
