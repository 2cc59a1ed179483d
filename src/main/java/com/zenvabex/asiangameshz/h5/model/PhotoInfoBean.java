/*
 * Holds one picture record for serialization. PhotoInfoBean wraps a single InfoBean whose fields
 * are plain values read and written through matching accessors, with no checks or conversion.
 * InfoBean is an inner, non-static class, so every InfoBean is tied to the PhotoInfoBean that
 * created it. Both classes must stay Serializable for the pair to serialize.
 */
package com.zenvabex.asiangameshz.h5.model;

import java.io.Serializable;

public class PhotoInfoBean implements Serializable {

    /**
     * This field is null until setInfo runs, so readers must check it before reaching any InfoBean
     * field.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Because InfoBean is non-static, constructing one needs an enclosing instance, written as
     * outer.new InfoBean(). Java serialization of an InfoBean also writes that enclosing
     * PhotoInfoBean through the hidden reference.
     */
    public class InfoBean implements Serializable {

        private String id;
        private int location;
        private String smallUrl;
        private String picUrl;
        /**
         * Several picture URL variants are stored side by side. Nothing here chooses among the
         * small, iOS, Android or QR code fields, so the caller picks one.
         */
        private String iOSBPicUrl;
        private String androidBPicUrl;
        private String iOSPicUrl;
        private String androidPicUrl;
        private String qrcodePicUrl;
        /**
         * Colors and texts are raw strings. No color value is parsed here, so a malformed color
         * reaches whatever code reads it.
         */
        private String backColor;
        private String ctext;
        private String ctextColor;
        private String etext;
        private String etextColor;
        private String opBy;
        /**
         * opAt defaults to 0 and cannot hold values beyond the int range.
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
         * Because the first two letters of IOSBPicUrl are capitals, JavaBeans introspection
         * reports the property as IOSBPicUrl, not as the field name iOSBPicUrl. The same applies
         * to getIOSPicUrl.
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

        public boolean isDelFlag() {
            return delFlag;
        }

        public void setDelFlag(boolean delFlag) {
            this.delFlag = delFlag;
        }
    }
}
