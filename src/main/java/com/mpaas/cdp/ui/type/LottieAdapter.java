/*
 * Checks at runtime, by reflection, whether the Lottie view class named by CLASS_ALIPAY_LOTTIE can
 * be loaded, which tells whether that library is on the classpath.
 */
package com.mpaas.cdp.ui.type;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class LottieAdapter {

    // com.alipay.android.phone.lottie 包内的lottie
    private static final String CLASS_ALIPAY_LOTTIE = "com.alipay.android.phone.lottie.LottieAnimationView";

    /**
     * 判断有没有引入 com.alipay.android.phone.lottie 的Lottie相关的jar包
     */
    private static boolean isAlipayLottie() {

        boolean isAvailable = false;

        Class clazz = null;
        try {
            // Class.forName also initializes the class; a ClassNotFoundException is logged and
            // leaves clazz null, so the result is false.
            clazz = Class.forName(CLASS_ALIPAY_LOTTIE);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            clazz = null;
        }

        // 能获取到对应的反射类则是该Lottie
        if (clazz != null) {
            isAvailable = true;
        }

        return isAvailable;
    }

}
