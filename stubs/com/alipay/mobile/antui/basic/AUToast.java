// Stand-in for AntUI's toast: a plain android Toast (the icon is not drawn).
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.Toast;

public class AUToast {
    public static Toast makeToast(Context context, int iconId, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeToast(Context context, int textId, int duration) {
        return Toast.makeText(context, textId, duration);
    }
}
