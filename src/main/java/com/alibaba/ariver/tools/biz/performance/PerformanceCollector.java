/*
 * Registers a performance callback at most once per page while collection is on. start resets the
 * set of seen pages and turns collection on. report takes RVToolsManager's current page and
 * registers a fresh RVToolsPerformance only the first time that page is seen.
 */
package com.alibaba.ariver.tools.biz.performance;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Collects the T2 of each page once, when the page is first reported, from the time RVTools
 * started.
 */
public class PerformanceCollector {
    private static final PerformanceCollector sInstance = new PerformanceCollector();

    /**
     * The set holds pages weakly, so a page that is otherwise discarded is not kept alive by being
     * remembered.
     */
    private final Set<Page> mReportedPages = Collections.newSetFromMap(new WeakHashMap<>());
    private volatile boolean mStarted;

    public static PerformanceCollector getInstance() {
        return sInstance;
    }

    public void start() {
        // Clearing first lets a restart report pages that were already seen in an earlier run.
        synchronized (mReportedPages) {
            mReportedPages.clear();
        }
        // The flag is volatile, so report on another thread sees the start. It is set after the
        // clear so a report cannot land in the old set.
        mStarted = true;
    }

    public void report() {
        if (!mStarted) {
            return;
        }
        Page page = RVProxy.get(RVToolsManager.class).getCurrentPage();
        if (page == null) {
            return;
        }
        synchronized (mReportedPages) {
            // add returns false for a page already in the set, so repeated reports do not register
            // a second callback.
            if (!mReportedPages.add(page)) {
                return;
            }
        }
        RVToolsPerformanceHelper.registerPagePerformanceCallback(page, new RVToolsPerformance());
    }
}
