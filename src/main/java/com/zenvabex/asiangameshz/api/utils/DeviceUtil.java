/*
 * Reads device and app information from Build and PackageManager, and shows or hides the soft
 * keyboard through InputMethodManager.
 */
package com.zenvabex.asiangameshz.api.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 设备信息工具
 */
public class DeviceUtil {

    /**
     * 手机型号
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 手机品牌
     */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void showInputMethodView(Context context, View view) {
        // The view is made focusable and given focus first, because showSoftInput acts on the
        // focused view and the keyboard does not appear without focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing InputMethodManager is skipped silently, leaving the view focused but with no
        // keyboard.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 延时弹出软键盘（等界面显示出来）
     */
    public static void showInputMethodView(Context context, View view, long delay) {
        // Runs on the view's UI thread after delay ms, giving the screen time to appear before the
        // keyboard is requested.
        view.postDelayed(() -> showInputMethodView(context, view), delay);
    }

    /**
     * 收起软键盘
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view must be attached to a window; flags 0
            // hides the keyboard with no conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 应用版本名，取不到时为空串
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
