// Stand-in for the common UI's button.
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class APButton extends Button {
    public APButton(Context context) {
        super(context);
    }

    public APButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
