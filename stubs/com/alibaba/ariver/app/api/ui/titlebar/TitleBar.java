// Stand-in for the mini-program container kernel (host, not rebuilt): a page's title bar, as a build makes it.
package com.alibaba.ariver.app.api.ui.titlebar;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;

public interface TitleBar {
    void attachPage(Page page);

    View getContent();

    void setTitle(String title, String subtitle, String imgUrl, String contentDescription, boolean isCustom);

    void setTitleColor(int color, boolean defaultColor, boolean transparent);

    void setTransparentTitle(String titleMode);

    int getTitleColor();

    String getTransparentTitle();

    String getTitle();

    String getSubTitle();

    Bitmap getImgTitle();

    void showTitleLoading(boolean loading);

    void showBackButton(boolean show);

    void showOptionMenu(boolean show);

    void setDivider(View divider);

    View getDivider();

    void onDestroy();
}
