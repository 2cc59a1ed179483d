/*
 * Serializable news list whose items carry an id, a type, display fields and two link strings. It
 * has getters only, so absent strings stay null.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资讯列表：{"informationManageList": [...]}；infoType 1 资讯、2 外链、3 直播
 */
public class NewsLiveBean implements Serializable {
    private ArrayList<InformationManageListBean> informationManageList;

    public ArrayList<InformationManageListBean> getInformationManageList() {
        return informationManageList;
    }

    /**
     * 一条资讯
     */
    public static class InformationManageListBean implements Serializable {
        private String id;
        /**
         * Chooses the kind of item listed in the class comment; as an int, a missing type reads as
         * 0, which matches none of 1, 2 or 3.
         */
        private int infoType;
        private String name;
        private String picUrl;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String releaseDate;
        private String source;
        private String inforLink;
        private String broLink;

        public String getId() {
            return id;
        }

        public int getInfoType() {
            return infoType;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getSource() {
            return source;
        }

        public String getInforLink() {
            return inforLink;
        }

        public String getBroLink() {
            return broLink;
        }

    }
}
