// Stand-in for the mini-program container kernel (host, not rebuilt): runs an app in its activity: prepares it under the build's splash (the build's prepare controller; the app
// then starts on the main thread), makes the App
// and its first Page, shows the page in the engine's render, with the build's title bar over it, and passes the activity's lifecycle on.
package com.alibaba.ariver.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.PermissionUtil;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareData;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.ResourceUtils;

public abstract class ActivityHelper {
    private static final String TAG = "ActivityHelper";
    /** The page an app opens when neither its start params nor its info name one. */
    public static final String DEFAULT_PAGE = "index.html";
    private final FragmentActivity mActivity;
    private StartClientBundle mStartBundle;
    private AppNode mApp;
    private RVEngine mEngine;
    private Render mRender;
    private Worker mWorker;
    private Fragment mSplash;
    private TitleBar mTitleBar;

    public ActivityHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    protected abstract AppContext createAppContext(App app, FragmentActivity activity);

    public App getApp() {
        return mApp;
    }

    public void setupParams(Intent intent) {
        mStartBundle = intent == null ? null : intent.<StartClientBundle>getParcelableExtra(RVMain.START_BUNDLE);
    }

    public void onCreate() {
        if (mStartBundle == null) {
            RVLogger.e(TAG, "no start bundle: the app cannot start");
            mActivity.finish();
            return;
        }
        final PrepareContext prepareContext = new PrepareContext(mStartBundle.appId, mStartBundle.startParams, mStartBundle.sceneParams);
        RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
        if (appInfoManager != null) {
            prepareContext.setAppModel(appInfoManager.getAppModel(AppInfoQuery.make(mStartBundle.appId)));
        }
        PrepareCallback callback = new PrepareCallback() {
            @Override
            public void prepareFinish(PrepareData prepareData, final AppModel appModel, Bundle startParams, Bundle sceneParams) {
                final Bundle params = new Bundle(mStartBundle.startParams);
                if (startParams != null && startParams != mStartBundle.startParams) {
                    params.putAll(startParams);
                }
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!mActivity.isFinishing()) {
                            startApp(appModel, params);
                        }
                    }
                });
            }

            @Override
            public void prepareAbort() {
                mActivity.finish();
            }

            @Override
            public void prepareFail(PrepareData prepareData, PrepareException exception) {
                RVLogger.e(TAG, "prepare failed: " + exception.getMessage());
                mActivity.finish();
            }
        };
        showSplash(prepareContext.getAppModel());
        RVClientStarter starter = RVProxy.get(RVClientStarter.class);
        PrepareController controller = starter == null ? null : starter.createPrepareController(prepareContext, callback);
        if (controller == null) {
            startApp(prepareContext.getAppModel(), mStartBundle.startParams);
        } else {
            controller.start();
        }
    }

    /** The build's splash over the activity while the app is prepared. */
    private void showSplash(AppModel appModel) {
        RVViewFactory viewFactory = RVProxy.get(RVViewFactory.class);
        if (viewFactory == null) {
            return;
        }
        Bundle args = new Bundle();
        if (appModel != null) {
            args.putParcelable("appInfo", appModel);
            args.putParcelable("entryInfo", ResourceUtils.getEntryInfo(appModel));
        }
        mSplash = viewFactory.createSplashFragment(args);
        if (mSplash != null) {
            mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mSplash).commitNowAllowingStateLoss();
        }
    }

    public Fragment getSplash() {
        return mSplash;
    }

    private void startApp(AppModel appModel, Bundle startParams) {
        if (mSplash != null) {
            mActivity.getSupportFragmentManager().beginTransaction().remove(mSplash).commitNowAllowingStateLoss();
            mSplash = null;
        }
        String url = startParams.getString("url");
        if (url == null && appModel != null && appModel.getAppInfoModel() != null) {
            url = appModel.getAppInfoModel().getMainUrl();
        }
        if (url == null) {
            url = DEFAULT_PAGE;
        }
        // the kernel's own start params: the app's id and version
        startParams.putString("appId", mStartBundle.appId);
        if (appModel != null && appModel.getAppVersion() != null) {
            startParams.putString("appVersion", appModel.getAppVersion());
        }
        mApp = new AppNode(mStartBundle.appId, url, startParams, mActivity.getApplicationContext(), mActivity, RVInitializer.getManifest());
        mApp.setAppContext(createAppContext(mApp, mActivity));
        if (appModel != null) {
            mApp.setData(AppModel.class, appModel);
        }
        RVProxy.get(AppManager.class).push(mApp);
        mApp.setPageHost(new AppNode.PageHost() {
            @Override
            public void showPage(PageNode page) {
                ActivityHelper.this.showPage(page);
            }
        });
        ExtensionPoint.as(AppStartPoint.class).node(mApp).create().onAppStart(mApp);
        // the first page: the start param "page", a path of the app's pages (the url's part after '#'), else the start url
        String first = startParams.getString("page");
        PageNode page = mApp.pushPage(first == null || first.isEmpty() ? url : url.split("#", 2)[0] + "#" + first);
        EngineFactory factory = RVProxy.get(EngineFactory.class);
        if (factory == null) {
            RVLogger.w(TAG, "no engine: the page has no render");
            return;
        }
        mEngine = factory.createEngine(factory.getEngineType(mApp.getAppId()), mApp, mApp.getAppId());
        mEngine.init(new InitParams(startParams), new EngineInitCallback() {
            @Override
            public void initResult(boolean success, String errorMessage) {
                RVLogger.d(TAG, "engine init " + success + (errorMessage == null ? "" : ": " + errorMessage));
            }
        });
        mWorker = mEngine.createWorker(mActivity, mApp, String.valueOf(page.hashCode()), null);
        mRender = mEngine.createRender(mActivity, page, new CreateParams(startParams, mStartBundle.sceneParams));
        page.attachRender(mRender);
        mRender.init();
        View view = mRender.getView();
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (view != null && content != null) {
            ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
                    ? (ViewGroup) content.getChildAt(0) : content;
            root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        RVViewFactory viewFactory = RVProxy.get(RVViewFactory.class);
        mTitleBar = viewFactory == null ? null : viewFactory.createTitleBar(mActivity, mApp);
        if (mTitleBar != null && content != null) {
            mTitleBar.attachPage(page);
            ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
                    ? (ViewGroup) content.getChildAt(0) : content;
            root.addView(mTitleBar.getContent(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mRender.load(new LoadParams(page.getPageURI()));
    }

    /** Shows a page the app opened in place of the one shown: in a render of its own, under the title bar. */
    private void showPage(PageNode page) {
        if (mEngine == null || mRender == null) {
            return;
        }
        Render shown = mRender;
        mRender = mEngine.createRender(mActivity, page, new CreateParams(mApp.getStartParams(), mStartBundle.sceneParams));
        page.attachRender(mRender);
        mRender.init();
        View old = shown.getView();
        if (old != null && old.getParent() instanceof ViewGroup && mRender.getView() != null) {
            ViewGroup root = (ViewGroup) old.getParent();
            int index = root.indexOfChild(old);
            root.removeView(old);
            root.addView(mRender.getView(), index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        shown.destroy();
        if (mTitleBar != null) {
            mTitleBar.attachPage(page);
        }
        mRender.load(new LoadParams(page.getPageURI()));
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public Worker getWorker() {
        return mWorker;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (mApp != null && mApp.getPageCount() > 1) {
            mApp.popPage();
        } else {
            mActivity.finish();
        }
        return true;
    }

    public void onNewIntent(Intent intent) {
        if (mApp != null) {
            mApp.onNewIntent(intent);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void finishAndRemoveTask() {
    }

    public void finish() {
    }

    public void onResume() {
        if (mRender != null) {
            mRender.onResume();
        }
    }

    public void onPause() {
        if (mRender != null) {
            mRender.onPause();
        }
    }

    public void onStop() {
    }

    public void onUserLeaveHint() {
    }

    public void onUserInteraction() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
        if (mApp != null) {
            RVProxy.get(AppManager.class).remove(mApp);
            mApp.destroy();
        }
        if (mTitleBar != null) {
            mTitleBar.onDestroy();
        }
        if (mRender != null) {
            mRender.destroy();
        }
        if (mWorker != null) {
            mWorker.destroy();
        }
        if (mEngine != null) {
            mEngine.destroy();
        }
    }
}
