// Stand-in for the mini-program container kernel (host, not rebuilt): the host's App: registers a manifest's extensions, keeps the page stack and tells the points.
package com.alibaba.ariver.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityOnNewIntentPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PageStartedPoint;
import com.alibaba.ariver.commonability.map.app.core.H5MapPreloadManager;
import com.alibaba.ariver.integration.BaseManifest;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.RVTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class AppNode implements App {
    private static final String TAG = "AppNode";
    private final String mAppId;
    private final String mStartUrl;
    private Bundle mStartParams;
    private final Bundle mSceneParams = new Bundle();
    private final ExtensionManager mExtensionManager = new ExtensionManager();
    private final List<PageNode> mPages = new ArrayList<>();
    private final Map<Class<?>, Object> mData = new HashMap<>();
    private final Map<String, EmbedViewMetaInfo> mEmbedViews = new HashMap<>();
    private AppContext mAppContext;
    private PageHost mPageHost;

    /** The activity side that shows the pages the app opens (its render and title bar). */
    public interface PageHost {
        void showPage(PageNode page);
    }

    public AppNode(String appId, String startUrl, Bundle startParams, final Context context, final Activity activity) {
        this(appId, startUrl, startParams, context, activity, new BaseManifest());
    }

    public AppNode(String appId, String startUrl, Bundle startParams, final Context context, final Activity activity, RVManifest manifest) {
        mAppId = appId;
        mStartUrl = startUrl;
        mStartParams = startParams == null ? new Bundle() : startParams;
        mAppContext = new AppContext() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        register(manifest);
        // The app's package information, in the scene params as the host gives it: its name and
        // status (start params appName and appStatus, e.g. DEBUG for a debug build).
        AppInfoModel appInfo = new AppInfoModel();
        appInfo.setName(mStartParams.getString("appName", appId));
        appInfo.setStatus(mStartParams.getString("appStatus"));
        AppModel appModel = new AppModel();
        appModel.setAppInfoModel(appInfo);
        mSceneParams.putParcelable("appInfo", appModel);
        // Debug tools start with the app when its start params ask for them.
        StartClientBundle startBundle = new StartClientBundle();
        startBundle.appId = appId;
        startBundle.startParams = mStartParams;
        startBundle.sceneParams = mSceneParams;
        RVTools.runIfNeeded(this, activity, startBundle);
        Apps.STACK.push(this);
        // The map component keeps a map view ready for the apps its config names (its preload).
        H5MapPreloadManager.INSTANCE.onH5ApplicationCreated(this, context, appId);
    }

    /** The host's app manager: the apps made and not destroyed, the last one on top. */
    public static class Apps implements AppManager {
        static final Stack<App> STACK = new Stack<>();

        @Override
        public Stack<App> getAppStack() {
            return STACK;
        }

        @Override
        public App findAppByAppId(String appId) {
            for (int i = STACK.size() - 1; i >= 0; i--) {
                if (STACK.get(i).getAppId().equals(appId)) {
                    return STACK.get(i);
                }
            }
            return null;
        }

        @Override
        public void push(App app) {
            STACK.remove(app);
            STACK.push(app);
        }

        @Override
        public void remove(App app) {
            STACK.remove(app);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void register(RVManifest manifest) {
        // the loaded manifest's proxies were set when it was loaded
        for (RVManifest.IProxyManifest proxy : RVInitializer.isLoaded(manifest) ? new ArrayList<RVManifest.IProxyManifest>() : manifest.getProxies()) {
            if (!(proxy instanceof RVManifest.LazyProxyManifest)
                    || ((RVManifest.LazyProxyManifest) proxy).getInstanceType() == null) {
                RVProxy.setLazy((Class) proxy.getProxyClass(), proxy.getGetter());
            }
        }
        for (RVManifest.BridgeExtensionManifest bridge : manifest.getBridgeExtensions()) {
            if (bridge.getInstanceType() != null) {
                continue;
            }
            try {
                mExtensionManager.getExtensionRegistry().register(Class.forName(bridge.extensionClass),
                        bridge.scope == null ? App.class : bridge.scope, bridge.actions);
            } catch (ClassNotFoundException e) {
                RVLogger.w(TAG, "bridge extension not in the build: " + bridge.extensionClass);
            }
        }
        for (ExtensionMetaInfo info : manifest.getExtensions()) {
            mExtensionManager.getExtensionRegistry().register(info);
        }
        // the host's common abilities (the map) are there whatever the app's manifest adds
        mEmbedViews.putAll(new BaseManifest().getEmbedViews());
        mEmbedViews.putAll(manifest.getEmbedViews());
    }

    /** The embed view class registered for a tag type, or null. */
    public EmbedViewMetaInfo getEmbedView(String type) {
        return mEmbedViews.get(type);
    }

    /** The Android side of the app as its client made it (its activity's). */
    public void setAppContext(AppContext appContext) {
        mAppContext = appContext;
    }

    public void setPageHost(PageHost pageHost) {
        mPageHost = pageHost;
    }

    /** Back to the home page (the start url): every page closes, and the start page opens and shows. */
    public void backHome() {
        while (getActivePage() != null) {
            popPage();
        }
        PageNode page = pushPage(mStartUrl);
        if (mPageHost != null) {
            mPageHost.showPage(page);
        }
    }

    public int getPageCount() {
        synchronized (mPages) {
            return mPages.size();
        }
    }

    /** Opens a page on top and tells the page points. */
    public PageNode pushPage(String url) {
        PageNode page = new PageNode(this, url);
        synchronized (mPages) {
            mPages.add(page);
        }
        ExtensionPoint.as(PageEnterPoint.class).node(page).create().onPageEnter(page);
        ExtensionPoint.as(PageStartedPoint.class).node(page).create().onStarted(url);
        return page;
    }

    /** Closes the top page. */
    public void popPage() {
        PageNode page;
        synchronized (mPages) {
            if (mPages.isEmpty()) {
                return;
            }
            page = mPages.remove(mPages.size() - 1);
        }
        ExtensionPoint.as(PageExitPoint.class).node(page).create().onPageExit(page);
        mExtensionManager.finalizeNode(page);
    }

    /** What the host does when the app's activity gets a new intent. */
    public void onNewIntent(Intent intent) {
        ExtensionPoint.as(ActivityOnNewIntentPoint.class).node(this).create()
                .onNewIntent(this, mAppContext.getActivity(), intent);
    }

    /** Closes every page and finalizes the app's extensions. */
    public void destroy() {
        while (getActivePage() != null) {
            popPage();
        }
        mExtensionManager.finalizeNode(this);
        Apps.STACK.remove(this);
        H5MapPreloadManager.INSTANCE.onH5ApplicationDestroyed(this, mAppContext.getContext(), mAppId);
    }

    @Override
    public Node getParentNode() {
        return null;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public Page getActivePage() {
        synchronized (mPages) {
            return mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T getData(Class<T> clazz, boolean create) {
        Object data = mData.get(clazz);
        if (data == null && create) {
            try {
                data = clazz.getDeclaredConstructor().newInstance();
                mData.put(clazz, data);
            } catch (Exception e) {
                RVLogger.e(TAG, "getData " + clazz.getName(), e);
            }
        }
        return (T) data;
    }

    public synchronized <T> void setData(Class<T> clazz, T data) {
        mData.put(clazz, data);
    }

    @Override
    public String getStartUrl() {
        return mStartUrl;
    }

    @Override
    public Bundle getStartParams() {
        return mStartParams;
    }

    @Override
    public Bundle getSceneParams() {
        return mSceneParams;
    }

    /** Starts the app again with these parameters: every page closes and the start page opens. */
    @Override
    public void restartFromServer(Bundle startParams) {
        while (getActivePage() != null) {
            popPage();
        }
        mStartParams = startParams == null ? new Bundle() : startParams;
        pushPage(mStartUrl);
    }

    @Override
    public AppContext getAppContext() {
        return mAppContext;
    }

    @Override
    public ExtensionManager getExtensionManager() {
        return mExtensionManager;
    }
}
