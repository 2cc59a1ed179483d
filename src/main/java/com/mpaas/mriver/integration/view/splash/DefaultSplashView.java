/*
 * Builds a centered white vertical column with a title text and a progress bar, and changes them
 * as the splash lifecycle calls come in. Start shows the indicator; fail hides it and swaps the
 * text for a failure message; exit and stop only hide it. Loading info that carries a title
 * replaces the default loading text.
 */
package com.mpaas.mriver.integration.view.splash;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.ariver.app.api.EntryInfo;
import com.mpaas.mriver.base.view.splash.ISplashView;
import com.mpaas.mriver.integration.R;

/**
 * The container's splash: the app's name and a loading indicator while its package is prepared;
 * a failure text when the start fails.
 */
public class DefaultSplashView implements ISplashView {
    private final LinearLayout mView;
    private final TextView mTitle;
    private final ProgressBar mLoading;

    public DefaultSplashView(Context context) {
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setGravity(Gravity.CENTER);
        mView.setBackgroundColor(Color.WHITE);
        mTitle = new TextView(context);
        mTitle.setId(R.id.mriver_splash_title);
        mTitle.setTextColor(Color.BLACK);
        // Default text until updateLoadingInfo brings a non-empty title.
        mTitle.setText(R.string.mriver_splash_loading);
        mLoading = new ProgressBar(context);
        mView.addView(mTitle);
        mView.addView(mLoading);
    }

    @Override
    public void onStart() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail() {
        mLoading.setVisibility(View.GONE);
        // Replaces any app title already shown.
        mTitle.setText(R.string.mriver_splash_failed);
    }

    @Override
    public void onExit() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void updateLoadingInfo(EntryInfo entryInfo) {
        // An empty or null title keeps the current text.
        if (!TextUtils.isEmpty(entryInfo.title)) {
            mTitle.setText(entryInfo.title);
        }
    }

    @Override
    public View getView() {
        return mView;
    }
}
