// Stand-in for the AR envelope module's user panel (a banner): an avatar, a notice and an arrow in a row.
package com.alipay.android.phone.arenvelope.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserPanelView extends LinearLayout {
    private final ImageView avatar;
    private final TextView notice;
    private final TextView arrow;

    public UserPanelView(Context context) {
        this(context, null);
    }

    public UserPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        avatar = new ImageView(context);
        addView(avatar, new LayoutParams(size, size));
        notice = new TextView(context);
        notice.setTextColor(0xFFFFFFFF);
        addView(notice, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(0xFFFFFFFF);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getNoticeView() {
        return notice;
    }

    public void setArrowVisibility(boolean visible) {
        arrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPersonAvatarAndNotice(String avatarUrl, String text, Drawable placeholder, int style) {
        ImageTools.loadImage(avatarUrl, avatar, placeholder);
        notice.setText(text);
    }

    public void setMerchantAvatarAndNotice(String avatarUrl, String text, Drawable placeholder, int style) {
        setPersonAvatarAndNotice(avatarUrl, text, placeholder, style);
    }
}
