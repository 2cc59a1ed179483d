/*
 * Shows a mini-program launch screen inside a fragment: onCreateView builds a full-size container
 * holding an ISplashView from SplashViewFactoryProxy, or a DefaultSplashView when the factory
 * gives none. The fragment's lifecycle callbacks then drive that view. The fragment arguments
 * carry the app model, an optional EntryInfo and a showError flag. onViewCreated either puts the
 * view in its failure state or pushes the entry info and starts it. onStop stops the view and
 * records whether onResume should start it again, and the public methods forward failure, exit and
 * info updates to the same view.
 */
package com.mpaas.mriver.integration.view.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.ui.StatusBarUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.view.splash.ISplashView;
import com.mpaas.mriver.base.view.splash.SplashViewFactoryProxy;
import com.mpaas.mriver.resource.api.appinfo.AppInfoUtil;
import com.mpaas.mriver.resource.api.appinfo.AppType;

/**
 * 小程序启动页 Fragment。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class SplashFragment extends Fragment {
    private static final String TAG = ":SplashFragment";

    private ISplashView splashView;

    // set once the splash view has been stopped, so it is restarted on resume
    private boolean wasStopped = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        RVLogger.d(TAG, "SplashFragment.onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Sets the arguments' class loader so the Parcelable AppModel and EntryInfo read later
            // from this Bundle are unmarshalled with this class's loader.
            getArguments().setClassLoader(SplashFragment.class.getClassLoader());
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(getActivity());
        AppModel appModel = (AppModel) BundleUtils.getParcelable(getArguments(), "appInfo");
        AppType appType = AppInfoUtil.getAppType(appModel);
        RVLogger.d(TAG, "SplashFragment.onCreateLoadingView appType: " + appType);
        SplashViewFactoryProxy splashViewFactoryProxy = RVProxy.get(SplashViewFactoryProxy.class);
        splashView = splashViewFactoryProxy.createSplashView(getActivity());
        // Falls back to DefaultSplashView when the factory returns null or a splash view whose
        // getView is null, so addView below is not handed the missing view.
        if (splashView == null || splashView.getView() == null) {
            splashView = new DefaultSplashView(getActivity());
        }
        // When an immersive status bar is both supported and enabled in config, top padding equal
        // to the status bar height keeps the splash content below it.
        if (StatusBarUtils.isSupport() && StatusBarUtils.isConfigSupport()) {
            int height = StatusBarUtils.getStatusBarHeight(getActivity());
            rootView.setPadding(0, height, 0, 0);
        }
        // -1 is MATCH_PARENT for both width and height, so the splash view fills the container.
        rootView.addView(splashView.getView(), new FrameLayout.LayoutParams(-1, -1));
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean needShowError = BundleUtils.getBoolean(getArguments(), "showError", false);
        EntryInfo entryInfo = BundleUtils.getParcelable(getArguments(), "entryInfo");
        RVLogger.d(TAG, "onViewCreated. needShowError? " + needShowError + " info: " + entryInfo);
        // With showError set, the view goes straight to its failure state and onStart is not
        // called; otherwise the entry info, when present, is applied first and then onStart runs.
        if (needShowError) {
            showFailure();
        } else {
            if (entryInfo != null) {
                updateLoadingInfo(entryInfo);
            }
            if (splashView != null) {
                splashView.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        RVLogger.d(TAG, "SplashFragment.onResume");
        super.onResume();
        if (wasStopped && splashView != null) {
            wasStopped = false;
            splashView.onStart();
        }
    }


    @Override
    public void onStop() {
        RVLogger.d(TAG, "SplashFragment.onStop");
        super.onStop();
        if (splashView != null) {
            // A fragment created with showError=true leaves wasStopped false, so onResume does not
            // start a view that is showing failure; without the flag wasStopped becomes true and
            // the next onResume calls onStart.
            wasStopped = !BundleUtils.getBoolean(getArguments(), "showError", false);
            splashView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        RVLogger.d(TAG, "SplashFragment.onDestroy");
        super.onDestroy();
    }

    /**
     * 触发启动失败事件。
     */
    public final void showFailure() {
        if (splashView != null) {
            splashView.onFail();
        }
    }

    /**
     * 退出小程序。
     */
    public final void exitSplash() {
        if (splashView != null) {
            splashView.onExit();
        }
    }

    /**
     * 更新小程序信息。
     *
     * @param entryInfo Entry 信息
     */
    public final void updateLoadingInfo(EntryInfo entryInfo) {
        if (splashView != null && entryInfo != null) {
            splashView.updateLoadingInfo(entryInfo);
        }
    }
}
