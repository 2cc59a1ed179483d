/*
 * Serializable model wrapping a single info record, whose shape the sample JSON in the comments
 * shows. It holds picture URLs, two texts with their colors, and bookkeeping fields. Values pass
 * through the getters and setters unchanged, and info stays null until setInfo is called.
 */
package com.zenvabex.asiangameshz.data.bean;

import java.io.Serializable;

public class PhotoInfoBean implements Serializable {

    /**
     * info : {"id":1,"location":1,"smallUrl":"2222","picUrl":"333","iOSBPicUrl":"44","androidBPicUrl":"","iOSPicUrl":"","androidPicUrl":"","qrcodePicUrl":"","backColor":"","ctext":"111","ctextColor":"","etext":"111","etextColor":"","opBy":"","opAt":1518423984,"delFlag":false}
     */

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * As a non-static inner class, an InfoBean can only be created with an enclosing
     * PhotoInfoBean. Serializing one also writes that outer object through the implicit reference.
     */
    public class InfoBean implements Serializable {
        /**
         * id : 1
         * location : 1
         * smallUrl : 2222
         * picUrl : 333
         * iOSBPicUrl : 44
         * androidBPicUrl :
         * iOSPicUrl :
         * androidPicUrl :
         * qrcodePicUrl :
         * backColor :
         * ctext : 111
         * ctextColor :
         * etext : 111
         * etextColor :
         * opBy :
         * opAt : 1518423984
         * delFlag : false
         */

        private String id;
        /**
         * Only location and opAt are ints and delFlag is a boolean; every other field is a String.
         */
        private int location;
        private String smallUrl;
        private String picUrl;
        /**
         * iOSBPicUrl, androidBPicUrl, iOSPicUrl and androidPicUrl are four independent strings;
         * nothing here picks one by platform.
         */
        private String iOSBPicUrl;
        private String androidBPicUrl;
        private String iOSPicUrl;
        private String androidPicUrl;
        private String qrcodePicUrl;
        private String backColor;
        /**
         * ctext and etext each have a matching color field, also held as a String; no format is
         * parsed or checked here.
         */
        private String ctext;
        private String ctextColor;
        private String etext;
        private String etextColor;
        private String opBy;
        /**
         * Kept as an int exactly as received; this class does no conversion.
         */
        private int opAt;
        private boolean delFlag;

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

        public String getSmallUrl() {
            return smallUrl;
        }

        public void setSmallUrl(String smallUrl) {
            this.smallUrl = smallUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        /**
         * The accessor capitalizes the field's leading i, giving getIOSBPicUrl and setIOSBPicUrl.
         * Tools that derive property names from accessors see IOSBPicUrl, not the field name.
         */
        public String getIOSBPicUrl() {
            return iOSBPicUrl;
        }

        public void setIOSBPicUrl(String iOSBPicUrl) {
            this.iOSBPicUrl = iOSBPicUrl;
        }

        public String getAndroidBPicUrl() {
            return androidBPicUrl;
        }

        public void setAndroidBPicUrl(String androidBPicUrl) {
            this.androidBPicUrl = androidBPicUrl;
        }

        /**
         * Follows the same naming pattern as getIOSBPicUrl, so the accessor's property name
         * differs from the field iOSPicUrl in its first letter.
         */
        public String getIOSPicUrl() {
            return iOSPicUrl;
        }

        public void setIOSPicUrl(String iOSPicUrl) {
            this.iOSPicUrl = iOSPicUrl;
        }

        public String getAndroidPicUrl() {
            return androidPicUrl;
        }

        public void setAndroidPicUrl(String androidPicUrl) {
            this.androidPicUrl = androidPicUrl;
        }

        public String getQrcodePicUrl() {
            return qrcodePicUrl;
        }

        public void setQrcodePicUrl(String qrcodePicUrl) {
            this.qrcodePicUrl = qrcodePicUrl;
        }

        public String getBackColor() {
            return backColor;
        }

        public void setBackColor(String backColor) {
            this.backColor = backColor;
        }

        public String getCtext() {
            return ctext;
        }

        public void setCtext(String ctext) {
            this.ctext = ctext;
        }

        public String getCtextColor() {
            return ctextColor;
        }

        public void setCtextColor(String ctextColor) {
            this.ctextColor = ctextColor;
        }

        public String getEtext() {
            return etext;
        }

        public void setEtext(String etext) {
            this.etext = etext;
        }

        public String getEtextColor() {
            return etextColor;
        }

        public void setEtextColor(String etextColor) {
            this.etextColor = etextColor;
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
         * This boolean getter follows the is-prefix convention, so the property still reads as
         * delFlag.
         */
        public boolean isDelFlag() {
            return delFlag;
        }

        public void setDelFlag(boolean delFlag) {
            this.delFlag = delFlag;
        }
    }
}
