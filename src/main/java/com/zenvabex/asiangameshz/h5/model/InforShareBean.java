/*
 * Serializable holder for a news share: one nested ShareBean with name, configLink and locnUrl. It
 * has getters only, and unset values stay null.
 */
package com.zenvabex.asiangameshz.h5.model;

import java.io.Serializable;

/**
 * 资讯分享信息: share{name, configLink, locnUrl}
 */
public class InforShareBean implements Serializable {

    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    /**
     * WelShareBean reuses this nested type for its welfare share, so changing its fields changes
     * both share kinds.
     */
    public static class ShareBean implements Serializable {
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
