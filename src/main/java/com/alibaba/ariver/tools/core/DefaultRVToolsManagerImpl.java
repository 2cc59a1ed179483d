/*
 * Drives one rvtools debugging session for a bound mini-program App and host Activity. Callers
 * bind the App before install, because the core setup registers the JSAPI bridge helper on it and
 * reads its app context. Install keeps the start params in an RVToolsContext. In NETWORK mode it
 * also fetches a WebSocket URL, connects synchronously, starts a RequestDispatcher with a
 * Heartbeat on top and performs a handshake. Operation messages go out through that dispatcher.
 * Uninstall undoes the core parts at once and the network parts 500 ms later on the main thread.
 * Network setup failures surface as RuntimeException, usually after a toast on the bound Activity.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.MockToolsManager;
import com.alibaba.ariver.tools.biz.apm.task.ApmTaskManagerImpl;
import com.alibaba.ariver.tools.biz.apm.task.IApmTaskManager;
import com.alibaba.ariver.tools.connect.ConnectHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcher;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcherFactory;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.jsapiintercept.JsApiBridgeHelper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.extension.RVToolsPageLifeCycleExtension;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * 默认的rvtools管理实现
 */

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
public class DefaultRVToolsManagerImpl implements RVToolsManager{

    private static final String TAG = "RVTools_RVToolsManager";

    /**
     * Created only by initCore, and only when the App has an app context, so it stays null
     * otherwise and callers of getApmMonitorTaskManager must check for null.
     */
    private IApmTaskManager mApmMonitorTaskManager;

    /**
     * 绑定到某一个小程序App上
     */
    private App mApp;

    /**
     * 绑定到某一个Activity上
     */
    private WeakReference<Activity> mAttachedActivity;

    /**
     * Created fresh on each install. It holds the start params and, in NETWORK mode, the WebSocket
     * URL and the handshake config.
     */
    private RVToolsContext mRVToolsContext;

    /**
     * 通讯模块
     */
    private RequestDispatcher mRequestDispatcher;

    /**
     * 心跳模块
     */
    private Heartbeat mHeartbeat;

    /**
     * Assigned only in initNetWork, so getWebSocketWrapper returns null in OFFLINE mode.
     */
    private WebSocketWrapper mWebSocketWrapper;

    /**
     * rvtools JSAPI拦截辅助类
     */
    private JsApiBridgeHelper mRVToolsBridgeHelper;

    /**
     * rvtools的Mock能力管理类
     */
    private MockToolsManager mMockTools;

    /**
     * rvtools App生命周期管理
     */
    private RVToolsAppLifeCycleManager mAppLifeCycleManager;

    /**
     * Set by setPage and read under the instance lock. While it is still null, getCurrentPage
     * falls back to the App's active page.
     */
    private WeakReference<Page> mCurrentPage;

    /**
     * Bound to the main looper so that posted toasts and the delayed network teardown run on the
     * UI thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    @Override
    public RVToolsManager install(RVToolsStartParam startParam) {
        RVLogger.d(TAG, "begin install");
        // A new lifecycle manager and a new context replace any left from an earlier install.
        mAppLifeCycleManager = new AppLifeCycleManagerImpl();
        mRVToolsContext = new RVToolsContext();
        mRVToolsContext.setStartParam(startParam);
        switch (startParam.getStartMode()) {
            case OFFLINE :
                initCore();
                break;
            case NETWORK:
                // Network setup comes first so that initCore and the handshake run only after the
                // socket is open. Any failure in initNetWork throws out of install before the core
                // is set up.
                initNetWork(startParam);
                initCore();
                HandshakeResponse handshakeResponse = requestHandshake(startParam);
                // The handshake config is stored only when the response echoes the current app id,
                // compared without case. On a mismatch the network config is left without one.
                if (startParam.getCurrentAppId().equalsIgnoreCase(handshakeResponse.getAppId())) {
                    mRVToolsContext.getNetWorkConfig().setHandshakeConfig(handshakeResponse.getHandshakeConfig());
                }
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public RVToolsManager bindApp(App app) {
        // Registers the blank-screen and app-lifecycle extensions on App and the page-lifecycle
        // extension on Page. This must run before install, because initCore dereferences mApp.
        mApp = app;
        mApp.getExtensionManager().getExtensionRegistry().register(RVToolsBlankScreenExtension.class, App.class);
        mApp.getExtensionManager().getExtensionRegistry().register(RVToolsPageLifeCycleExtension.class, Page.class);
        mApp.getExtensionManager().getExtensionRegistry().register(RVToolsAppLifeCycleExtension.class, App.class);
        return this;
    }

    @Override
    public RVToolsManager bindActivity(Activity activity) {
        mAttachedActivity = new WeakReference<>(activity);
        return this;
    }

    @Override
    public App getBindApp() {
        return mApp;
    }

    @Override
    public Activity getBindActivity() {
        // Requires bindActivity to have run first. Returns null once the Activity has been garbage
        // collected.
        return mAttachedActivity.get();
    }

    @Override
    public void uninstall() {
        RVLogger.d(TAG, "uninstall tools");
        if (mUiHandler != null) {
            // Core teardown runs synchronously on the calling thread.
            unInitCore();
            // Network teardown waits 500 ms on the main thread, and errors there are logged rather
            // than thrown.
            mUiHandler.postDelayed(() -> {
                try {
                    if (mRVToolsContext.isNetWorkEnabled()) {
                        unInitNetWork();
                    }
                } catch (Throwable t) {
                    RVLogger.e(TAG, "uninstall found error", t);
                }
            }, 500L);
        }
    }

    @Override
    public void dispatchOperationMessage(OperationRequest request) {
        // Without a dispatcher, as in OFFLINE mode or before a NETWORK install, the request is
        // dropped without notice.
        if (mRequestDispatcher != null) {
            mRequestDispatcher.dispatchRequest(request);
        }
    }

    @Override
    public void dispatchOperationMessage(OperationRequest request, long delay) {
        if (mRequestDispatcher != null) {
            mRequestDispatcher.dispatchRequest(request, delay);
        }
    }

    @Override
    public RVToolsContext getContext() {
        return mRVToolsContext;
    }

    @Override
    public WebSocketWrapper getWebSocketWrapper() {
        return mWebSocketWrapper;
    }

    @Override
    public RVToolsStartMode getStartMode() {
        // Install must have run first, since mRVToolsContext is only created there.
        return mRVToolsContext.getStartParam().getStartMode();
    }

    @Override
    public Role getRole() {
        return mRVToolsContext.getStartParam().getRole();
    }

    @Override
    public String getCurrentAppId() {
        return mRVToolsContext.getStartParam().getCurrentAppId();
    }

    @Override
    @Nullable
    public Page getCurrentPage() {
        synchronized (this) {
            // Once setPage has been called, a collected page yields null here instead of falling
            // back to mApp.getActivePage().
            return mCurrentPage != null ? mCurrentPage.get() : mApp.getActivePage();
        }
    }

    @Override
    @NotNull
    public String getCurrentPageUrl() {
        String currentAppId = getCurrentAppId();

        Page currentPage = getCurrentPage();

        // For app id 2021 with no page this returns 2021_null_page. An empty URI gives
        // 2021_empty_page_uri.
        if (currentPage == null) {
            RVLogger.d(TAG, "null page");
            return currentAppId + "_null_page";
        }

        String pageUrl = currentPage.getPageURI();

        if (TextUtils.isEmpty(pageUrl)) {
            RVLogger.d(TAG, "empty page uri");
            return currentAppId + "_empty_page_uri";
        }

        return UrlUtils.getHash(pageUrl);
    }

    @Override
    public void setPage(Page page) {
        synchronized (this) {
            mCurrentPage = new WeakReference<>(page);
        }
    }

    @Override
    public void restartApp() {
        // Restart requests that arrive before RVTools reports it has run are ignored. Nothing
        // happens when no App is bound.
        if (!RVTools.hasRun()) {
            RVLogger.d(TAG, "init processing, ignore restart command");
            return;
        }

        if (mApp != null) {
            mApp.restartFromServer(mApp.getStartParams());
        }
    }

    @Override
    public RVToolsAppLifeCycleManager getAppLifeCycleManager() {
        return mAppLifeCycleManager;
    }

    @Override
    public IApmTaskManager getApmMonitorTaskManager() {
        return mApmMonitorTaskManager;
    }

    private void initCore() {
        mRVToolsBridgeHelper = new JsApiBridgeHelper();
        mRVToolsBridgeHelper.bindApp(mApp);

        mMockTools = new MockToolsManager();
        MockToolsManager.init();

        // APM recording starts only when the App has an app context, which is why unInitCore
        // checks the manager for null.
        if (mApp.getAppContext() != null) {
            mApmMonitorTaskManager = new ApmTaskManagerImpl(mApp.getAppContext().getContext());
            mApmMonitorTaskManager.startRecord();
        }
    }

    private void unInitCore() {
        // Assumes initCore ran, since mRVToolsBridgeHelper is created only there.
        mRVToolsBridgeHelper.unbindApp(mApp);
        MockToolsManager.unInit();
        if (mApmMonitorTaskManager != null) {
            mApmMonitorTaskManager.stopRecord();
            mApmMonitorTaskManager.tearDown();
        }
    }

    private void initNetWork(RVToolsStartParam param) {
        String webSocketUrl = requestWebSocketUrl(param);
        // requestWebSocketUrl returns an empty string on any fetch error, so both a failed fetch
        // and an empty URL end here.
        if (TextUtils.isEmpty(webSocketUrl)) {
            showToast("获取Websocket Server Url失败", Toast.LENGTH_LONG);
            throw new RuntimeException("webSocketUrl=null");
        }
        NetWorkConfig config = new NetWorkConfig();
        config.setWebSocketUrl(webSocketUrl);
        mRVToolsContext.setNetWorkConfig(config);
        mWebSocketWrapper = new WebSocketWrapper(param.getCurrentAppId());
        // 建立rvtools连接（websocket）
        try {
            mWebSocketWrapper.connectSync(webSocketUrl, null);
        } catch (Exception e) {
            showToast("连接服务端失败", Toast.LENGTH_LONG);
            RVLogger.e(TAG, e.getMessage(), e);
            throw new RuntimeException("connect web socket server failed");
        }
        // A connect call that returns without an open connection also aborts install, but shows no
        // toast.
        if (!mWebSocketWrapper.isConnectionOpened()) {
            throw new RuntimeException("connect web socket server failed");
        }
        RVLogger.d(TAG, "connectSync finish");
        // The dispatcher sends over the socket and the heartbeat schedules itself on the
        // dispatcher, so both depend on a successful connect.
        mRequestDispatcher = new RequestDispatcher(mWebSocketWrapper);
        mHeartbeat = new Heartbeat(mRequestDispatcher);
        mHeartbeat.startHeartbeat();

        // The handler only logs heartbeat replies. When the socket closes, it stops the heartbeat
        // so that no further sends are scheduled.
        mWebSocketWrapper.registerResponseHandler(MessageType.HEARTBEAT, new ResponseHandler() {
            @Override
            public boolean needKeep() {
                return true;
            }

            @Override
            public void onWebSocketResponse(WebSocketWrapper wrapper, String message) {
                RVLogger.d(TAG, "receive ide heartbeat response: " + message);
            }

            @Override
            public void onWebSocketClose() {
                if (mHeartbeat != null) {
                    RVLogger.d(TAG, "terminate heartbeat");
                    mHeartbeat.terminateHeartbeat();
                }
            }
        });
    }

    private void unInitNetWork() {
        // Disconnects first, then stops the heartbeat and quits the dispatcher. Each step is
        // skipped when its object was never created.
        if (mWebSocketWrapper != null) {
            mWebSocketWrapper.disconnect();
        }
        if (mHeartbeat != null) {
            mHeartbeat.terminateHeartbeat();
        }
        if (mRequestDispatcher != null) {
            mRequestDispatcher.quit();
        }
    }

    private HandshakeResponse requestHandshake(final RVToolsStartParam param) {
        // Sends a handshake that carries the current app id and waits synchronously, with 3000L as
        // the wait limit.
        HandshakeResponse response = ConnectHelper.requestHandshakeSync(mWebSocketWrapper, new HandshakeRequest(param.getCurrentAppId()), 3000L);
        if (response == null) {
            showToast("握手失败", Toast.LENGTH_LONG);
            // On a null response the whole session is torn down before the exception propagates
            // out of install.
            uninstall();
            throw new RuntimeException("handshakeResponse = null");
        }
        return response;
    }

    private String requestWebSocketUrl(RVToolsStartParam param) {
        String webSocketUrl;
        WebSocketInfoFetcher infoFetcher = WebSocketInfoFetcherFactory.create(param.getTinyAppStartClientBundle().startParams);
        try {
            RVLogger.d(TAG, "request WebSocket Server Url begin");
            webSocketUrl = infoFetcher.fetchWebSocketInfo().getUrl();
            RVLogger.d(TAG, "request WebSocket Server Url finished, url= " + webSocketUrl);
        } catch (Throwable e) {
            RVLogger.e(TAG, "init failed: ", e);
            // Any Throwable from the fetcher becomes an empty URL, which initNetWork then rejects.
            webSocketUrl = "";
        }
        return webSocketUrl;
    }

    private void showToast(final String text, final int duration) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The toast is skipped once the bound Activity has been collected. bindActivity
                // must have run first, or this dereference fails.
                if (mAttachedActivity.get() != null) {
                    Toast.makeText(mAttachedActivity.get(), text, duration).show();
                }
            }
        };
        // Shows the toast directly when already on the main thread, and otherwise posts it to the
        // main-looper handler.
        if (RVToolsHelper.isMainThread()) {
            run.run();
        } else {
            mUiHandler.post(run);
        }
    }
}
