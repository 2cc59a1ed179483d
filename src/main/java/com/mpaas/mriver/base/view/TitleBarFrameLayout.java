/*
 * A frame layout for a title bar that starts with a white ColorDrawable background.
 * getContentBgView hands out that drawable so callers can recolor it in place. By default the
 * layout consumes every touch that reaches its own onTouchEvent, so the event is not passed on to
 * its parent or to views behind it. setPreventTouchEvent turns this off.
 */
package com.mpaas.mriver.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class TitleBarFrameLayout extends FrameLayout {

    private ColorDrawable contentBackground = null;

    /**
     * When true, onTouchEvent reports every event as handled, whatever kind of event it is.
     */
    private boolean preventTouchEvent = true;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public TitleBarFrameLayout(@NonNull Context context) {
        super(context);
        initBackground();
    }

    /**
     * Each constructor calls this, so getContentBgView never returns null. Changing the color of
     * the returned drawable changes this layout's background.
     */
    private void initBackground(){
        contentBackground = new ColorDrawable(Color.WHITE);
        setBackground(contentBackground);
    }

    public ColorDrawable getContentBgView(){
        return contentBackground;
    }

    public TitleBarFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public TitleBarFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event fall back to the parent's handling instead.
        return preventTouchEvent;
    }

    public void setPreventTouchEvent(boolean prevent) {
        this.preventTouchEvent = prevent;
    }
}
