/*
 * Builds the capsule as a horizontal row of two text buttons, more then close, and forwards their
 * taps to whichever event handler was set last. Taps before a handler is set do nothing. The theme
 * picks the light or dark title view spec, which gives both buttons their text color.
 */
package com.mpaas.mriver.integration.view.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.mpaas.mriver.base.view.TitleBarTheme;
import com.mpaas.mriver.base.view.TitleViewSpecProvider;
import com.mpaas.mriver.base.view.menu.IOptionMenuEventHandler;
import com.mpaas.mriver.base.view.menu.IOptionMenuView;
import com.mpaas.mriver.base.view.spec.TitleViewStyleSpec;
import com.mpaas.mriver.integration.R;

/**
 * The capsule at the title bar's end: "more" opens the pop-up menu, "close" ends the app.
 */
public class MROptionMenuView implements IOptionMenuView {
    private final LinearLayout mView;
    private final TextView mMore;
    private final TextView mClose;
    /**
     * Null until setEventHandler is called; the click listeners read it at tap time, so a later
     * handler replaces an earlier one.
     */
    private IOptionMenuEventHandler mHandler;

    public MROptionMenuView(Context context) {
        mView = new LinearLayout(context);
        mMore = new TextView(context);
        mMore.setId(R.id.mriver_option_more);
        mMore.setText(R.string.mriver_option_more);
        // Padding is in pixels: 20 on the left and right, 12 on the top and bottom.
        mMore.setPadding(20, 12, 20, 12);
        mClose = new TextView(context);
        mClose.setId(R.id.mriver_option_close);
        mClose.setText(R.string.mriver_option_close);
        mClose.setPadding(20, 12, 20, 12);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.onPopMenuEvent();
                }
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.onExitAppEvent();
                }
            }
        });
        mView.addView(mMore);
        mView.addView(mClose);
    }

    @Override
    public boolean showOptionMenu(Page page) {
        // Returns true whatever the page, null included.
        return true;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPage(Page page) {
    }

    @Override
    public void setEventHandler(IOptionMenuEventHandler eventHandler) {
        mHandler = eventHandler;
    }

    @Override
    public void applyTheme(TitleBarTheme theme) {
        // Any theme other than DARK, null included, falls back to the light spec.
        TitleViewStyleSpec spec = theme == TitleBarTheme.DARK
                ? TitleViewSpecProvider.getInstance().getDarkSpec() : TitleViewSpecProvider.getInstance().getLightSpec();
        mMore.setTextColor(spec.getMenuMoreButtonColor());
        mClose.setTextColor(spec.getMenuCloseButtonColor());
    }
}
