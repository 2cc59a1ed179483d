/*
 * Forwards each log level to the xmedia Logger with the tag prefixed by "XMedia.". The config
 * overloads wrap the service or session config's string form in brackets in front of the message.
 * They then call the plain overloads, which add the tag prefix. For example, d(config, "Player",
 * "start") ends as Logger.D("XMedia.Player", "[<config>] start").
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.utils;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

/**
 * The module's log, over the xmedia logger. The config forms put the service or session name
 * before the message.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XLog {
    /**
     * Only the five plain methods add this prefix, and the config overloads reach Logger only
     * through them, so a tag is never prefixed twice.
     */
    private static final String PREFIX = "XMedia.";

    public static void d(String tag, String msg) {
        Logger.D(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.I(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.W(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.E(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Logger.E(PREFIX + tag, msg, t);
    }

    /**
     * String concatenation calls the config's toString, and a null config prints "[null] " instead
     * of throwing.
     */
    public static void d(XServiceConfig config, String tag, String msg) {
        d(tag, "[" + config + "] " + msg);
    }

    public static void i(XServiceConfig config, String tag, String msg) {
        i(tag, "[" + config + "] " + msg);
    }

    public static void w(XServiceConfig config, String tag, String msg) {
        w(tag, "[" + config + "] " + msg);
    }

    public static void e(XServiceConfig config, String tag, String msg) {
        e(tag, "[" + config + "] " + msg);
    }

    /**
     * The throwable goes unchanged to the three-argument e, so its stack trace stays apart from
     * the message text.
     */
    public static void e(XServiceConfig config, String tag, String msg, Throwable t) {
        e(tag, "[" + config + "] " + msg, t);
    }

    public static void d(XSessionConfig config, String tag, String msg) {
        d(tag, "[" + config + "] " + msg);
    }

    public static void i(XSessionConfig config, String tag, String msg) {
        i(tag, "[" + config + "] " + msg);
    }

    public static void w(XSessionConfig config, String tag, String msg) {
        w(tag, "[" + config + "] " + msg);
    }

    public static void e(XSessionConfig config, String tag, String msg) {
        e(tag, "[" + config + "] " + msg);
    }

    public static void e(XSessionConfig config, String tag, String msg, Throwable t) {
        e(tag, "[" + config + "] " + msg, t);
    }
}
