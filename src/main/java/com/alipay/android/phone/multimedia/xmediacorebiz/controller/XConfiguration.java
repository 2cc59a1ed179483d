package com.alipay.android.phone.multimedia.xmediacorebiz.controller;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The core service's settings: the background consumers and their queue.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XConfiguration {
    private static final XConfiguration sInstance = new XConfiguration();

    /** Threads that run background tasks. */
    public int consumerCount = 1;
    /** Background tasks that may wait; 0 is unbounded. */
    public int consumerQueueSize = 10;

    public static XConfiguration getInstance() {
        return sInstance;
    }
}
