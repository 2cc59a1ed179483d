/*
 * Holds the shared download state for one music resource so that a downloader thread and reader
 * threads can coordinate. The state is the server status, the content length and type, a cache
 * file pre-sized to the content length, and a BitSet with one bit per PIECE_SIZE chunk marking
 * which chunks are cached. initDownloadInfo or one of the refreshDownloadInfo overloads must run
 * before the bit-set methods, because mBitSet stays null until then. Each wait method is woken by
 * its matching notify: waitForRead by notifyRead, waitForDownload by notifyDownloader, the status,
 * length and type getters by notifyInit, and waitForSyncSession by markSessionFinished.
 */
package com.alipay.multimedia.apxmmusic;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.common.logging.MusicDownloadBehavior;
import com.alipay.multimedia.utils.CacheUtils;
import com.alipay.multimedia.utils.HttpdConsts;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.KeyUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.BitSet;

/**
 * Model for a given Music.
 * 可以通过这个类拿到需要的下载信息，比如资源属性和 chunk 偏移量等。
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = ":multimedia-apxmmusic", Level = "product")
class MusicShareData {
    private static final String TAG = "MusicShareData";
    private static final MLog logger = MusicUtils.getPlayLogger(TAG);
    private final String mUrl;
    private final String mFileId;
    /**
     * Zero-length arrays used only as monitors: the download, read and init locks each pair a wait
     * with a notify, while the bit-set lock only serializes access to mBitSet.
     */
    private final byte[] mDownloadLock = new byte[0];
    private final byte[] mBitSetLock = new byte[0];
    private final byte[] mReadLock = new byte[0];
    private final byte[] mInitLock = new byte[0];

    /**
     * Bit i marks chunk i, the chunk that getDownloadChunkIndex gives for byte offsets from i
     * times PIECE_SIZE up to the next piece.
     */
    private BitSet mBitSet;
    // 每个cache 的 bit 对应合理的 chunk 大小

    private int mBitCount = 0;
    /**
     * Stays -1 until known; gtZeroContentLength gates chunk counting, bit-set creation and
     * cache-file creation on it.
     */
    private long mContentLength = -1;

    private File mCacheFile;
    /**
     * Stays -1 until set; the init getters treat any value of 0 or less as not yet initialized and
     * wait.
     */
    private int mStatus = -1;

    private String mContentType = "audio/mpeg";
    private volatile boolean mFinished = false;

    private int mCurrentReadIndex = 0;

    /**
     * Byte offset of the next download; incrRangeStart advances it and dividing it by PIECE_SIZE
     * gives the chunk index.
     */
    private long mRangeStart;
    private final MusicDownloadBehavior mBehavior;
    /**
     * Starts as a fresh PlayerConf until pullPlayerConf replaces it with the config center's
     * current value.
     */
    private PlayerConf mPlayerConf = new PlayerConf();

    public MusicShareData(final String url, final String fileId, final long rangeStart, MusicDownloadBehavior behavior) {
        mUrl = url;
        mFileId = fileId;
        mRangeStart = rangeStart;
        mBehavior = behavior;
    }

    public PlayerConf getPlayerConf() {
        return mPlayerConf;
    }

    public void pullPlayerConf() {
        mPlayerConf = ConfigCenter.get().getPlayerConfig();
    }

    // to do: write Lock
    public boolean isCached(final int index) {
        synchronized(mBitSetLock){
            // mBitSet must already be assigned by an init method, otherwise this call throws
            // NullPointerException.
            return mBitSet.get(index);
        }
    }

    // to do: write Lock
    public void setCache(final int index) {

        synchronized(mBitSetLock){
            mBitSet.set(index);
        }
    }

    public boolean gteBitCount(final int index) {
        // True when index is at or past the chunk count, that is outside the valid bit indices;
        // while mBitCount is still 0, every index counts as out of range.
        return index >= mBitCount;
    }

    public void notifyDownloader() {
        synchronized(mDownloadLock){
            mDownloadLock.notifyAll();
        }
    }

    public File getCacheFile() {
        return mCacheFile;
    }

    public boolean isEncrpted() {

        return MusicUtils.isEncrptedMusic(mFileId);
    }

    public boolean isFinished() {
        return mFinished;
    }

    /**
     * 是否出现了不正常的错误码
     */
    public boolean errHappen() {
        // Exact negation of visitServerSuccess; both depend only on the last status stored.
        return !HttpdUtils.isRequestSuccess(mStatus);
    }

    /**
     * 判断连接服务器是否成功
     */
    public boolean visitServerSuccess() {
        return HttpdUtils.isRequestSuccess(mStatus);
    }

    public void markFinished() {
        logger.d(">markFinished");
        this.mFinished = true;
    }

    public void waitForRead() {
        synchronized(mReadLock){
            try {
                // Blocks until another thread calls notifyRead; an interrupt is only logged and
                // the method returns.
                mReadLock.wait();
            } catch (InterruptedException e) {
                logger.e("InterruptedException.e=" + e.getMessage());
            }
        }
    }

    public void waitForDownload() {
        synchronized(mDownloadLock){
            try {
                mDownloadLock.wait();
            } catch (InterruptedException e) {
                logger.e("download lock exp=" + e.getMessage());
            }
        }
    }

    public void notifyRead() {
        synchronized(mReadLock){
            mReadLock.notifyAll();
        }
    }

    public void notifyInit() {
        synchronized(mInitLock){
            mInitLock.notifyAll();
        }
    }

    public void setCurReadIndex(final int index) {
        mCurrentReadIndex = index;
    }

    public void markEncryptBehavior() {
        mBehavior.encrypt = 1;
    }

    public void setBehaviorResult(final int result) {
        mBehavior.result = result;
    }

    public void setBehaviorStatus(final int status) {
        mBehavior.status = status;
    }

    public void submitBehavior() {
        mBehavior.submit();
    }

    public @Nullable APFileQueryResult obtainCacheResult() {
        return CacheUtils.queryCacheResult(getCacheKey(), mFileId);
    }

    public String getCacheKey() {
        return KeyUtils.getCacheKey(mFileId, mUrl);
    }

    public void refreshHttpStatus(final int status) {
        mStatus = status;
    }

    public boolean gtZeroContentLength() {
        return mContentLength > 0;
    }

    public void initBitmapCount() {
        if (gtZeroContentLength()) {
            // Leaves mBitCount at 0 while the length is unknown, so the chunk count is only
            // computed once the length is positive.
            this.mBitCount = getChunkCount();
        }
    }

    public int getChunkCount() {
        // Rounds up so that a final partial piece gets its own chunk; for example, a length of 2.5
        // pieces gives 3 chunks.
        return (int) Math.ceil(mContentLength * 1.0 / HttpdConsts.PIECE_SIZE);
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean hasChunk() {
        // Offsets are zero-based, so a range start equal to the length means every byte has been
        // requested.
        return mRangeStart < mContentLength;
    }

    /**
     * Integer division maps the byte offset to its chunk; for example, an offset of 2.5 pieces
     * gives index 2.
     */
    public int getDownloadChunkIndex() {
        // to do overflow
        return (int) (mRangeStart / HttpdConsts.PIECE_SIZE);
    }

    public boolean aboveDownloadChunkRange(final int index) {
        // True only when index lies more than 10 chunks ahead of the read index; with a read index
        // of 5, index 16 qualifies but 15 does not.
        return index > mCurrentReadIndex && ((index - mCurrentReadIndex) > 10);
    }

    public long getInnerContentLength() {
        return mContentLength;
    }

    /**
     * @return the mRangeStart
     */
    public long getRangeStart() {
        return mRangeStart;
    }

    public void incrRangeStart(final int realLen) {
        this.mRangeStart += realLen;
    }

    public boolean finishDownloadAllChunk() {

        synchronized (mBitSetLock) {

            // Complete when the number of set bits equals mBitCount; returns false while no bit
            // set exists yet.
            return null != mBitSet && mBitSet.cardinality() == mBitCount;
        }

    }

    public int getHttpStatus() {
        return mStatus;
    }

    public int getBitmapCount() {
        return mBitCount;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getBitmapCachePath() {

        return CacheUtils.getBitmapCachePath(mFileId, mUrl);
    }

    public String getCachePath() {

        return CacheUtils.getCachePath(mFileId, mUrl);
    }

    public @Nullable String getCachePathSegment() {

        return CacheUtils.getCachePathSegment(mFileId, mUrl);
    }

    /**
     * 把当前的 bit 映射到文件中
     */
    public void updateBitmapFile() {

        // Recreates the bitmap file from scratch and then Java-serializes the whole BitSet into
        // it. Failures are only logged, so the file may be absent, empty or partly written.
        final String bitmapFilePath = getBitmapCachePath();
        final File bitmapFile = new File(bitmapFilePath);
        if(bitmapFile.exists()){
            bitmapFile.delete();
        }
        try {
            bitmapFile.createNewFile();
        } catch (IOException e) {
            logger.e("create bitmap file failed.");
            return;
        }
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            fos = new FileOutputStream(bitmapFile);
            out = new ObjectOutputStream(fos);
            out.writeObject(mBitSet);
        } catch (Throwable e) {
            logger.e("write bitset exp=" + e);
        } finally {
            try {
                // the object stream must be closed first so its buffer is flushed
                if (out != null) {
                    out.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable e) {

                logger.e("close inputstream exp=" + e);
            }
        }
    }

    // 刷新 ContentLength、bitmap信息
    public void refreshDownloadInfo(final BitSet cachedBits, final File cacheFile, final int status) {

        // Restores state from an existing cache: the length comes from the file's size on disk,
        // not from the server. mBitCount is not touched; initBitmapCount recomputes it from the
        // new length.
        mBitSet = cachedBits;
        mCacheFile = cacheFile;
        mContentLength = mCacheFile.length();
        mStatus = status;
    }

    public boolean isEmptyCacheFile() {

        return null == mCacheFile;
    }

    /**
     * 重新刷新 Content-length，会初始化 bitset 值。
     */
    public void refreshDownloadInfo(final File cacheFile, final int status) {

        // Treats the file as fully cached: the length comes from its size and every bit below the
        // chunk count is set, so a file of 2.5 pieces sets bits 0, 1 and 2.
        mCacheFile = cacheFile;
        mContentLength = mCacheFile.length();
        mStatus = status;
        final int cnt = getChunkCount();

        mBitSet = new BitSet(cnt);
        mBitSet.set(0, cnt);
    }

    public boolean checkHttpStatus(final int status) {

        return mStatus == status;
    }

    public void initDownloadInfo(final int status, final long contentLength, final String type) {

        // Holding the init lock means the waiting getters never see status, length and type
        // half-updated; they still need notifyInit to wake.
        synchronized(mInitLock){
            mStatus = status;
            mContentLength = contentLength;
            mContentType = type;
            if(gtZeroContentLength()){
                int cnt = getChunkCount();
                // bit index 从 0 开始, len 表示数组长度
                mBitSet = new BitSet(cnt);
                mCacheFile = new File(getCachePath());
                try {
                    // Pre-sizing the file to the full length means every chunk offset already
                    // exists inside it.
                    createFixedLengthFile(mCacheFile, mContentLength);
                } catch (IOException e) {
                    // On failure the status becomes HTTP 500 and behavior result 7 is recorded,
                    // but mBitSet and mCacheFile stay assigned.
                    this.mStatus = HttpURLConnection.HTTP_INTERNAL_ERROR;
                    this.mBehavior.result = 7;
                    logger.e("create cache file exp=" + e);
                }
            }
        }
    }

    private static void createFixedLengthFile(final File file, final long cacheLength) throws IOException {

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            // setLength extends or truncates the file to exactly cacheLength bytes.
            raf.setLength(cacheLength);
        } finally {
            if (raf != null) {

                raf.close();
            }
        }
    }

    public String getContentType() {
        synchronized(mInitLock){
            // Because the type defaults to audio/mpeg, this wait only happens if an init stored an
            // empty type while no positive status has arrived.
            if(TextUtils.isEmpty(mContentType) && mStatus <= 0){
                waitForInit("getContentType.exp=");
            }
        }
        return mContentType;
    }

    public int getStatus() {
        synchronized(mInitLock){
            // Waits once: after a notifyInit or an interrupt, the current status is returned
            // whatever its value.
            if(mStatus <= 0){
                waitForInit("getStatus.exp=");
            }
        }
        return mStatus;
    }

    public long getContentLength() {
        synchronized(mInitLock){
            if(mContentLength <= 0 && mStatus <= 0){
                waitForInit("getContentLength.exp=");
            }
        }
        return mContentLength;
    }

    private void waitForInit(String srExptLog) {
        try {
            // Callers already hold mInitLock, which wait requires; the lock is released while
            // waiting.
            mInitLock.wait();
        } catch (InterruptedException e) {
            logger.e(srExptLog + e);
        }
    }
     /**
      * Set by markSessionInit while a session runs; waitSession blocks only while it is true.
      */
     private volatile boolean bSessionInited = false;
     private final byte[] mSessionSyncLock = new byte[0];
     public void markSessionFinished(){
         // Cleared before notifying, so a waiter that checks the flag after this point does not
         // block at all.
         bSessionInited = false;
         synchronized(mSessionSyncLock){
             logger.d("markSessionFinished: notifyAll " + this);
             mSessionSyncLock.notifyAll();
         }
     }

     public void markSessionInit(){
         bSessionInited = true;
     }

     public void waitForSyncSession(){
         // Reads the config center directly rather than mPlayerConf, so the switch applies even
         // without pullPlayerConf.
         PlayerConf conf = ConfigCenter.get().getPlayerConfig();
         if(!conf.isWaitPreSessionFinished()){
             logger.d(" wait presession switch is off");
             return;
         }
         boolean isMainLooper = HttpdUtils.isInMainLooper();
         waitSession(isMainLooper);
     }

    private void waitSession(boolean isMainLooper) {
        synchronized(mSessionSyncLock){
            if(bSessionInited){
                try {
                    logger.d("isMain=" + isMainLooper + " >waitForSyncSession: waiting >" + this);
                    if(isMainLooper){  // 主线程只等待有限时间
                        // On the main looper the wait is capped at 500 ms; other threads wait
                        // until markSessionFinished or an interrupt.
                        mSessionSyncLock.wait(500);  // to do magic num
                    }else{
                        mSessionSyncLock.wait();
                    }
                } catch (InterruptedException e) {
                    logger.e(">>>waitForSyncSession ", e);
                }
            }
        }
    }
}
