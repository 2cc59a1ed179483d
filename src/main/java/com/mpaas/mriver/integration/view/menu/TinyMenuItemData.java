package com.mpaas.mriver.integration.view.menu;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * An item of the pop-up menu: its id, name, icon, the JS action it runs (with its params and
 * callback), its row, badge and the host's listener (extra). Items are the same when their ids are.
 */
public class TinyMenuItemData {
    public String action;
    public String params;
    public String callback;
    public String mid;
    public String menuName;
    public String iconUrl;
    public Drawable h5MenuIcon;
    public Object extra;
    public int line;
    public String badgeType;
    public long latestMsgTime;
    public int messageCount;

    public TinyMenuItemData() {
    }

    public TinyMenuItemData(String action, String params, String callback, String mid) {
        this.action = action;
        this.params = params;
        this.callback = callback;
        this.mid = mid;
    }

    public TinyMenuItemData(TinyMenuItemData other) {
        this(other.action, other.params, other.callback, other.mid);
        menuName = other.menuName;
        iconUrl = other.iconUrl;
        h5MenuIcon = other.h5MenuIcon;
        extra = other.extra;
        line = other.line;
        badgeType = other.badgeType;
        latestMsgTime = other.latestMsgTime;
        messageCount = other.messageCount;
    }

    public String getMid() {
        return mid;
    }

    public String getAction() {
        return action;
    }

    public String getParams() {
        return params;
    }

    public String getCallback() {
        return callback;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TinyMenuItemData && TextUtils.equals(mid, ((TinyMenuItemData) o).mid);
    }

    @Override
    public int hashCode() {
        return mid == null ? 0 : mid.hashCode();
    }
}
