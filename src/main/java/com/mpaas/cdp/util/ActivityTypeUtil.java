/*
 * Classifies an Activity as an H5 container, a BirdNest container or native by comparing its
 * class's simple name against fixed names; anything that matches neither container list counts as
 * native.
 */
package com.mpaas.cdp.util;

import android.app.Activity;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class ActivityTypeUtil {

    //H5 Container Activity类名
    private static final String CLASS_NAME_H5 = "H5Activity";
    private static final String CLASS_NAME_H5_TRANS = "H5TransActivity";

    //BirdNest Container Activity类名
    private static final String CLASS_NAME_BIRD_NEST1 = "BNAppActivity";
    private static final String CLASS_NAME_BIRD_NEST2 = "BNTplActivity";


    public static boolean isH5Activity(Activity activity) {
        boolean isActivity = false;

        if ( activity != null ) {
            // Only the simple name is compared, so a class named H5Activity in any package
            // matches, while a subclass with a different name does not.
            String activityName = activity.getClass().getSimpleName();
            if ( CLASS_NAME_H5.equals(activityName) ||
                    CLASS_NAME_H5_TRANS.equals(activityName) ) {
                isActivity = true;
            }
        }

        return isActivity;
    }

    public static boolean isBirdNestActivity(Activity activity) {
        boolean isBirdNest = false;
        if (activity != null) {
            String contain1 = activity.getClass().getSimpleName();
            if (CLASS_NAME_BIRD_NEST1.equals(contain1) || CLASS_NAME_BIRD_NEST2.equals(contain1)) {
                isBirdNest = true;
            }
        }

        return isBirdNest;
    }

    public static boolean isNativeActivity(Activity activity) {
        // A null activity fails both checks, so it is reported as native (true).
        return !isH5Activity(activity) && !isBirdNestActivity(activity);
    }

}
