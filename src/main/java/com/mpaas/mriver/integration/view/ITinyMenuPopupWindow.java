/*
 * Contract a pop-up menu implementation meets, so the title bar can give it the app id, page and
 * items, show or dismiss it, and learn when it has gone.
 */
package com.mpaas.mriver.integration.view;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.mpaas.mriver.integration.view.menu.OnMenuWindowDismissListener;
import com.mpaas.mriver.integration.view.menu.TinyMenuItemData;

import java.util.List;

/**
 * The mini-program's pop-up menu (the title bar's "more" button opens it).
 */
public interface ITinyMenuPopupWindow {
    void setCurrentAppId(String appId);

    void setH5Page(Page h5Page);

    boolean isShowMenu();

    boolean isShowing();

    void showMenu(Context context);

    void setOnMenuWindowDismissListener(OnMenuWindowDismissListener listener);

    void setMenus(List<TinyMenuItemData> menus);

    /**
     * The flag chooses whether the dismissal is animated.
     */
    void doDismissWithAnimation(boolean isAnimation);
}
