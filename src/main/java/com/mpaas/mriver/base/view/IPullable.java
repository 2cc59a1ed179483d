/*
 * Declares the pull-to-refresh controls a view offers: starting and restoring a refresh, allowing
 * pull-down, and setting its background color.
 */
package com.mpaas.mriver.base.view;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public interface IPullable {
    void startPullToRefresh();

    void setCanPullDown(boolean canPullDown);

    void restorePullToRefresh();

    void setBackgroundColor(int color);
}
