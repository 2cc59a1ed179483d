package com.mpaas.mriver.integration.view.titlebar;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.fastjson.JSONObject;

/**
 * The title bar's taps on a page: back (the previous page, else the app ends), home (back to the
 * home page, the app's start url), and the title and option menu taps, which the page gets as the events "titleClick"
 * and "optionMenu".
 */
public class PageTitleEventDispatcher implements com.mpaas.mriver.base.view.ITitleEventDispatcher {
    private final Page mPage;

    public PageTitleEventDispatcher(Page page) {
        mPage = page;
    }

    @Override
    public void onOptionMenuClick(int menuId) {
        JSONObject data = new JSONObject();
        data.put("index", menuId);
        EngineUtils.sendToRender(mPage.getRender(), "optionMenu", data, null);
    }

    @Override
    public void onTitleClick() {
        EngineUtils.sendToRender(mPage.getRender(), "titleClick", new JSONObject(), null);
    }

    @Override
    public void onBackPressed() {
        App app = mPage.getApp();
        if (app instanceof AppNode && ((AppNode) app).getPageCount() > 1) {
            ((AppNode) app).popPage();
        } else {
            app.exit();
        }
    }

    @Override
    public void onHomeClick() {
        App app = mPage.getApp();
        if (app instanceof AppNode) {
            ((AppNode) app).backHome();
        }
    }
}
