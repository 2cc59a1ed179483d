/*
 * Serializable holder for one news item's details: a nested bean with name, infoType and two link
 * strings. It has getters only, so unset strings stay null.
 */
package com.zenvabex.asiangameshz.h5.model;

import java.io.Serializable;

/**
 * 资讯详情: informationManageList{name, infoType, inforLink, broLink}
 */
public class InforDetailBean implements Serializable {

    /**
     * Null when the detail object is absent, so check it before reading its fields.
     */
    private InformationManageListBean informationManageList;

    public InformationManageListBean getInformationManageList() {
        return informationManageList;
    }

    public static class InformationManageListBean implements Serializable {
        private String name;
        /**
         * A primitive int, so a missing type reads as 0 rather than null.
         */
        private int infoType;
        private String inforLink;
        private String broLink;

        public String getName() {
            return name;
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
}
