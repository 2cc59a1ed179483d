// Stand-in for the framework's base activity (of the support library's FragmentActivity): with its alert dialog.
package com.alipay.mobile.framework.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
    /** Shows a dialog with the message and up to two buttons (a button without text is left out). */
    public AlertDialog alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                             String negative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(msg);
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
