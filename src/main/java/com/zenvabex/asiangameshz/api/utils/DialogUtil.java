/*
 * Builds dialogs in code: a progress dialog of spinner and text, a title-less dialog around a
 * caller's view placed at the bottom or centre at full width, and two-button confirm dialogs.
 * Every method returns the dialog without showing it, so callers call show() and handle dismissal
 * themselves.
 */
package com.zenvabex.asiangameshz.api.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 对话框工具
 */
public class DialogUtil {

    /**
     * 加载中对话框：转圈加提示文字，不可点击外部取消
     */
    public static Dialog getProgressDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels: at density 3.0 this is 72 px on every side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView tvMsg = new TextView(context);
        tvMsg.setText(msg);
        tvMsg.setGravity(Gravity.CENTER);
        layout.addView(tvMsg);
        dialog.setContentView(layout);
        // Outside taps do not dismiss; the back key still does unless the three-argument overload
        // passes false.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 加载中对话框
     *
     * @param cancelable 能否按返回键取消
     */
    public static Dialog getProgressDialog(Context context, String msg, boolean cancelable) {
        Dialog dialog = getProgressDialog(context, msg);
        // Applied after the base dialog is built, so it overrides the default, which lets the back
        // key cancel.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * 以给定布局为内容、贴在屏幕底部的对话框
     */
    public static Dialog getDialog(Context context, View view) {
        return getDialog(context, view, false);
    }

    /**
     * @param center true 时居中显示，否则贴在屏幕底部
     */
    public static Dialog getDialog(Context context, View view, boolean center) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(center ? Gravity.CENTER : Gravity.BOTTOM);
            // Matching the parent width stops the view shrinking to the default dialog width; the
            // height follows the content.
            window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * 确认对话框：确定键执行 listener，取消键关闭
     */
    public static AlertDialog getAlertDialog(Context context, String title, String msg, String ok, String cancel,
                                             DialogInterface.OnClickListener listener) {
        // The default cancel action only dismisses the dialog.
        return getAlertDialog(context, title, msg, ok, cancel, listener, (d, which) -> d.dismiss());
    }

    /**
     * 确认对话框：确定键执行 okListener，取消键执行 cancelListener；不可按返回键取消
     */
    public static AlertDialog getAlertDialog(Context context, String title, String msg, String ok, String cancel,
                                             DialogInterface.OnClickListener okListener,
                                             DialogInterface.OnClickListener cancelListener) {
        // setCancelable(false) blocks the back key and outside taps, so one of the two buttons has
        // to close the dialog; AlertDialog buttons dismiss it after their listener runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
                .setPositiveButton(ok, okListener).setNegativeButton(cancel, cancelListener);
        // The title is set only when non-empty, so no empty title area appears.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }
}
