// Stand-in for AntUI's line progress bar: a horizontal android ProgressBar.
package com.alipay.mobile.antui.load;

import android.content.Context;
import android.widget.ProgressBar;

public class AULineProgressBar extends ProgressBar {
    public AULineProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }
}
