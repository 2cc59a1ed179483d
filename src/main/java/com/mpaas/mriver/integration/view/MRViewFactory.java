package com.mpaas.mriver.integration.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.mpaas.mriver.integration.view.splash.SplashFragment;

/**
 * The container's views: the splash fragment shown while an app is prepared.
 */
public class MRViewFactory implements RVViewFactory {
    @Override
    public Fragment createSplashFragment(Bundle args) {
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
