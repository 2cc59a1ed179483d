/*
 * Serializable holder for an activity's share data: one nested ShareBean with name, desr and
 * picUrl. There are no setters or constructors, so unset values stay null.
 */
package com.zenvabex.asiangameshz.h5.model;

import java.io.Serializable;

/**
 * 活动分享信息: share{name, desr, picUrl}
 */
public class ActivityShareBean implements Serializable {

    /**
     * Null when no share object was filled in, so check it before reading its fields.
     */
    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    public static class ShareBean implements Serializable {
        private String name;
        private String desr;
        private String picUrl;

        public String getName() {
            return name;
        }

        public String getDesr() {
            return desr;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
