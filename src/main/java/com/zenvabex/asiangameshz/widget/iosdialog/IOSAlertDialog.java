/*
 * Builds a dialog entirely in code: a vertical column holding an optional icon, a title, a message
 * and a row of two equal-width text buttons. init must be called before any setter or show,
 * because it creates the views and the Dialog that they use. Each setter returns this, so calls
 * can be chained. The icon and the buttons stay hidden until they are set, and the dialog ignores
 * back presses and outside taps, so closing it is left to the buttons.
 */
package com.zenvabex.asiangameshz.widget.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 仿 iOS 的提示框：图标、标题、内容和左右两个按钮，点按钮先关闭再回调
 */
public class IOSAlertDialog {
    private final Context context;
    /**
     * Null until init runs, so calling a setter or show before init throws NullPointerException.
     */
    private Dialog dialog;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView btnNeg;
    private TextView btnPos;

    public IOSAlertDialog(Context context) {
        this.context = context;
    }

    public IOSAlertDialog init() {
        // Converts 16 dp to pixels; for example, 48 px at density 3.0. The cast truncates any
        // fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // The root has no bottom padding, so the button row sits on the dialog's lower edge.
        root.setPadding(pad, pad, pad, 0);
        ivIcon = new ImageView(context);
        // GONE, so an unset icon takes no space. setIcon makes it visible.
        ivIcon.setVisibility(View.GONE);
        root.addView(ivIcon);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(18);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);
        tvMsg = new TextView(context);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setPadding(0, pad, 0, pad);
        root.addView(tvMsg);
        LinearLayout buttons = new LinearLayout(context);
        btnNeg = newButton();
        btnPos = newButton();
        // Width 0 with weight 1 splits the row evenly. A button that is never set stays GONE, so
        // the other button takes the full width.
        buttons.addView(btnNeg, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnPos, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, which is why it is called here
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // Back presses and taps outside the dialog leave it open.
        dialog.setCancelable(false);
        return this;
    }

    private TextView newButton() {
        TextView button = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFF0667F4);
        // Stays hidden until setPositiveButton or setNegativeButton gives it text.
        button.setVisibility(View.GONE);
        return button;
    }

    public IOSAlertDialog setIcon(int resId) {
        ivIcon.setImageResource(resId);
        ivIcon.setVisibility(View.VISIBLE);
        return this;
    }

    public IOSAlertDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public IOSAlertDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    public IOSAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public IOSAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Setting a button again replaces both its text and its listener. A null listener just
        // closes the dialog.
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * init must have run, or dialog is still null here.
     */
    public void show() {
        dialog.show();
    }
}
