/*
 * Starts UC kernel setup through an MRUCSetupProxy taken from RVProxy, or through MRDefaultUCSetup
 * when none is registered. The outcome is recorded in the shared MRUCService.ucReady flag through
 * a SetupCallback. On success, the proxy's onCoreInited hook runs, the core type and foreground
 * state are logged, and the client version is set as a UC global option. On failure, the flag is
 * cleared.
 */
package com.mpaas.mriver.uc;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.nebula.api.uc.MRUCService;
import com.mpaas.mriver.uc.todo.TODOUtils;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCCore;

/**
 *  UC Setup 服务入口
 */
@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public class MRUCServiceSetup {
    public static final String TAG = "MRUCServiceSetup";
    /**
     * Holds the last launcher scene passed to init and is written under the class lock.
     */
    private static int launchScene = 0;

    /**
     * Returns true when the proxy's init call returns without throwing, whatever boolean that call
     * gives back. Kernel readiness is reported separately, through the callback setting ucReady.
     */
    synchronized static boolean init(boolean enableHA, Bundle startParams, int launcherScene) {
        launchScene = launcherScene;

        boolean success = false;
        try {
            MRUCSetupProxy mriverUCSetupProxy = RVProxy.get(null, MRUCSetupProxy.class, true);
            if (mriverUCSetupProxy == null) {
                RVLogger.d(TAG, "MRUCSetupProxy is null, use MRDefaultUCSetup.");
                mriverUCSetupProxy = new MRDefaultUCSetup();
            }

            // A final copy is needed because the anonymous callback captures the proxy, while the
            // local variable above is reassigned.
            final MRUCSetupProxy finalMrucSetupProxy = mriverUCSetupProxy;
            RVLogger.d(TAG, "UC Init, MRUCSetupProxy: " + finalMrucSetupProxy.toString());

            mriverUCSetupProxy.init(enableHA, startParams, new MRUCSetupProxy.SetupCallback() {

                @Override
                public final void onSuccess(String rd) {
                    MRUCService.ucReady = true;

                    finalMrucSetupProxy.onCoreInited();
                    RVLogger.d(TAG, "uc kernel init success, coreType : " + WebView.getCoreType());

                    MRUCService.ucReady = true;

                    boolean inForeground = TODOUtils.isForeground();
                    RVLogger.d(TAG, "init success in foreground: " + inForeground);
                    UCCore.setGlobalOption("adapter_build_version", RVKernelUtils.getClientVersion());
                }

                @Override
                public final void onFailed(Throwable th, String rd) {
                    MRUCService.ucReady = false;
                }
            });
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
}
