// Stand-in for the beehive two-wheel option picker (a UI widget library, not rebuilt): a dialog with two NumberPickers
// and the positive and negative buttons.
package com.alipay.mobile.beehive.compositeui.wheelview.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class TwoWheelOptionPickerDialog extends Dialog {
    public interface OnOptionPickListener {
        void onOptionPicked(String selectedOneOption, int leftSelectedIndex, String selectedTwoOption, int rightSelectedIndex);
    }

    private final NumberPicker mLeft;
    private final NumberPicker mRight;
    private final String[] mOptionsOne;
    private final String[] mOptionsTwo;
    private OnOptionPickListener mListener;
    private View.OnClickListener mNegativeListener;

    public TwoWheelOptionPickerDialog(Context context, String title, String positive, String negative,
                                      String[] optionsOne, String[] optionsTwo) {
        super(context);
        mOptionsOne = optionsOne == null ? new String[]{""} : optionsOne;
        mOptionsTwo = optionsTwo == null ? new String[]{""} : optionsTwo;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        LinearLayout wheels = new LinearLayout(context);
        mLeft = wheel(context, mOptionsOne);
        mRight = wheel(context, mOptionsTwo);
        wheels.addView(mLeft);
        wheels.addView(mRight);
        root.addView(wheels);
        root.addView(button(context, negative, false));
        root.addView(button(context, positive, true));
        setContentView(root);
    }

    private static NumberPicker wheel(Context context, String[] options) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(options.length - 1);
        picker.setDisplayedValues(options);
        return picker;
    }

    private Button button(Context context, String text, final boolean positive) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (positive && mListener != null) {
                    mListener.onOptionPicked(mOptionsOne[mLeft.getValue()], mLeft.getValue(),
                            mOptionsTwo[mRight.getValue()], mRight.getValue());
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

    public void setLeftSelectedIndex(int index) {
        mLeft.setValue(Math.max(0, Math.min(index, mOptionsOne.length - 1)));
    }

    public void setRightSelectedIndex(int index) {
        mRight.setValue(Math.max(0, Math.min(index, mOptionsTwo.length - 1)));
    }
}
