// Stand-in for the mini-program container kernel (host, not rebuilt): the host's own dialogs (an AlertDialog) and toasts (a Toast).
package com.alibaba.ariver.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.ariver.app.api.point.dialog.CreateDialogParam;
import com.alibaba.ariver.app.api.point.dialog.DialogPoint;
import com.alibaba.ariver.app.api.point.view.ToastPoint;

/**
 * Dialogs come from AlertDialog.Builder; toasts ignore type and offsets, lasting long only when
 * duration exceeds 2000, else short.
 */
public class HostViewExtension implements DialogPoint, ToastPoint {
    @Override
    public Dialog createDialog(Activity activity, CreateDialogParam param) {
        return new AlertDialog.Builder(activity).setTitle(param.title).setMessage(param.message)
                .setPositiveButton(param.positiveString, param.positiveListener)
                .setNegativeButton(param.negativeString, param.negativeListener)
                .setCancelable(param.cancelable).create();
    }

    @Override
    public void showToast(Context context, String text, int duration, String type, int xOffset, int yOffset) {
        Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
