/*
 * Formats a length in seconds as minutes and seconds, each padded to at least two digits.
 */
package com.alipay.multimedia.apxmmusic.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class Formatter {
    //将歌曲时长转化成 MM:SS 的格式
    public static String formatLengthToDuration(int length) {
        int second = length % 60;//秒
        int minute = length / 60;//分
        // For example, 125 gives minute 2 and second 5, so "02:05". A length of 6000 or more gives
        // three minute digits.
        return formatInt(minute) + ":" + formatInt(second);
    }

    private static String formatInt(int num) {
        String s = String.valueOf(num);
        if (s.length() < 2) {
            s = "0" + s;
        }
        return s;
    }
}
