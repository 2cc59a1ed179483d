/*
 * Serves reads of a download that is cached piece by piece, each piece being
 * HttpdConsts.PIECE_SIZE bytes. Each read maps the current offset to a piece index and passes that
 * index to MusicShareData.gteBitCount; when that returns true the stream ends with -1. Otherwise
 * the consumer records the index, wakes the downloader and blocks until the piece is cached. It
 * then loads the whole piece from the cache file, decrypts it if needed, and copies from the
 * position inside that piece. All state shared with the download side sits in MusicShareData, and
 * finish wakes every waiter before closing the file.
 */
package com.alipay.multimedia.apxmmusic;

import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.utils.AppUtils;
import com.alipay.multimedia.utils.HttpdConsts;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 读取音频数据
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
class MusicConsumer {

    private static final String TAG = "MusicConsumer";

    private static final MLog logger = MusicUtils.getPlayLogger(TAG);

    private final MusicShareData mMusicShareData;

    private String mKey;

    private long mCurrentOffset;

    private RandomAccessFile mReadRandomFile;

    private long mReadStartTime = 0;

    private int mAlreadyReadBytes = 0;

    private final byte[] mReadBuffer = new byte[HttpdConsts.PIECE_SIZE];

    /**
     * Compared in limitReadSpeed against an average in bytes per millisecond, with the value
     * 655360.
     */
    private static final int READ_SPEED = 80 * 1024 * 8;

    /**
     * An empty array that serves only as the monitor for the throttle wait, which notifyWait can
     * wake early.
     */
    private final byte[] mReadSpeedLock = new byte[0];

    public MusicConsumer(final MusicShareData musicShareData, final long curOffset) {
        mMusicShareData = musicShareData;
        mCurrentOffset = curOffset;
    }

    /*
     * read one byte
     * @see java.io.InputStream#read()
     */
    public int read() {
        return 0;
    }

    /*
     * read music data
     * @see java.io.InputStream#read(byte[], int, int)
     */
    public int read(final byte[] buffer, final int byteOffset, final int byteCount)
            throws IOException {
        //check read speed
        if (mReadStartTime == 0) {
            mReadStartTime = System.currentTimeMillis();
        }

        // 控制读取速度
        long currentTime = System.currentTimeMillis();
        // If the clock moved backwards, the start time is reset instead of being used to compute a
        // negative elapsed time.
        if (currentTime >= mReadStartTime) {
            limitReadSpeed(currentTime);
        } else {
            mReadStartTime = currentTime;
        }

        // For a piece size P, an offset of 2P+10 gives index 2, a startPos of 2P and a bufOffset
        // of 10.
        final int index = (int) (mCurrentOffset / HttpdConsts.PIECE_SIZE);
        // check index
        if (!mMusicShareData.gteBitCount(index)) {

            // The read can only end here when the download is finished and the config switch is
            // on; otherwise it goes on to wait for the piece.
            if (mMusicShareData.isFinished()
                    && ConfigCenter.get().getPlayerConfig().isReadThreadFinishSwitchON()) {
                finish();
                throw new IOException("read is finished.");
            }

            // notify producer update
            mMusicShareData.setCurReadIndex(index);
            mMusicShareData.notifyDownloader();

            // wait the download task finsh.
            waitForCache(index);

            // read data from file.
            int len = 0;
            final long startPos = index * HttpdConsts.PIECE_SIZE;
            final long offset = mCurrentOffset - startPos;
            try {
                int bufOffset = (int) offset;
                if (mReadRandomFile == null) {
                    // The file is opened lazily and then reused across reads until closeReadFile
                    // clears it.
                    mReadRandomFile = new RandomAccessFile(mMusicShareData.getCacheFile(), "rw");
                }
                // start read
                mReadRandomFile.seek(startPos);
                // read until end
                while (true) {
                    // The loop fills mReadBuffer up to one piece. It exits on end of file, or once
                    // len reaches PIECE_SIZE, when the next read asks for zero bytes.
                    final int remaining = HttpdConsts.PIECE_SIZE - len;
                    final int readLen = mReadRandomFile.read(mReadBuffer, len, remaining);
                    if (readLen == -1 || len >= HttpdConsts.PIECE_SIZE) {
                        break;
                    } else {
                        len += readLen;
                    }
                }
                // A short piece is accepted only when it ends exactly at the inner content length,
                // meaning it is the last piece of the file.
                if (len != HttpdConsts.PIECE_SIZE
                        && (len + startPos != mMusicShareData.getInnerContentLength())) {
                    logger.e("read music data error.len=" + len);
                    finish();
                    throw new IOException("data len is wrong.");
                }

                //做解密
                byte[] data = mReadBuffer;
                int finalLen = 0;
                if (mMusicShareData.isEncrpted()) {
                    // 标记行为 解密
                    mMusicShareData.markEncryptBehavior();

                    // The decrypted length can differ from len, so finalLen is taken from the
                    // result rather than from the bytes read.
                    data = decrypt(mReadBuffer, len);
                    if (data != null) {
                        finalLen = data.length;
                    }
                } else {
                    finalLen = len;
                }

                // 解密失败
                if (data == null) {
                    logger.e("read music data.index=" + index + " data is null decrypt fail");

                    // 标记解密失败
                    mMusicShareData.setBehaviorResult(9);

                    finish();
                    throw new IOException("decrypt fail.");
                }

                // 实际要读取长度
                if (bufOffset >= finalLen) {
                    logger.e("read music data from file.index=" + index + ",return -1,bufOffset="
                            + bufOffset + ",data.length=" + data.length + this);
                    finish();
                    return -1;
                }

                final int dataRemainLen = (finalLen - bufOffset);
                // At most the rest of the current piece is copied, so a caller can get fewer bytes
                // than it asked for. The next call moves to the following piece and reads it from
                // the file again.
                final int copyLen = Math.min(dataRemainLen, byteCount);
                System.arraycopy(data, bufOffset, buffer, byteOffset, copyLen);
                mCurrentOffset += copyLen;
                mAlreadyReadBytes += copyLen;
                logger.i("read music data from file.index=" + index + this);

                return copyLen;
            } catch (FileNotFoundException e) {
                logger.e("file io FileNotFoundException.exp=" + e.getMessage());
                finish();
                throw new IOException("FileNotFoundException.");
            } catch (IOException e) {
                logger.e("file io IOException.exp=" + e.getMessage());
                finish();
                throw new IOException("IOException.");
            }
        } else {
            logger.i("read music data.index=" + index + ",return -1,totalPieces="
                    + mMusicShareData.getBitmapCount() + this);
            finish();
            return -1;
        }
    }

    /**
     * 控制读取速度
     */
    private void limitReadSpeed(final long currentTime) {
        long diffTime = currentTime - mReadStartTime;
        // With 1,000,000 bytes read over 1000 ms the average is 1000, far below READ_SPEED, so
        // there is no wait. The diffTime > 0 check drops the zero-elapsed case, where the division
        // would give Infinity or NaN.
        double speed = (mAlreadyReadBytes * 1.0) / diffTime;
        if (diffTime > 0 && speed > READ_SPEED) {
            synchronized (mReadSpeedLock) {
                try {
                    // The wait lasts up to one second, or less if notifyWait wakes it.
                    mReadSpeedLock.wait(1000);
                } catch (InterruptedException e) {
                    logger.e("read speed lock exp=" + e.getMessage());
                }
            }
        }
    }

    /**
     * 关闭读取文件
     */
    private void closeReadFile() {
        // 关闭文件
        if (!(Looper.getMainLooper().getThread() == Thread.currentThread())) {
            logger.i("close read random file..");

            HttpdUtils.safeCloseFile(mReadRandomFile);
            mReadRandomFile = null;
        }
    }

    /**
     * 等待下载缓存
     */
    private void waitForCache(final int index) throws IOException {
        // The loop checks the cache again after every wake, because waitForRead can return before
        // this piece is stored. It leaves only once the piece is cached, or by throwing once the
        // task is finished or has failed.
        while (true) {
            // check cache
            if (!mMusicShareData.isCached(index)) {
                if (!mMusicShareData.isFinished() && !mMusicShareData.errHappen()) {
                    mMusicShareData.waitForRead();
                } else {
                    logger.i("task is end.");
                    finish();
                    throw new IOException("task is end..");
                }
            } else {
                break;
            }
        }
    }

    /**
     * finish
     */
    public void finish() {
        logger.i("finish...." + this);

        // Only the first call, while the shared data is not yet finished, marks it finished, wakes
        // waiters, submits the behavior log and waits for the sync session; later calls just close
        // the file.
        if (mMusicShareData.isFinished()) {
            logger.i("already finished...");
            closeReadFile();
        } else {
            mMusicShareData.markFinished();
            notifyWait();
            closeReadFile();

            // 提交日志
            mMusicShareData.submitBehavior();

            // 等待同步
            mMusicShareData.waitForSyncSession();
        }
    }

    /**
     * 读线程 写线程下面等待的线程 唤醒一下 不然线程dump
     */
    private void notifyWait() {
        // Wakes the init, throttle, read and downloader waits, so that no thread stays blocked
        // after finish.
        mMusicShareData.notifyInit();
        synchronized (mReadSpeedLock) {
            mReadSpeedLock.notifyAll();
        }
        mMusicShareData.notifyRead();
        mMusicShareData.notifyDownloader();
    }

    /**
     * 解密
     */
    private byte[] decrypt(byte[] readData, final int len) {

        // 获得秘钥
        if (TextUtils.isEmpty(mKey)) {
            // The key is fetched only while mKey is empty and is kept once found. A null key makes
            // decrypt return null, which read treats as a decrypt failure.
            final String securityKey = AppUtils.getSecurityAuthService().getSecurityKey("mmmusic");
            if (securityKey == null) {
                return null;
            } else {
                mKey = securityKey;
            }
        }

        // mReadBuffer always has the full piece size, so a short last piece is copied out to
        // exactly len bytes before decryption.
        if (readData.length != len) {
            final byte[] dstData = new byte[len];
            System.arraycopy(readData, 0, dstData, 0, len);
            readData = dstData;
        }

        // 解密数据
        return MusicUtils.decryptData(readData, mKey, true);
    }
}
