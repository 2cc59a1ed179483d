// Stand-in for the common UI's check box.
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class APCheckBox extends CheckBox {
    public APCheckBox(Context context) {
        super(context);
    }

    public APCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
