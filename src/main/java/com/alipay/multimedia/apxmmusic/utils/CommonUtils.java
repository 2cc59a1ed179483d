/*
 * Static helpers for playback: reading a stream fully into bytes, wrapping bytes as a file
 * descriptor through a reflective ParcelFileDescriptor call, and reading or setting MediaPlayer
 * speed. Failures go out through rethrow, which lets checked exceptions leave methods that declare
 * none.
 */
package com.alipay.multimedia.apxmmusic.utils;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * 工具类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class CommonUtils {
    private CommonUtils(){

    }

    /**
     * 将输入流转为字节数组
     */
    public static byte[] inputStream2Byte(InputStream in) {
        // Copies the stream in 100-byte chunks until read returns -1. An IOException propagates
        // unchanged, any other exception leaves data null, and the caller's stream is not closed.
        byte[] data = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] tem = new byte[100];
        try {
            int readLen = -1;
            while ((readLen = in.read(tem)) != -1) {
                bos.write(tem, 0, readLen);
            }
            data = bos.toByteArray();
        } catch (IOException e) {
            throw CommonUtils.<RuntimeException>rethrow(e);
        } catch (Exception e) {

        } finally {
            try {
                bos.close();
            } catch (IOException e) {
            }
        }

        return data;
    }

    public static FileDescriptor getFileDescriptor(byte file[],String tempName) {
        try {
            // Looked up by name at run time. A missing method, or an exception thrown inside it
            // (wrapped by invoke), is rethrown unchanged.
            Method method = ParcelFileDescriptor.class.getMethod("fromData",
                    new Class[]{byte[].class, String.class});

            ParcelFileDescriptor pfd = (ParcelFileDescriptor) method.invoke(
                    null, new Object[]{file, tempName});
            return pfd.getFileDescriptor();
        } catch (Throwable excp) {
            throw CommonUtils.<RuntimeException>rethrow(excp);
        }
    }

    public static void setPlayerSpeed(MediaPlayer player, float f) {
        // Below API 23 or with a null player this does nothing. Exceptions from the player are not
        // caught here, unlike in getSpeed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && player != null) {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(f));
        }
    }

    public static float getSpeed(MediaPlayer player){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && player != null) {
                return player.getPlaybackParams().getSpeed();
            }
        }catch (Throwable r){
        }

        // Normal speed is the default for older API levels, a null player, or any failure reading
        // the params.
        return 1f;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
