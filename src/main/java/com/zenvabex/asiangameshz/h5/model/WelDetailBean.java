/*
 * Serializable holder for welfare details that exposes only the activity name through a nested
 * bean, which is null when absent.
 */
package com.zenvabex.asiangameshz.h5.model;

import java.io.Serializable;

/**
 * 公益详情: asianWelfareActivity.name
 */
public class WelDetailBean implements Serializable {

    private AsianWelfareActivityBean asianWelfareActivity;

    public AsianWelfareActivityBean getAsianWelfareActivity() {
        return asianWelfareActivity;
    }

    public static class AsianWelfareActivityBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
