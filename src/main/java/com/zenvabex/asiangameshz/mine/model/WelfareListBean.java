/*
 * Serializable welfare list whose items hold ids, text, dates, a pay link, two energy counts and a
 * display flag. It has getters only, so absent strings stay null, absent ints read 0 and an absent
 * flag reads false.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公益列表：{"asianWelfareActivityList": [...]}
 */
public class WelfareListBean implements Serializable {
    private ArrayList<AsianWelfareActivityListBean> asianWelfareActivityList;

    public ArrayList<AsianWelfareActivityListBean> getAsianWelfareActivityList() {
        return asianWelfareActivityList;
    }

    /**
     * 一条公益
     */
    public static class AsianWelfareActivityListBean implements Serializable {
        private String id;
        private String welType;
        private String name;
        private String picUrl;
        /**
         * dates, beginDate and endDate are separate strings; none of them is parsed or checked
         * against the others here.
         */
        private String dates;
        private String beginDate;
        private String endDate;
        private String payLink;
        /**
         * The counts are ints, so a progress ratio needs floating-point division and a guard for a
         * targetEmergy of 0; for example, 30 of 120 gives 0.25.
         */
        private int donatedEmergy;
        private int targetEmergy;
        /**
         * A primitive boolean, so an absent value means false.
         */
        private boolean display;

        public String getId() {
            return id;
        }

        public String getWelType() {
            return welType;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getDates() {
            return dates;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getPayLink() {
            return payLink;
        }

        public int getDonatedEmergy() {
            return donatedEmergy;
        }

        public int getTargetEmergy() {
            return targetEmergy;
        }

        public boolean isDisplay() {
            return display;
        }

    }
}
