/*
 * A menu entry with an id, a name, an icon URL or Drawable and an optional click listener, exposed
 * only through getters. The two factory methods create the built-in share and back-to-home items
 * with fixed ids and no listener. Builder creates custom items whose id is the caller's id
 * prefixed with '#'. Because the built-in ids do not start with '#', a custom item's id can never
 * equal a built-in one.
 */
package com.mpaas.mriver.base.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class MriverMenuItem {

    /**
     * Fixed ids of the two built-in items; unlike Builder ids, these are never prefixed.
     */
    private static String SHARE_MENU_ID = "1002";
    private static String BACK_TO_HOME_ID = "BACK_TO_HOME";

    private final String id;

    /**
     * Built-in items carry no listener, so getListener returns null for them.
     */
    public static MriverMenuItem createShareMenu(String name, String iconUrl, Drawable icon){
        final MriverMenuItem item = new MriverMenuItem(SHARE_MENU_ID);
        item.iconUrl = iconUrl;
        item.name = name;
        item.icon = icon;
        return item;
    }


    public static MriverMenuItem createBack2HomeMenu(String name, String iconUrl, Drawable icon){
        final MriverMenuItem item = new MriverMenuItem(BACK_TO_HOME_ID);
        item.icon = icon;
        item.iconUrl = iconUrl;
        item.name = name;
        return item;
    }

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public ClickListener getListener() {
        return listener;
    }

    private String iconUrl;

    private Drawable icon;

    private String name;

    private ClickListener listener;

    /**
     * Private so items come only from the factories or Builder, which fill in the remaining fields
     * right after construction.
     */
    private MriverMenuItem(String id){
        this.id = id;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
    public static class Builder {

        private String id;
        private String iconUrl;
        private Drawable icon;
        private String name;
        private ClickListener listener;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setListener(ClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public MriverMenuItem build() {
            // Returns null instead of an item when the id is null or empty, so callers must check
            // the result. For example, setId("scan") builds an item whose getId returns "#scan".
            if (TextUtils.isEmpty(id)) {
                return null;
            }

            // custom menu ids are prefixed with '#'
            final MriverMenuItem item = new MriverMenuItem("#" + id);
            item.iconUrl = iconUrl;
            item.icon = icon;
            item.listener = listener;
            item.name = name;

            return item;
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
    public interface ClickListener {
        void onClick(Context context, Bundle params);
    }

}
