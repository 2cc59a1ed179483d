// Stand-in for AntUI's title bar: a horizontal bar whose right button takes a text.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

public class AUTitleBar extends LinearLayout {
    private final Button mRightButton;

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightButton = new Button(context);
        addView(mRightButton);
    }

    public void setRightButtonText(String text) {
        mRightButton.setText(text);
    }

    public Button getRightButton() {
        return mRightButton;
    }
}
