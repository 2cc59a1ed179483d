package com.mpaas.mriver.integration.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An icon drawn from an icon font: the font file from the assets (the system font when the app has
 * none), the glyph's text, its color and size.
 */
public class IconView extends TextView {
    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setIconfontFileName(String fileName) {
        try {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), fileName));
        } catch (RuntimeException e) {
            setTypeface(Typeface.DEFAULT);
        }
    }

    public void setIconfontUnicode(String unicode) {
        setText(unicode);
    }

    public void setIconfontColor(String color) {
        setTextColor(Color.parseColor(color));
    }

    public void setIconfontColor(int color) {
        setTextColor(color);
    }

    public void setIconfontSize(int sizeDp) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }
}
