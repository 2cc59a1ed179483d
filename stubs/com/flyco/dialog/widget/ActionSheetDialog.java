// Stand-in for FlycoDialog's action sheet: a dialog with a title over a column of tappable items.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class ActionSheetDialog extends Dialog {
    private final TextView title;
    private final TextView[] items;
    private OnOperItemClickL listener;

    /**
     * animateView is ignored and no cancel button is added, unlike FlycoDialog's action sheet.
     */
    public ActionSheetDialog(Context context, String[] texts, View animateView) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        root.addView(title);
        items = new TextView[texts.length];
        for (int i = 0; i < texts.length; i++) {
            int position = i;
            items[i] = new TextView(context);
            items[i].setText(texts[i]);
            items[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            items[i].setPadding(32, 32, 32, 32);
            items[i].setOnClickListener(v -> {
                if (listener != null) {
                    // Passes null as the parent, where FlycoDialog passes its list view.
                    listener.onOperItemClick(null, v, position, position);
                }
            });
            root.addView(items[i]);
        }
        setContentView(root);
    }

    public ActionSheetDialog title(String text) {
        title.setText(text);
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float size) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        this.listener = listener;
    }
}
