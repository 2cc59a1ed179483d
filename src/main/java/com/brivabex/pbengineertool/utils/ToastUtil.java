package com.brivabex.pbengineertool.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message; a duration of 0 is Toast.LENGTH_SHORT, 1 Toast.LENGTH_LONG.
 */
public class ToastUtil {

    public static void toastShow(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
