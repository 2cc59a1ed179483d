/*
 * Holds a music byte array and, when the platform is at API level M or higher, wraps the same
 * array in a ByteArrayMediaDataSource at construction. Below M no data source is built, so
 * getDataSource returns null and callers are left with getBytes. mediaSourceMode tells callers
 * which of the two paths applies.
 */
package com.alipay.multimedia.mediaplayer.service.datasource;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
    ExportJarName = "unknown",
    Level = "product",
    Product = ":multimedia-apxmmusic"
)
public class ByteHandler {
    /** 基础数据 */
    private final byte[] mMusicBytes;
    
    /** 6.0以下MediaPlayer不支持MediaDataSource，此时为null */
    private ByteArrayMediaDataSource mMediaDataSource;

    public ByteHandler(byte[] musicBytes) {
        this.mMusicBytes = musicBytes;
        // The version check runs only here, so a handler stays in whichever mode it was built in.
        if (!needSaveFile()) {
            mMediaDataSource = createMediaDataSource();
        }
    }

    // 仅在 Build.VERSION.SDK_INT >= Build.VERSION_CODES.M 时使用
    private ByteArrayMediaDataSource createMediaDataSource() {
        // The array reference is passed straight through, so the data source and getBytes share
        // one array.
        return new ByteArrayMediaDataSource(mMusicBytes);
    }

    //region 公有方法
    public ByteArrayMediaDataSource getDataSource() {
        return mMediaDataSource;
    }

    public byte[] getBytes() {
        return mMusicBytes;
    }

    /** 是否需要生成音乐文件 */
    public boolean needSaveFile() {
        return DataSourceUtils.belowM();
    }

    /**
     * A null handler yields false, so callers can test mode without a separate null check.
     */
    public static boolean mediaSourceMode(ByteHandler byteHandler) {
        return byteHandler != null && !byteHandler.needSaveFile();
    }
    //endregion
}
