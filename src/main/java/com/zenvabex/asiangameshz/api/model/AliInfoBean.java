/*
 * Holds the Alipay user info looked up after authorization, nested in one ResponseInfo and read
 * only through getters.
 */
package com.zenvabex.asiangameshz.api.model;

import java.io.Serializable;

/**
 * 支付宝授权后查到的用户信息
 */
public class AliInfoBean implements Serializable {

    /**
     * Null until filled, so read getResponseInfo before reading any user field.
     */
    private ResponseInfo responseInfo;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Each field is a String with only a getter, so nothing in this class changes it once it is
     * filled.
     */
    public static class ResponseInfo implements Serializable {
        private String userId;
        private String nickName;
        // m 男，f 女
        private String gender;
        private String avatar;
        private String province;
        private String city;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getGender() {
            return gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
