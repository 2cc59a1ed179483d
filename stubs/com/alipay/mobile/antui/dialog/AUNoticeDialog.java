// Stand-in for AntUI's notice dialog: an android AlertDialog with title, message, two buttons and extra views.
package com.alipay.mobile.antui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class AUNoticeDialog extends AlertDialog {
    public interface OnClickPositiveListener {
        void onClick();
    }

    private OnClickPositiveListener positiveListener;

    public AUNoticeDialog(Context context, String title, CharSequence msg, String positive, String negative, boolean cancelable) {
        this(context, title, msg, positive, negative, cancelable, null);
    }

    public AUNoticeDialog(Context context, String title, CharSequence msg, String positive, String negative, boolean cancelable,
                          List<View> views) {
        super(context);
        setTitle(title);
        setMessage(msg);
        setCancelable(cancelable);
        if (!TextUtils.isEmpty(positive)) {
            setButton(DialogInterface.BUTTON_POSITIVE, positive, (d, w) -> {
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
            });
        }
        if (!TextUtils.isEmpty(negative)) {
            setButton(DialogInterface.BUTTON_NEGATIVE, negative, (d, w) -> dismiss());
        }
        if (views != null && !views.isEmpty()) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            for (View view : views) {
                box.addView(view);
            }
            setView(box);
        }
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }
}
