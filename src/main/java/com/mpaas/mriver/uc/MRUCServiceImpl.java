/*
 * Implements the MRUCService entry points for the UC kernel. It reports that the UC bundle is
 * present. For the core library path and for kernel start-up, it looks up an MRUCInitChooserProxy
 * through RVProxy, falls back to MRDefaultUCInitChooser when none is returned, and delegates to
 * it. Web views are created directly as UCWebView instances bound to the given page.
 */
package com.mpaas.mriver.uc;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.nebula.api.uc.MRUCService;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.uc.webview.UCWebView;

/**
 * UC 容器入口类
 */
@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public class MRUCServiceImpl extends MRUCService {

    @Override
    public boolean hasUCBundle() {
        return true;
    }

    @Override
    public String getWebViewCoreSoPath() {
        // Uses the same lookup and fallback as init.
        MRUCInitChooserProxy mriverUCInitChooserProxy = RVProxy.get(null, MRUCInitChooserProxy.class, true);
        if (mriverUCInitChooserProxy == null) {
            mriverUCInitChooserProxy = new MRDefaultUCInitChooser();
        }
        return mriverUCInitChooserProxy.getWebViewCoreSoPath();
    }

    @Override
    public boolean init(Context context, boolean enableHA, Bundle startParams, int launcherScene) {
        // The Ariver runtime is initialized before the chooser is resolved and before triggerInit
        // runs.
        RVInitializer.init(context);

        MRUCInitChooserProxy mriverUCInitChooserProxy = RVProxy.get(null, MRUCInitChooserProxy.class, true);

        if (mriverUCInitChooserProxy == null) {
            mriverUCInitChooserProxy = new MRDefaultUCInitChooser();
        }

        // The mode is only logged, and modes outside 0 to 2 log nothing; in every case the
        // chooser's triggerInit decides the result.
        switch (mriverUCInitChooserProxy.getUCInitMode()) {
            case 0:
                RVLogger.d("MRUCService", "init uc by mriver");
                break;
            case 1:
                RVLogger.d("MRUCService", "init uc by nebula");
                break;
            case 2:
                RVLogger.d("MRUCService", "init uc by other");
                break;
            default:
            	break;
        }

        return mriverUCInitChooserProxy.triggerInit(context, enableHA, startParams, launcherScene);
    }

    @Override
    public APWebView createWebView(Context context, boolean enableHA, Page page) {
        // enableHA is not passed on; the UCWebView receives only the context and the page.
        return new UCWebView(context, page);
    }
}
