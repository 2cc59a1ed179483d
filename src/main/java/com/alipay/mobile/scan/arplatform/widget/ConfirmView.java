/*
 * A FrameLayout that takes focus when created so it gets key events, and catches the Back key
 * before the input method sees it, handing it to a BackPressListener instead of the default
 * handling.
 */
package com.alipay.mobile.scan.arplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ConfirmView extends FrameLayout {

    private BackPressListener backPressListener;

    public ConfirmView(Context context) {
        super(context);
        init();
    }

    public ConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setBackPressListener(BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    /**
     * Focusable in touch mode and requesting focus so dispatchKeyEventPreIme reaches this view
     * even in touch mode.
     */
    private void init() {
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Logger.d("ConfirmView", "dispatchKeyEventPreIme, event:" + event);
        // Only Back key-up is consumed, and only when a listener is set; key-down and all other
        // keys go to the default path.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backPressListener != null) {
                backPressListener.onBackPressed();
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public interface BackPressListener {
        void onBackPressed();
    }
}
