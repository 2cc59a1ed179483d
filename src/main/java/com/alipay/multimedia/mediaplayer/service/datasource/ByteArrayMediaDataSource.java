package com.alipay.multimedia.mediaplayer.service.datasource;

import android.annotation.SuppressLint;
import android.media.MediaDataSource;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.logging.MLog;

/**
 * 基于内存字节数组的MediaDataSource
 */
@MpaasClassInfo(
    ExportJarName = "unknown",
    Level = "product",
    Product = ":multimedia-apxmmusic"
)
@SuppressLint("NewApi")
public class ByteArrayMediaDataSource extends MediaDataSource {
    /* The music's data for playing */
    private byte[] mMusicData;

    /**
     * The array is held by reference, not copied, so later changes to it show up in later reads.
     */
    public ByteArrayMediaDataSource(byte[] musicData) {
        mMusicData = musicData;
    }

    /**
     * 从字节数据中读取数据
     *
     * @param position position of the data to be read in byte array
     * @param buffer buffer to receive the data from MediaPlayer
     * @param offset offset in buffer in which the data should be placed
     * @param size size of data to be put into buffer
     * @return 	实际读取的个数 or -1 if position is past the end of the data
     */
    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) {
        int actualSize = size;
        // A position equal to or past the length is end of stream, so -1 is returned.
        if (position >= mMusicData.length) {
            return -1;
        }
        if (position + size > mMusicData.length) {
            // Limits the read to the bytes left, length - position. Example: length 1000, position
            // 950, size 100 gives 100 - (1050 - 1000) = 50.
            actualSize = (int) (size - ((position + size) - mMusicData.length));
        }
        System.arraycopy(mMusicData, (int) position, buffer, offset, actualSize);
        return actualSize;
    }

    /**
     * 得到字节数据长度
     *
     * @return - 0 if there is no data
     */
    @Override
    public synchronized long getSize() {
        return mMusicData == null ? 0 : mMusicData.length;
    }

    /**
     * 关闭
     */
    @Override
    public synchronized void close() {
        // Only logs; the array stays referenced after close.
        MLog.d("ByteArrayMediaDataSource", " trigger close");
    }
}
