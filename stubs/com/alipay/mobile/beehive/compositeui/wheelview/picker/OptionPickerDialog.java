// Stand-in for the beehive wheel option picker (a UI widget library, not rebuilt): a dialog with a NumberPicker of the
// options and the positive and negative buttons.
package com.alipay.mobile.beehive.compositeui.wheelview.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class OptionPickerDialog extends Dialog {
    public interface OnOptionPickListener {
        void onOptionPicked(String option, int index);
    }

    private final NumberPicker mPicker;
    private final String[] mOptions;
    private OnOptionPickListener mListener;
    private View.OnClickListener mNegativeListener;

    public OptionPickerDialog(Context context, String title, String positive, String negative, String[] options) {
        super(context);
        mOptions = options == null ? new String[]{""} : options;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        mPicker = new NumberPicker(context);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(mOptions.length - 1);
        mPicker.setDisplayedValues(mOptions);
        root.addView(mPicker);
        root.addView(button(context, negative, false));
        root.addView(button(context, positive, true));
        setContentView(root);
    }

    private Button button(Context context, String text, final boolean positive) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (positive && mListener != null) {
                    int index = mPicker.getValue();
                    mListener.onOptionPicked(mOptions[index], index);
                } else if (!positive && mNegativeListener != null) {
                    mNegativeListener.onClick(view);
                }
            }
        });
        return button;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        mListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        mNegativeListener = listener;
    }

    public void setSelectedIndex(int index) {
        mPicker.setValue(Math.max(0, Math.min(index, mOptions.length - 1)));
    }
}
