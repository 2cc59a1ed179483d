/*
 * Contract for an rvtools debugging session, with DefaultRVToolsManagerImpl as the default
 * implementation. A session binds an App and an Activity and is installed with an
 * RVToolsStartParam. It then dispatches operation messages, tracks the current page, and exposes
 * its context, socket, lifecycle and APM managers until uninstall.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.tools.biz.apm.task.IApmTaskManager;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.jetbrains.annotations.NotNull;

/**
 * rvtools管理接口
 */
@DefaultImpl(value = "com.alibaba.ariver.tools.core.DefaultRVToolsManagerImpl")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
public interface RVToolsManager extends Proxiable {

    /**
     * Returns the manager itself so calls can be chained. In the default implementation bindApp
     * must come before this.
     */
    RVToolsManager install(RVToolsStartParam startParam);

    RVToolsManager bindApp(App app);

    /**
     * 挂载当前所在的宿主activity，用于展示提示
     */
    RVToolsManager bindActivity(Activity activity);

    App getBindApp();

    Activity getBindActivity();

    void uninstall();

    void dispatchOperationMessage(OperationRequest request);

    void dispatchOperationMessage(OperationRequest request, long delay);

    RVToolsContext getContext();

    WebSocketWrapper getWebSocketWrapper();

    /**
     * 获取调试的启动模式
     */
    RVToolsStartMode getStartMode();

    Role getRole();

    String getCurrentAppId();

    @Nullable
    Page getCurrentPage();

    /**
     * Annotated non-null: a missing page or an empty URI yields a string built from the app id
     * instead.
     */
    @NotNull
    String getCurrentPageUrl();

    void setPage(Page page);

    void restartApp();

    RVToolsAppLifeCycleManager getAppLifeCycleManager();

    IApmTaskManager getApmMonitorTaskManager();
}
