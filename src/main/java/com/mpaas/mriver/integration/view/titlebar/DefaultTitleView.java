/*
 * Builds the title bar as one horizontal row: back, home, a title that takes the spare width, a
 * title image, a loading spinner, the option menu icon and a slot for the capsule. The gray
 * divider is a separate view, for the host to place. Taps go to the dispatcher from
 * setTitleEventDispatcher and do nothing while none is set or after onRelease. Text and image
 * titles replace each other, and setAlpha rebuilds a translucent background from the last color
 * set.
 */
package com.mpaas.mriver.integration.view.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.mpaas.mriver.base.view.ITitleEventDispatcher;
import com.mpaas.mriver.base.view.TitleBarTheme;
import com.mpaas.mriver.base.view.TitleViewSpecProvider;
import com.mpaas.mriver.base.view.spec.TitleViewStyleSpec;
import com.mpaas.mriver.base.view.title.ITitleView;
import com.mpaas.mriver.integration.R;

/**
 * The container's title bar view: back and home buttons, the title (text or image), a loading
 * indicator, the option menu button and the capsule (more, close) at the end; colors from the
 * title view specs of the theme.
 */
public class DefaultTitleView implements ITitleView {
    private final LinearLayout mContent;
    private final View mDivider;
    private final TextView mBack;
    private final TextView mHome;
    private final TextView mTitle;
    private final ImageView mTitleImage;
    private final ProgressBar mLoading;
    private final ImageView mOptionMenu;
    private final FrameLayout mCapsule;
    /**
     * Read at tap time by every listener; null before it is set and after onRelease.
     */
    private ITitleEventDispatcher mDispatcher;
    /**
     * Last color given to setBackgroundColor, white until then; setAlpha builds its background
     * from it.
     */
    private int mBackgroundColor = Color.WHITE;

    public DefaultTitleView(Context context) {
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER_VERTICAL);
        mBack = button(context, R.id.mriver_title_back, context.getString(R.string.mriver_title_back));
        mHome = button(context, R.id.mriver_title_home, context.getString(R.string.mriver_title_home));
        mTitle = new TextView(context);
        mTitle.setId(R.id.mriver_title_text);
        mTitle.setSingleLine(true);
        mTitle.setTextSize(17);
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDispatcher != null) {
                    mDispatcher.onTitleClick();
                }
            }
        });
        mTitleImage = new ImageView(context);
        mTitleImage.setVisibility(View.GONE);
        mLoading = new ProgressBar(context);
        mLoading.setVisibility(View.GONE);
        mOptionMenu = new ImageView(context);
        mOptionMenu.setVisibility(View.GONE);
        mOptionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDispatcher != null) {
                    // Index 0 is always sent, as this bar has a single option menu button.
                    mDispatcher.onOptionMenuClick(0);
                }
            }
        });
        mCapsule = new FrameLayout(context);
        mContent.addView(mBack);
        mContent.addView(mHome);
        // Zero width with weight 1 makes the title take all the width the other children leave.
        mContent.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mContent.addView(mTitleImage);
        mContent.addView(mLoading);
        mContent.addView(mOptionMenu);
        mContent.addView(mCapsule);
        mDivider = new View(context);
        mDivider.setBackgroundColor(Color.LTGRAY);
        // Back and home start hidden until showBackButton or showHomeButton turns them on.
        mBack.setVisibility(View.GONE);
        mHome.setVisibility(View.GONE);
        // Colors start from the light spec, so the texts are themed before any outside applyTheme
        // call.
        applyTheme(TitleBarTheme.LIGHT);
    }

    private TextView button(Context context, int id, String text) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setPadding(24, 12, 24, 12);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a dispatcher is set, or after release, are dropped.
                if (mDispatcher == null) {
                    return;
                }
                // One listener serves both buttons: the back view goes to onBackPressed, and any
                // other view built here, which is home, goes to onHomeClick.
                if (v == mBack) {
                    mDispatcher.onBackPressed();
                } else {
                    mDispatcher.onHomeClick();
                }
            }
        });
        return button;
    }

    @Override
    public View getContentView() {
        return mContent;
    }

    @Override
    public View getDivider() {
        return mDivider;
    }

    @Override
    public void setTitleEventDispatcher(ITitleEventDispatcher eventDispatcher) {
        mDispatcher = eventDispatcher;
    }

    @Override
    public void showBackButton(boolean show) {
        mBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHomeButton(boolean show) {
        mHome.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
        // Showing text hides any title image set before.
        mTitle.setVisibility(View.VISIBLE);
        mTitleImage.setVisibility(View.GONE);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        mContent.setBackgroundColor(color);
    }

    @Override
    public void setTitleImage(Bitmap bitmap, String imageUrl) {
        // A null bitmap changes nothing, so the current title stays.
        if (bitmap != null) {
            mTitleImage.setImageBitmap(bitmap);
            mTitleImage.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStatusBarColor(int statusBarColor) {
    }

    @Override
    public void setAlpha(int alpha, boolean selfBgLayer) {
        // A new drawable is made on each call from the remembered color. E.g. alpha 128 on white
        // gives a half-transparent white background, and a later setBackgroundColor replaces it
        // with an opaque color.
        ColorDrawable background = new ColorDrawable(mBackgroundColor);
        background.setAlpha(alpha);
        mContent.setBackground(background);
        if (selfBgLayer) {
            // The title text fades by the same value scaled to 0..1, e.g. 128 gives about 0.5.
            mTitle.setAlpha(alpha / 255f);
        }
    }

    @Override
    public void showOptionMenu(boolean show) {
        mOptionMenu.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOptionMenu(Bitmap image) {
        mOptionMenu.setImageBitmap(image);
    }

    @Override
    public void setTitlePenetrate(boolean penetrate) {
        // When penetrate is set, the row is no longer clickable, so the row itself does not
        // consume touches on its empty areas.
        mContent.setClickable(!penetrate);
    }

    @Override
    public void setPage(Page page) {
    }

    @Override
    public void applyTheme(TitleBarTheme titleBarTheme) {
        // Any theme but DARK, null included, uses the light spec; the background and divider keep
        // their colors.
        TitleViewStyleSpec spec = titleBarTheme == TitleBarTheme.DARK
                ? TitleViewSpecProvider.getInstance().getDarkSpec() : TitleViewSpecProvider.getInstance().getLightSpec();
        mBack.setTextColor(spec.getBackButtonColor());
        mHome.setTextColor(spec.getHomeButtonColor());
        mTitle.setTextColor(spec.getTitleTextColor());
    }

    @Override
    public void addCapsuleButtonGroup(View capsuleButtonGroup) {
        // Clearing first keeps only the latest capsule group in the slot.
        mCapsule.removeAllViews();
        mCapsule.addView(capsuleButtonGroup);
    }

    @Override
    public void showTitleLoading(boolean isShow) {
        mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRelease() {
        // Drops the dispatcher, so later taps do nothing and this view no longer holds it.
        mDispatcher = null;
    }
}
