/*
 * Static helpers that gate MediaDataSource use on the platform version and hand a
 * ByteArrayMediaDataSource to an Android MediaPlayer. belowM is the one version test, also used by
 * ByteHandler to decide whether a data source exists.
 */
package com.alipay.multimedia.mediaplayer.service.datasource;

import android.media.MediaPlayer;
import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.logging.MLog;

import java.lang.reflect.Method;

@MpaasClassInfo(
    ExportJarName = "unknown",
    Level = "product",
    Product = ":multimedia-apxmmusic"
)
public class DataSourceUtils {
    /**
     * 禁止外部实例化
     */
    private DataSourceUtils() {

    }

    /**
     * 当前版本是否是6.0以下
     */
    public static boolean belowM() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static void setMediaPlayerSource(ByteArrayMediaDataSource mediaDataSource, MediaPlayer mediaPlayer) {
        // A null player returns silently before the version test, so it never throws even below M.
        if (mediaPlayer == null) {
            return;
        }
        // Below M the call fails loudly with UnsupportedOperationException rather than returning
        // quietly.
        if (DataSourceUtils.belowM()) {
            throw new UnsupportedOperationException("不支持此功能");
        }
        try {
            // 通过反射调用 setDataSource(MediaDataSource)
            Class mediaDataSourceClass = Class.forName("android.media.MediaDataSource");
            // setDataSource is found by reflection on the player's runtime class. Any failure in
            // the lookup or the invoke, including an exception raised inside setDataSource and
            // wrapped as InvocationTargetException, is only logged, so the caller gets no sign
            // that the source was not set.
            Method method = mediaPlayer.getClass().getMethod("setDataSource", new Class[] {mediaDataSourceClass});
            method.invoke(mediaPlayer, mediaDataSource);
        } catch (Exception e) {
            MLog.e("DataSourceUtils", ">>>setMediaPlayerSource>", e);
        }

    }
}
