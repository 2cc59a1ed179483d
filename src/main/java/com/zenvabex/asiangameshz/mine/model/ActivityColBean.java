/*
 * Serializable reply for favourite activities: a list of entries, each linking an entry id and a
 * user id to the collected activity. It has getters only, so any field not filled in stays null.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏的活动：{"actOllectionList": [{id, userId, actActivity}]}
 */
public class ActivityColBean implements Serializable {
    /**
     * Null when the list was never set, because there is no setter or initializer.
     */
    private ArrayList<ActOllectionListBean> actOllectionList;

    public ArrayList<ActOllectionListBean> getActOllectionList() {
        return actOllectionList;
    }

    /**
     * 一条收藏
     */
    public static class ActOllectionListBean implements Serializable {
        private String id;
        private String userId;
        private ActActivityBean actActivity;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public ActActivityBean getActActivity() {
            return actActivity;
        }

        /**
         * 收藏的活动，字段同活动列表
         */
        public static class ActActivityBean extends ActivityBean.ActActivityListBean {
        }
    }

}
