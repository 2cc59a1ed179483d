/*
 * Holds three switches for drag, rotate and scale gestures, each true by default, with a toString
 * that prints all three for logging.
 */
package com.alipay.android.phone.video.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class GestureConfig{
    public boolean mDrag = true;
    public boolean mRotate = true;
    public boolean mScale = true;

    /**
     * Leaves every gesture enabled; the three-argument constructor below sets all three flags
     * together.
     */
    public GestureConfig(){

    }

    public GestureConfig(boolean drag, boolean rotate, boolean scale){
        mDrag  = drag;
        mRotate = rotate;
        mScale = scale;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GestureConfig{");
        sb.append("mDrag=").append(mDrag);
        sb.append(", mRotate=").append(mRotate);
        sb.append(", mScale=").append(mScale);
        sb.append('}');
        return sb.toString();
    }
}
