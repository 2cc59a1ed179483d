/*
 * Builds and acts on the item list of a mini-app popup menu for one page. The constructor loads
 * the base items once, from the MenuItemDataSource proxy, or falls back to a default share and
 * back-to-home pair when the proxy returns nothing. updateDisplayList copies these items into a
 * reused display list, drops the share and back-to-home entries according to page state, and adds
 * or flips a debug console toggle in debug mode. invokeAction sends a tapped item to a render
 * event, a native click listener, or a JS bridge call loaded into the page.
 */
package com.mpaas.mriver.integration.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.console.RVDebugConsoleProxy;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.base.view.menu.MriverMenuItem;
import com.mpaas.mriver.base.view.proxy.MenuItemDataSource;
import com.mpaas.mriver.integration.R;
import com.mpaas.mriver.integration.utils.PageStateUtils;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class TinyMenuViewModel {

    private String appId;
    private Context context;
    private Page page;

    /**
     * Base items, filled once by loadMenuItems. The debug toggle code edits these items in place,
     * so its changes persist across updateDisplayList calls.
     */
    private List<TinyMenuItemData> menuItems = new ArrayList<>();
    /**
     * Rebuilt on every updateDisplayList call and returned by reference, so a list a caller got
     * earlier changes on the next call.
     */
    private final List<TinyMenuItemData> displayItems = new ArrayList<>();

    public TinyMenuViewModel(Context context, String appId, Page page) {
        this.appId = appId;
        this.context = context;
        this.page = page;
        // Runs inside the constructor, so context must already be set; it supplies the default
        // item names.
        loadMenuItems();
    }

    public String getAppId() {
        return appId;
    }

    public Page getPage() {
        return page;
    }

    private void loadMenuItems() {
        List<MriverMenuItem> dataSource = RVProxy.get(MenuItemDataSource.class).getDataSource(this.appId);
        // A null or empty data source falls back to two items: share (id 1002) and back-to-home.
        if (dataSource == null || dataSource.isEmpty()) {
            TinyMenuItemData itemData = new TinyMenuItemData();
            itemData.mid = "1002";
            itemData.menuName = context.getString(R.string.mriver_menu_text_share);
            menuItems.add(itemData);

            TinyMenuItemData fakeItem = new TinyMenuItemData();
            fakeItem.mid = "BACK_TO_HOME";
            fakeItem.menuName = context.getString(R.string.mriver_menu_text_back_to_home);
            menuItems.add(fakeItem);
        } else {
            for (MriverMenuItem item : dataSource) {
                menuItems.add(toMenuItemData(item));
            }
        }
    }

    /**
     * Copies the name, id, icon URL and icon. The item's listener goes into extra, where
     * invokeAction looks for a ClickListener.
     */
    private static TinyMenuItemData toMenuItemData(MriverMenuItem item) {
        TinyMenuItemData itemData = new TinyMenuItemData();
        itemData.menuName = item.getName();
        itemData.mid = item.getId();
        itemData.iconUrl = item.getIconUrl();
        itemData.h5MenuIcon = item.getIcon();
        itemData.extra = item.getListener();
        return itemData;
    }

    /**
     * 刷新展示列表
     */
    public List<TinyMenuItemData> updateDisplayList() {
        // The copy comes first so that removals never touch menuItems; the debug step runs last,
        // after the removals.
        displayItems.clear();
        displayItems.addAll(menuItems);
        //设置判定是否可以分享
        hideShareMenuIfNeeded();
        hideBackHomeMenuIfNeeded();
        updateDebugMenu();
        return displayItems;
    }

    private void hideShareMenuIfNeeded() {
        try {
            //1,设定不可以分享，移除菜单项
            if (page != null && page.getIntValue("showShareMenu") == 1) {
                RVLogger.d("TinyMenuViewModel", "checkCanShowShareMenuItem...DONOT show share menu");
                removeShareMenuItem();
            }
        } catch (Throwable e) {
            RVLogger.e("TinyMenuViewModel", "checkCanShowShareMenuItem..e=" + e);
        }
    }

    private void removeShareMenuItem() {
        // Removes the first element equal to a probe that carries only the id 1002, so the result
        // depends on TinyMenuItemData's equality. If nothing matches, the list is unchanged.
        displayItems.remove(new TinyMenuItemData(null, null, null, "1002"));
    }

    private void hideBackHomeMenuIfNeeded() {
        if (page != null) {
            // Either condition hides back-to-home. If both hold, the second remove finds nothing
            // and changes nothing.
            if (PageStateUtils.isHomePage(page)) {
                removeBackHomeMenuItem();
            }
            if (page.getIntValue("shouldShowBackHome") != 0) {
                removeBackHomeMenuItem();
            }
        }
    }

    private void removeBackHomeMenuItem() {
        displayItems.remove(new TinyMenuItemData(null, null, null, "BACK_TO_HOME"));
    }

    private void updateDebugMenu() {
        if (shouldShowDebugMenu()) {
            toggleConsoleMenuItem();
        }
    }

    /**
     * The lookups search menuItems, not displayItems. If vconsole is on and an open item exists,
     * that item becomes a close item; if vconsole is off and a close item exists, it becomes an
     * open item. Only when neither item exists is a new one created, and it is added to
     * displayItems alone, so it is rebuilt on every call. With vconsole on and only a close item
     * present, or off with only an open item, nothing changes.
     */
    private void toggleConsoleMenuItem() {
        boolean vconsole = RVProxy.get(RVDebugConsoleProxy.class).getToggleButtonVisible(appId);
        RVLogger.d("TinyMenuViewModel", "show debug menu...vconsole=" + vconsole);
        TinyMenuItemData openItem = TinyMenuUtils.getItemDataById(this.menuItems, "OPEN_VCONSOLE_ID");
        if (vconsole && openItem != null) {
            openItem.menuName = "关闭调试";
            openItem.mid = "CLOSE_VCONSOLE_ID";
            // invokeJsItem inserts params verbatim into the JS call, so it must be a valid JS
            // expression.
            openItem.params = "{showBtn: false}";
            openItem.line = 2;
            openItem.action = "shouldShowConsoleBtn";
        } else {
            TinyMenuItemData closeItem = TinyMenuUtils.getItemDataById(this.menuItems, "CLOSE_VCONSOLE_ID");
            if (!vconsole && closeItem != null) {
                closeItem.menuName = "打开调试";
                closeItem.mid = "OPEN_VCONSOLE_ID";
                closeItem.params = "{showBtn: true}";
                closeItem.line = 2;
                closeItem.action = "shouldShowConsoleBtn";
            } else if (openItem == null && closeItem == null) {
                TinyMenuItemData itemData;
                if (vconsole) {
                    itemData = new TinyMenuItemData("shouldShowConsoleBtn", "{showBtn: false}", null, "CLOSE_VCONSOLE_ID");
                    itemData.menuName = "关闭调试";
                    itemData.line = 2;
                    displayItems.add(itemData);
                } else {
                    itemData = new TinyMenuItemData("shouldShowConsoleBtn", "{showBtn: true}", null, "OPEN_VCONSOLE_ID");
                    itemData.menuName = "打开调试";
                    itemData.line = 2;
                    displayItems.add(itemData);
                }
            }
        }
    }

    /**
     * The debug menu stays hidden while a remote debug session is connected.
     */
    private boolean shouldShowDebugMenu() {
        return PageStateUtils.isDebugMode(page) && !RemoteDebugUtils.isRemoteDebugConnected(page);
    }

    /**
     * 执行菜单栏的操作
     */
    public void invokeAction(TinyMenuItemData item) {
        // Dispatch order matters: the built-in ids are checked before the listener, so a
        // data-source item with id BACK_TO_HOME or 1002 never reaches its listener. item must be
        // non-null.
        MriverMenuItem.ClickListener listener = null;
        if (item.extra instanceof MriverMenuItem.ClickListener) {
            listener = (MriverMenuItem.ClickListener) item.extra;
        }
        String mid = item.getMid();
        if ("BACK_TO_HOME".equals(mid)) {
            sendBackHome();
        } else if ("1002".equals(mid)) {
            shareToNative();
        } else if (listener != null) {
            // The listener gets the app id and the page path after '#' in the current URL.
            Bundle params = new Bundle();
            params.putString("appId", appId);
            params.putString("page", extractHashUrl(getCurrentPageUrl()));
            listener.onClick(context, params);
        } else {
            invokeJsItem(item);
        }
    }


    /**
     * invoke h5 api
     */
    private void invokeJsItem(TinyMenuItemData jsInvokeModel) {
        try {
            if (page != null) {
                // The wrapper runs the call at once if the bridge object exists, and otherwise on
                // its ready event. action, params and callback are inserted as raw text, and a
                // null callback is formatted as null. For example, action shouldShowConsoleBtn
                // with params {showBtn: true} becomes AlipayJSBridge.call('shouldShowConsoleBtn',
                // {showBtn: true}, null).
                String finalInvoke = String.format(
                        "javascript:(function(){"
                                + "function tinyApp_presetPopMenu_ready(callback){"
                                + "if(window.AlipayJSBridge){"
                                + "callback&&callback();"
                                + "}else{"
                                + "document.addEventListener('AlipayJSBridgeReady',callback,false);"
                                + "}"
                                + "}"
                                + "tinyApp_presetPopMenu_ready(function(){AlipayJSBridge.call('%s', %s, %s);});"
                                + "})();",
                        jsInvokeModel.getAction(), jsInvokeModel.getParams(), jsInvokeModel.getCallback());


                RVLogger.d("TinyMenuViewModel", "generateNativeJsApiInvoke finalInvoke "
                        + finalInvoke);

                if (page != null) {
                    LoadParams loadParams = new LoadParams();
                    loadParams.url = finalInvoke;
                    // Loading a javascript: URL into the render runs the script in the page.
                    page.getRender().load(loadParams);
                }
            }
        } catch (Throwable t) {
            // Any failure is logged and swallowed, so a bad item just does nothing.
            RVLogger.e("TinyMenuViewModel", t);
        }
    }

    /**
     * Asks the render to handle share with useNativeShare set to true. page must be non-null here,
     * unlike on the JS path.
     */
    private void shareToNative() {
        JSONObject data = new JSONObject();
        data.put("useNativeShare", true);
        MREngineUtils.sendToRender(page.getRender(), "onShare", data, null);
    }

    private void sendBackHome() {
        MREngineUtils.sendToRender(page.getRender(), "onBackHomeClick", null, null);
    }

    /**
     * Prefers the page's current URI, falls back to the url start parameter, and returns an empty
     * string when page is null.
     */
    private String getCurrentPageUrl() {
        String appUrl = "";
        if (page != null) {
            String currentUrl = page.getPageURI();
            if (TextUtils.isEmpty(currentUrl)) {
                appUrl = BundleUtils.getString(page.getStartParams(), "url");
            } else {
                appUrl = currentUrl;
            }
        }
        return appUrl;
    }

    private static String extractHashUrl(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = "";
        } else {
            int hashIndex = pageUrl.indexOf("#");
            if (hashIndex != -1) {
                int markIndex = pageUrl.indexOf("?$", hashIndex);
                if (markIndex != -1) {
                    pageUrl = pageUrl.substring(hashIndex + 1, markIndex);
                } else {
                    pageUrl = pageUrl.substring(hashIndex + 1);
                }
            }
        }
        return pageUrl;
    }
}
