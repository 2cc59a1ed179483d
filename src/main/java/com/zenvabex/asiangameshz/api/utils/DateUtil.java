/*
 * Converts between date strings, Date objects and epoch milliseconds with SimpleDateFormat in
 * Locale.CHINA, building a new formatter on every call. The parsing helpers never throw on null or
 * unparsable text; they fall back to 0, null or an empty string, so callers must treat those
 * values as failure.
 */
package com.zenvabex.asiangameshz.api.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 按格式把时间字符串转成毫秒数，无法解析时返回 0
     */
    public static long stringToLong(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            // Parses in the device's default time zone, so the same text can give different
            // milliseconds on devices set to different zones.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * "yyyy-MM-dd" 格式的日期转成毫秒数
     */
    public static long stringToLong(String time) {
        // A bare day parses to midnight at the start of that day, local time.
        return stringToLong(time, "yyyy-MM-dd");
    }

    /**
     * 毫秒数按格式转成字符串
     */
    public static String format(long time, String pattern) {
        // Formats in the default time zone, the reverse of stringToLong.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 时间字符串从一种格式转成另一种，无法解析时返回空串
     */
    public static String format(String time, String fromPattern, String toPattern) {
        Date date = strToDate(time, fromPattern);
        return date == null ? "" : new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
    }

    /**
     * 按格式解析时间字符串，无法解析时返回 null
     */
    public static Date strToDate(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToStr(Date date, String pattern) {
        // Unlike the parsing helpers, this has no null check on date.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
