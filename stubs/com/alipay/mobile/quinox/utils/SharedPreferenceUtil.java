// Stand-in for the framework's default preferences (set when the framework starts; null before).
package com.alipay.mobile.quinox.utils;

import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    public static SharedPreferences defaultSp;
}
