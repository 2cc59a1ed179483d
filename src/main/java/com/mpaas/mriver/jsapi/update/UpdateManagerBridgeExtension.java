/*
 * Exposes two JS bridge actions for an app's update manager. registerUpdateManager hands the
 * calling appId to AppUpdateTracker, which checks for and prepares updates and pushes events back
 * to the page. applyUpdate restarts the app by exiting its current instance and launching it again
 * by appId.
 */
package com.mpaas.mriver.jsapi.update;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class UpdateManagerBridgeExtension extends SimpleBridgeExtension {
    @ActionFilter
    @AutoCallback
    public BridgeResponse registerUpdateManager(@BindingApiContext ApiContext context) {
        // Each call starts a new update check, even if the app is already tracked.
        AppUpdateTracker.getInstance().track(context.getAppId());
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse applyUpdate(@BindingApiContext ApiContext context,
                                      @BindingNode(Page.class) Page page) {
        String appId = context.getAppId();
        RVLogger.d("jsapi:UpdateManager", "restarting " + appId);

        RVLogger.d("jsapi:UpdateManager", "exit now.");
        // The current instance exits before the new one is started, so the relaunch always happens
        // after the exit call.
        page.getApp().exit();

        RVLogger.d("jsapi:UpdateManager", "start a new instance");
        // Launches by appId alone; none of the exited instance's start params are passed along.
        RVMain.startApp(context.getAppContext(), appId, null, null);
        return BridgeResponse.SUCCESS;
    }
}
