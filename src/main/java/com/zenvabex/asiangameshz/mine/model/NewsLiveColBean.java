/*
 * Serializable reply for favourite news: a list of entries, each linking an entry id and a user id
 * to the collected news item. It has getters only.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏的资讯：{"inforOllectionList": [{id, userId, informationManage}]}
 */
public class NewsLiveColBean implements Serializable {
    /**
     * Null when the list was never set, because there is no setter or initializer.
     */
    private ArrayList<InforOllectionListBean> inforOllectionList;

    public ArrayList<InforOllectionListBean> getInforOllectionList() {
        return inforOllectionList;
    }

    /**
     * 一条收藏
     */
    public static class InforOllectionListBean implements Serializable {
        private String id;
        private String userId;
        private InformationManageBean informationManage;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public InformationManageBean getInformationManage() {
            return informationManage;
        }

        /**
         * 收藏的资讯，字段同资讯列表
         */
        public static class InformationManageBean extends NewsLiveBean.InformationManageListBean {
        }
    }

}
