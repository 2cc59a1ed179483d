/*
 * Serializable model holding a list of walk records, each an EsWalkListBean whose sample values
 * the field comment shows. The list field has no initializer, so getEs_walkList returns null until
 * setEs_walkList stores one. The setter keeps the caller's list object itself, not a copy.
 */
package com.zenvabex.asiangameshz.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StepBean implements Serializable {
    private ArrayList<EsWalkListBean> Es_walkList;

    public ArrayList<EsWalkListBean> getEs_walkList() {
        return Es_walkList;
    }

    public void setEs_walkList(ArrayList<EsWalkListBean> Es_walkList) {
        this.Es_walkList = Es_walkList;
    }

    /**
     * Static nested, so it can be created without a StepBean; LastStepBean reuses it to hold a
     * single record.
     */
    public static class EsWalkListBean implements Serializable{
        /**
         * id : 1
         * userId : 121
         * deviceName : 121
         * walkCount : 121
         * lengthCount : 121
         * hotCount : 121
         * signTime : 2018-02-27
         * dayWalk : 1000
         * dayLength : 1000
         * dayHot : 1000
         */

        private int id;
        /**
         * userId, deviceName, the three count fields and signTime are Strings even where the
         * sample holds digits, so any arithmetic on them needs parsing first.
         */
        private String userId;
        private String deviceName;
        private String walkCount;
        private String lengthCount;
        private String hotCount;
        /**
         * Kept as text in the sample's year-month-day form; no date parsing happens here.
         */
        private String signTime;
        /**
         * Only id and the three day fields are ints, so they read 0 rather than null when never
         * set.
         */
        private int dayWalk;
        private int dayLength;
        private int dayHot;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getWalkCount() {
            return walkCount;
        }

        public void setWalkCount(String walkCount) {
            this.walkCount = walkCount;
        }

        public String getLengthCount() {
            return lengthCount;
        }

        public void setLengthCount(String lengthCount) {
            this.lengthCount = lengthCount;
        }

        public String getHotCount() {
            return hotCount;
        }

        public void setHotCount(String hotCount) {
            this.hotCount = hotCount;
        }

        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

        public int getDayWalk() {
            return dayWalk;
        }

        public void setDayWalk(int dayWalk) {
            this.dayWalk = dayWalk;
        }

        public int getDayLength() {
            return dayLength;
        }

        public void setDayLength(int dayLength) {
            this.dayLength = dayLength;
        }

        public int getDayHot() {
            return dayHot;
        }

        public void setDayHot(int dayHot) {
            this.dayHot = dayHot;
        }
    }
}
