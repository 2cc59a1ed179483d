/*
 * Supplies the container's splash fragment and title bar when the framework asks for them.
 */
package com.mpaas.mriver.integration.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.mpaas.mriver.integration.view.splash.SplashFragment;
import com.mpaas.mriver.integration.view.titlebar.NebulaTitleBar;

/**
 * The container's views: the splash fragment shown while an app is prepared, the pages' title
 * bar.
 */
public class MRViewFactory implements RVViewFactory {
    @Override
    public Fragment createSplashFragment(Bundle args) {
        // Passing args through setArguments, not a constructor, keeps them across fragment
        // recreation, which needs the no-argument constructor.
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TitleBar createTitleBar(Context context, App app) {
        // Each call makes a new title bar bound to the given app.
        return new NebulaTitleBar(context, app);
    }
}
