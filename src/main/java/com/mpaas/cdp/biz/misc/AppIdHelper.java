/*
 * Works out the app id for an activity. The one-argument getAppId finds the owning
 * MicroApplication through getMicroAppByActivty and hands it to the two-argument form. That form
 * returns the current tab tag for two specific launcher activity classes, and otherwise the micro
 * application's own id.
 */
package com.mpaas.cdp.biz.misc;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TabHost;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public class AppIdHelper {

    public static String getAppId(Activity activity) {
        if (activity == null) {
            // A null activity yields null here, whereas the two-argument form returns an empty
            // string for the same input.
            return null;
        }
        MicroApplication microApplication = AppIdHelper.getMicroAppByActivty(activity);
        return AppIdHelper.getAppId(activity, microApplication);
    }

    public static MicroApplication getMicroAppByActivty(Activity activity) {
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getActivityApplication();
        }
        if (activity instanceof BaseFragmentActivity) {
            return ((BaseFragmentActivity) activity).getActivityApplication();
        }
        // Activities that extend neither framework base class have no associated micro
        // application.
        return null;
    }


    public static String getAppId(Activity currentActivity, MicroApplication microApplication) {

        if (currentActivity == null) {
            return "";
        }

        if (TextUtils.equals("com.eg.android.AlipayGphone.AlipayLogin", currentActivity.getClass().getName())
                || TextUtils.equals("com.alipay.mobile.quinox.LauncherActivity", currentActivity.getClass().getName())) {
            // For these launcher activities the app id is the tag of the selected tab; without a
            // tab host the result is an empty string.
            TabHost tabHost = (TabHost) currentActivity.findViewById(android.R.id.tabhost);
            if (tabHost != null) {
                return tabHost.getCurrentTabTag();
            } else {
                return "";
            }
        } else {
            if (microApplication == null) {
                return "";
            }
            String appId = microApplication.getAppId();
            if (appId == null) {
                return "";
            } else {
                return appId;
            }
        }
    }


}
