package com.mpaas.mriver.integration.view.menu.state;

import android.content.res.Resources;

/**
 * What the mini-program is doing that the menu tells the user (e.g. using the location): its tip
 * text, a string resource.
 */
public class TinyAppActionState {
    private final int mTipsRes;

    public TinyAppActionState(int tipsRes) {
        mTipsRes = tipsRes;
    }

    public String getTips(Resources resources) {
        return resources.getString(mTipsRes);
    }
}
