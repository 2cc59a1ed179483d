package com.mpaas.mriver.integration.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.resource.api.models.AppInfoScene;

/**
 * Where a page stands in its app: the first page opened, the home page (the app's start url), and
 * whether the app runs a development package (debug mode).
 */
public final class PageStateUtils {
    private static volatile Bundle sStartParams;

    private PageStateUtils() {
    }

    /** The start params of the app whose menu is being shown (debug mode is read from them). */
    public static void applyStartParams(Bundle startParams) {
        sStartParams = startParams;
    }

    public static boolean isFirstPage(Page page) {
        App app = page.getApp();
        return !(app instanceof AppNode) || ((AppNode) app).getPageCount() <= 1;
    }

    public static boolean isHomePage(Page page) {
        return TextUtils.equals(page.getPageURI(), page.getApp().getStartUrl());
    }

    public static boolean isDebugMode(Page page) {
        Bundle startParams = page != null && page.getStartParams() != null ? page.getStartParams() : sStartParams;
        return AppInfoScene.isDevSource(startParams);
    }
}
