/*
 * Static helpers for RVTools: logging app info, checking for the main thread and opening a
 * strict-mode window for disk reads behind a config switch. They also parse numbers, send events
 * to a page's render and pull ids and urls out of urls and pages.
 */
package com.alibaba.ariver.tools.utils;

import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;

public class RVToolsHelper {
    private static final String TAG = "RVTools_Helper";
    /**
     * Holds, per thread, the policy in force before beginThreadControl, so that endThreadControl
     * on the same thread can restore it.
     */
    private static final ThreadLocal<StrictMode.ThreadPolicy> sSavedPolicy = new ThreadLocal<>();

    private RVToolsHelper() {
    }

    public static void reportAppInfo(App app) {
        RVLogger.d(TAG, "rvtools installed for app " + app.getAppId() + ", start url " + app.getStartUrl());
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null here, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Config ta_rvtools_thread_control: while on, handing a server message to the IO executor may
     * touch the disk (the executor may start a thread) without a strict-mode penalty.
     */
    public static boolean isThreadControlEnabled() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // With no config service the switch counts as off.
        return configService != null && configService.getConfigBoolean("ta_rvtools_thread_control", false);
    }

    public static void beginThreadControl() {
        // Pair each call with endThreadControl on the same thread.
        sSavedPolicy.set(StrictMode.allowThreadDiskReads());
    }

    public static void endThreadControl() {
        StrictMode.ThreadPolicy policy = sSavedPolicy.get();
        // Without a matching begin on this thread, nothing is restored.
        if (policy != null) {
            StrictMode.setThreadPolicy(policy);
            sSavedPolicy.remove();
        }
    }

    /**
     * -1 for a value that is not a number.
     */
    public static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Throwable t) {
            // Null, empty or "12a" all give -1, and so does the valid "-1".
            return -1;
        }
    }

    public static void sendEvent(Page page, String event) {
        // A null page, or a page without a render, is skipped without an error.
        if (page != null && page.getRender() != null) {
            EngineUtils.sendToRender(page.getRender(), event, null, null);
        }
    }

    /**
     * The first label of the url's host, where an app's packaged resources are served; "" for none.
     */
    public static String getAppId(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        int dot = host.indexOf('.');
        // For host "abc.def" the dot is at index 3, giving "abc"; a host with no dot is returned
        // whole.
        return dot < 0 ? host : host.substring(0, dot);
    }

    public static String getPageUrl(Page page) {
        return page == null ? "" : UrlUtils.getHash(page.getPageURI());
    }
}
