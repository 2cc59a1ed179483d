/*
 * Serializable holder for two BootupAnimationListBean values, one under the Date name and one
 * under the Homed name, with plain getters and setters that do no checks, so either value stays
 * null until it is set.
 */
package com.zenvabex.asiangameshz.model;

import com.zenvabex.asiangameshz.api.model.BootupAnimationListBean;

import java.io.Serializable;

/**
 * 闪屏页和启动页配置
 */

public class LoadingConfigBean implements Serializable {
    private BootupAnimationListBean bootupAnimationDate;
    private BootupAnimationListBean bootupAnimationHomed;

    public BootupAnimationListBean getBootupAnimationDate() {
        return bootupAnimationDate;
    }

    public void setBootupAnimationDate(BootupAnimationListBean bootupAnimationDate) {
        this.bootupAnimationDate = bootupAnimationDate;
    }

    public BootupAnimationListBean getBootupAnimationHomed() {
        return bootupAnimationHomed;
    }

    public void setBootupAnimationHomed(BootupAnimationListBean bootupAnimationHomed) {
        this.bootupAnimationHomed = bootupAnimationHomed;
    }
}
