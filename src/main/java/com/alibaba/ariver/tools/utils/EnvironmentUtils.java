package com.alibaba.ariver.tools.utils;

public class EnvironmentUtils {
    private static Boolean sInWallet;

    private EnvironmentUtils() {
    }

    /**
     * In the wallet (the mPaaS framework hosts the app) when its launcher agent class is present.
     */
    public static boolean isInWallet() {
        if (sInWallet == null) {
            try {
                Class.forName("com.alipay.mobile.framework.LauncherApplicationAgent");
                sInWallet = true;
            } catch (Throwable t) {
                sInWallet = false;
            }
        }
        return sInWallet;
    }
}
