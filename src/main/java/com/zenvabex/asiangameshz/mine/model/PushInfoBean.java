/*
 * Serializable push-setting reply holding one device object; its disabled flag is a primitive
 * boolean, so a missing flag reads as false, meaning "not disabled".
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;

/**
 * 推送设置：{"es_device": {disabled}}
 */
public class PushInfoBean implements Serializable {
    private EsDeviceBean es_device;

    public EsDeviceBean getEs_device() {
        return es_device;
    }

    /**
     * 设备的推送开关
     */
    public static class EsDeviceBean implements Serializable {
        private boolean disabled;

        public boolean isDisabled() {
            return disabled;
        }

    }
}
