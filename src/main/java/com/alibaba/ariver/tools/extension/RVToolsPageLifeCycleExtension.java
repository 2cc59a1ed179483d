/*
 * Hooks page enter, pause and exit to drive the tools' reporting. Entering a page hands it to the
 * RVToolsManager proxy without any check. Pausing or exiting does more, but only once
 * RVTools.hasRun() is true: it sends the page the rvToolsFetchResourceEvent event, reports
 * collected performance data, flushes buffered resource events and notifies the server that the
 * page was hidden or exited.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.common.RVToolsCommonMsgHelper;
import com.alibaba.ariver.tools.biz.performance.PerformanceCollector;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.manager.ResourceEventManager;
import com.alibaba.ariver.tools.utils.RVToolsHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;

/**
 * page 生命周期
 */
@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class RVToolsPageLifeCycleExtension implements PageEnterPoint, PageExitPoint, PagePausePoint, NodeAware<Page> {

    private static final String LOG_TAG = "RVTools_RVToolsPageLifeCycleExtension";

    @Override
    public void onPageExit(Page page) {
        // Exit work is skipped for a null page, or for a page not attached to an app; nothing is
        // logged in that case.
        if (page == null || page.getApp() == null) {
            return;
        }
        RVLogger.d(LOG_TAG, "onPageExit: " + page.getPageURI() + ", " + page.getOriginalURI() + ", " + RVTools.hasRun());
        // Before the tools have started, only this log line is written and no event, report or
        // notice goes out.
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        RVToolsHelper.sendEvent(page, "rvToolsFetchResourceEvent");
        PerformanceCollector.getInstance().report();
        ResourceEventManager.getInstance().flush();
        // The server is notified by the page's original URI, not its page URI, with the flag
        // passed as false.
        RVToolsCommonMsgHelper.notifyServerWhenPageExit(page.getOriginalURI(), false);
    }

    @Override
    public void onPagePause(Page page) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        // Pause repeats the exit steps, but reports performance before sending the fetch event and
        // ends with a hide notice instead of an exit notice.
        PerformanceCollector.getInstance().report();
        RVToolsHelper.sendEvent(page, "rvToolsFetchResourceEvent");
        ResourceEventManager.getInstance().flush();
        RVToolsCommonMsgHelper.notifyServerWhenPageHide(page.getOriginalURI());
    }

    /**
     * The node reference is not kept, because each callback receives its page as a parameter.
     */
    @Override
    public void setNode(WeakReference<Page> node) {

    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }


    @Override
    public void onPageEnter(Page page) {
        RVProxy.get(RVToolsManager.class).setPage(page);
    }
}
