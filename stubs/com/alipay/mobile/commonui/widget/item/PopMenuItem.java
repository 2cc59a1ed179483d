// Stand-in for the common UI's menu item: a name, an icon and the share channel type it stands for.
package com.alipay.mobile.commonui.widget.item;

import android.graphics.drawable.Drawable;

public class PopMenuItem {
    private final String name;
    private final int resId;
    private Drawable drawable;
    private int type;

    public PopMenuItem(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public PopMenuItem(String name, Drawable drawable) {
        this(name, 0);
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
