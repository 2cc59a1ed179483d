/*
 * Holds one activity record as a serializable data holder. The outer class wraps a single
 * ActActivityBean, and every member on both levels is a plain field read or written through a
 * matching getter and setter. No member checks, converts or copies a value, and none is derived,
 * so whatever a caller stores comes back unchanged. Both classes implement Serializable, so a
 * whole ActivityDetailBean, nested record included, can pass through Java serialization, for
 * example as an Intent or Bundle extra.
 */
package com.zenvabex.asiangameshz.h5.model;

import java.io.Serializable;

public class ActivityDetailBean implements Serializable {

    /**
     * This field is null until setActActivity is called, so callers reading nested values must
     * check it before dereferencing.
     */
    private ActActivityBean actActivity;

    public ActActivityBean getActActivity() {
        return actActivity;
    }

    public void setActActivity(ActActivityBean actActivity) {
        this.actActivity = actActivity;
    }

    /**
     * The class is static, so an instance carries no hidden reference to an ActivityDetailBean and
     * can be built and serialized on its own. It must stay Serializable, or serializing the
     * wrapper fails with NotSerializableException.
     */
    public static class ActActivityBean implements Serializable {

        /**
         * Reference fields default to null and primitive fields to 0 or false. A value that was
         * never set therefore reads back the same as an explicit zero or false.
         */
        private String id;
        private int location;
        private String actType;
        private String parentId;
        private String name;
        private String picUrl;
        private String picDesr;
        private String picTitle;
        private String linkUrl;
        /**
         * Dates are kept as raw strings. Nothing in this class parses, orders or validates them,
         * so beginDate and endDate may hold any text, even an end before a begin.
         */
        private String beginDate;
        private String endDate;
        /**
         * Each boolean accessor below is named is plus the capitalized field name, so the field
         * isTop yields isIsTop(). JavaBeans introspection maps that back to the property isTop,
         * and renaming either side breaks the pairing.
         */
        private boolean isTop;
        private boolean isHot;
        private boolean isRecommend;
        /**
         * disabled and delFlag are independent flags. No method ties either one to the other
         * fields or to the dates.
         */
        private boolean disabled;
        private String releaseDate;
        /**
         * joinNum, joinDes, finishNum and finishDes are separate ints. The class never compares
         * them, so a finish count may exceed a join count without any error.
         */
        private int joinNum;
        private int joinDes;
        private int finishNum;
        private int finishDes;
        private boolean isSign;
        private String classId;
        private boolean isHome;
        private int jumpType;
        private String actPlace;
        private int emergy;
        private String sponsor;
        /**
         * ifSignup and isSign are distinct fields with their own accessors, and setting one leaves
         * the other unchanged.
         */
        private boolean ifSignup;
        private String details;
        private boolean ifCard;
        private boolean ifWeixin;
        private boolean ifColthing;
        private boolean ifshow;
        private int browse;
        private String appId;
        private String opBy;
        /**
         * opAt is a 32-bit int, so any value outside the int range cannot be stored here without
         * loss.
         */
        private int opAt;
        private boolean delFlag;

        public String getId() {
            return id;
        }

        /**
         * Every setter here stores its argument as given, null included, with no copying or
         * trimming.
         */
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

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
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
         * This returns false when setIsTop was never called.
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

        public boolean isIsSign() {
            return isSign;
        }

        public void setIsSign(boolean isSign) {
            this.isSign = isSign;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public boolean isIsHome() {
            return isHome;
        }

        public void setIsHome(boolean isHome) {
            this.isHome = isHome;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getActPlace() {
            return actPlace;
        }

        public void setActPlace(String actPlace) {
            this.actPlace = actPlace;
        }

        public int getEmergy() {
            return emergy;
        }

        public void setEmergy(int emergy) {
            this.emergy = emergy;
        }

        public String getSponsor() {
            return sponsor;
        }

        public void setSponsor(String sponsor) {
            this.sponsor = sponsor;
        }

        public boolean isIfSignup() {
            return ifSignup;
        }

        public void setIfSignup(boolean ifSignup) {
            this.ifSignup = ifSignup;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public boolean isIfCard() {
            return ifCard;
        }

        public void setIfCard(boolean ifCard) {
            this.ifCard = ifCard;
        }

        public boolean isIfWeixin() {
            return ifWeixin;
        }

        public void setIfWeixin(boolean ifWeixin) {
            this.ifWeixin = ifWeixin;
        }

        public boolean isIfColthing() {
            return ifColthing;
        }

        public void setIfColthing(boolean ifColthing) {
            this.ifColthing = ifColthing;
        }

        public boolean isIfshow() {
            return ifshow;
        }

        public void setIfshow(boolean ifshow) {
            this.ifshow = ifshow;
        }

        public int getBrowse() {
            return browse;
        }

        public void setBrowse(int browse) {
            this.browse = browse;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getOpBy() {
            return opBy;
        }

        public void setOpBy(String opBy) {
            this.opBy = opBy;
        }

        public int getOpAt() {
            return opAt;
        }

        public void setOpAt(int opAt) {
            this.opAt = opAt;
        }

        /**
         * This returns only the stored flag. Nothing in this class hides or rejects a record whose
         * delFlag is true.
         */
        public boolean isDelFlag() {
            return delFlag;
        }

        public void setDelFlag(boolean delFlag) {
            this.delFlag = delFlag;
        }
    }
}
