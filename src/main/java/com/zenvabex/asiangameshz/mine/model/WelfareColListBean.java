/*
 * Serializable reply for favourite welfare items: a list of entries, each linking an entry id and
 * a user id to the collected welfare activity. It has getters only.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏的公益：{"welOllectionList": [{id, userId, asianWelfareActivity}]}
 */
public class WelfareColListBean implements Serializable {
    /**
     * Null when the list was never set, because there is no setter or initializer.
     */
    private ArrayList<WelOllectionListBean> welOllectionList;

    public ArrayList<WelOllectionListBean> getWelOllectionList() {
        return welOllectionList;
    }

    /**
     * 一条收藏
     */
    public static class WelOllectionListBean implements Serializable {
        private String id;
        private String userId;
        private AsianWelfareActivityBean asianWelfareActivity;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public AsianWelfareActivityBean getAsianWelfareActivity() {
            return asianWelfareActivity;
        }

        /**
         * 收藏的公益，字段同公益列表
         */
        public static class AsianWelfareActivityBean extends WelfareListBean.AsianWelfareActivityListBean {
        }
    }

}
