// Stand-in for AntUI's dialog base.
package com.alipay.mobile.antui.basic;

import android.app.Dialog;
import android.content.Context;

public class AUDialog extends Dialog {
    public AUDialog(Context context) {
        super(context);
    }

    public AUDialog(Context context, int theme) {
        super(context, theme);
    }
}
