/*
 * Holds activity records as plain mutable data: the outer bean carries two separately stored lists
 * of nested ActActivityListBean items, and each item keeps strings, ints and booleans behind a
 * getter and setter apiece. No method computes or checks anything; each setter stores the value or
 * reference it receives and each getter hands it back unchanged, so a list passed to a setter
 * stays shared with the caller and edits on either side show on the other. Both classes implement
 * Serializable, so any field added here must also be serializable for the bean to be written out
 * whole.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;
import java.util.ArrayList;

//活动实体
public class ActivityBean implements Serializable {

    /**
     * Null until setActActivityList is called; nothing ties it to the other list.
     */
    private ArrayList<ActActivityListBean> actActivityList;
    /**
     * Kept apart from actActivityList, so setting one leaves this one as it was, null if never
     * set.
     */
    private ArrayList<ActActivityListBean> Act_activityList;

    public ArrayList<ActActivityListBean> getActActivityList() {
        return actActivityList;
    }

    public void setActActivityList(ArrayList<ActActivityListBean> actActivityList) {
        this.actActivityList = actActivityList;
    }

    public ArrayList<ActActivityListBean> getAct_activityList() {
        return Act_activityList;
    }

    public void setAct_activityList(ArrayList<ActActivityListBean> act_activityList) {
        Act_activityList = act_activityList;
    }

    /**
     * Static so it can be built without an ActivityBean instance; it is Serializable on its own
     * because serializing the outer lists also writes every element, and a non-serializable
     * element would make that fail with NotSerializableException.
     */
    public static class ActActivityListBean implements Serializable {

        private String id;
        private int location;
        private String actType;
        private String name;
        private String picUrl;
        private String picDesr;
        private String picTitle;
        private String linkUrl;
        /**
         * The three date fields stay as plain text; nothing here parses them or checks that
         * beginDate comes before endDate.
         */
        private String beginDate;
        private String endDate;
        private String releaseDate;
        /**
         * The int fields read 0 until set, so a zero count cannot be told apart from a value never
         * filled in.
         */
        private int joinNum;
        private int joinDes;
        private int finishNum;
        private int finishDes;
        private int jumpType;
        /**
         * The boolean fields read false until set.
         */
        private boolean isTop;//是否置顶
        private boolean isHot;//是否热门
        private boolean isRecommend;
        private boolean disabled;

        private String appId;
        private String payLink;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public String getActType() {
            return actType;
        }

        public void setActType(String actType) {
            this.actType = actType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPicDesr() {
            return picDesr;
        }

        public void setPicDesr(String picDesr) {
            this.picDesr = picDesr;
        }

        public String getPicTitle() {
            return picTitle;
        }

        public void setPicTitle(String picTitle) {
            this.picTitle = picTitle;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        /**
         * Named isIsTop, so JavaBeans introspection sees a property called isTop, which matches
         * the field name.
         */
        public boolean isIsTop() {
            return isTop;
        }

        public void setIsTop(boolean isTop) {
            this.isTop = isTop;
        }

        public boolean isIsHot() {
            return isHot;
        }

        public void setIsHot(boolean isHot) {
            this.isHot = isHot;
        }

        public boolean isIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(boolean isRecommend) {
            this.isRecommend = isRecommend;
        }

        /**
         * Uses the plain is prefix, so the bean property name is disabled, unlike the isIs
         * accessors above.
         */
        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public void setReleaseDate(String releaseDate) {
            this.releaseDate = releaseDate;
        }

        public int getJoinNum() {
            return joinNum;
        }

        public void setJoinNum(int joinNum) {
            this.joinNum = joinNum;
        }

        public int getJoinDes() {
            return joinDes;
        }

        public void setJoinDes(int joinDes) {
            this.joinDes = joinDes;
        }

        public int getFinishNum() {
            return finishNum;
        }

        public void setFinishNum(int finishNum) {
            this.finishNum = finishNum;
        }

        public int getFinishDes() {
            return finishDes;
        }

        public void setFinishDes(int finishDes) {
            this.finishDes = finishDes;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPayLink() {
            return payLink;
        }

        public void setPayLink(String payLink) {
            this.payLink = payLink;
        }
    }
}
