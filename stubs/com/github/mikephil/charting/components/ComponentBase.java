// Stand-in for MPAndroidChart (not served by the registries): a chart part that can be switched off, with its text size and colour.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;
    protected int mTextColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** The text size in pixels for the given scaled density. */
    public float getTextSizePx(float scaledDensity) {
        return mTextSize * scaledDensity;
    }
}
