// Stand-in for the common UI's notice dialog: a title, a message and up to two buttons.
package com.alipay.mobile.commonui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class APNoticePopDialog {
    private final AlertDialog.Builder builder;
    private final String positive;
    private final String negative;
    private OnClickPositiveListener positiveListener;
    private OnClickNegativeListener negativeListener;
    private DialogInterface.OnCancelListener cancelListener;
    private boolean cancelable = true;

    public interface OnClickPositiveListener {
        void onClick();
    }

    public interface OnClickNegativeListener {
        void onClick();
    }

    public APNoticePopDialog(Context context, String title, String msg, String positive, String negative) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        this.positive = positive;
        this.negative = negative;
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        negativeListener = listener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    public void show() {
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onClick();
                    }
                }
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null) {
                        negativeListener.onClick();
                    }
                }
            });
        }
        builder.setCancelable(cancelable).setOnCancelListener(cancelListener).show();
    }
}
