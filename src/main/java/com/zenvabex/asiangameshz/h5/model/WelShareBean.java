package com.zenvabex.asiangameshz.h5.model;

import java.io.Serializable;

/**
 * 公益分享信息: asianWelfareShare{name, configLink, locnUrl}
 */
public class WelShareBean implements Serializable {

    private AsianWelfareShareBean asianWelfareShare;

    public AsianWelfareShareBean getAsianWelfareShare() {
        return asianWelfareShare;
    }

    public static class AsianWelfareShareBean implements Serializable {
        private String name;
        private String configLink;
        private String locnUrl;

        public String getName() {
            return name;
        }

        public String getConfigLink() {
            return configLink;
        }

        public String getLocnUrl() {
            return locnUrl;
        }
    }
}
