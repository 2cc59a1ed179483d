/*
 * Describes one splash entry: the media to show and the target a tap opens, each target kind in
 * its own field. The outer jumpType decides which of link, actActivity, asianWelfareActivity or
 * informationManage the caller should read. All three nested types implement Serializable, because
 * Java serialization of the outer bean must also serialize every non-null field it holds. There
 * are only getters, so nothing in this class lets app code change a splash after it arrives.
 */
package com.zenvabex.asiangameshz.api.model;

import java.io.Serializable;

/**
 * A splash as the backend sends it: the file (name, content url, animationType 1 picture, 2 video, 3 GIF) and
 * where a tap on it leads (jumpType 2 link, 3 activity, 4 welfare, 5 article).
 */
public class BootupAnimationListBean implements Serializable {
    private String name;
    /**
     * The media file's URL, to be shown in the way animationType selects.
     */
    private String content;
    private int animationType;
    private int jumpType;
    private String link;
    private ActActivityBean actActivity;
    private InformationManageBean informationManage;
    private AsianWelfareActivityBean asianWelfareActivity;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getAnimationType() {
        return animationType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getLink() {
        return link;
    }

    public ActActivityBean getActActivity() {
        return actActivity;
    }

    public InformationManageBean getInformationManage() {
        return informationManage;
    }

    public AsianWelfareActivityBean getAsianWelfareActivity() {
        return asianWelfareActivity;
    }

    /**
     * Target for an activity tap: the activity id, its own link, appId and payLink.
     */
    public static class ActActivityBean implements Serializable {
        private String id;
        /**
         * Belongs to the activity itself and is read separately from the outer
         * BootupAnimationListBean.jumpType.
         */
        private int jumpType;
        private String linkUrl;
        private String appId;
        private String payLink;

        public String getId() {
            return id;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getAppId() {
            return appId;
        }

        public String getPayLink() {
            return payLink;
        }
    }

    /**
     * Target for an article tap: the article id and infoType, plus two separate links, inforLink
     * and broLink.
     */
    public static class InformationManageBean implements Serializable {
        private String id;
        private int infoType;
        private String inforLink;
        private String broLink;

        public String getId() {
            return id;
        }

        public int getInfoType() {
            return infoType;
        }

        public String getInforLink() {
            return inforLink;
        }

        public String getBroLink() {
            return broLink;
        }
    }

    /**
     * Target for a welfare tap, identified only by its id.
     */
    public static class AsianWelfareActivityBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
