/*
 * Wraps the user record under es_user, matching the backend's nesting. UserInfoManager stores the
 * whole UserBean through SPUtil's Java serialization, so UserBean, EsUserBean and AreaBean all
 * implement Serializable. A nested field of a non-serializable type would make
 * SPUtil.saveObjectToShare throw IllegalArgumentException.
 */
package com.zenvabex.asiangameshz.api.model;

import java.io.Serializable;

/**
 * A user as the backend sends it: {"es_user": {...}}.
 */
public class UserBean implements Serializable {
    private EsUserBean es_user;

    public EsUserBean getEs_user() {
        return es_user;
    }

    public void setEs_user(EsUserBean es_user) {
        this.es_user = es_user;
    }

    /**
     * Profile fields. Only id, telephone, nickName and headUrl have setters, so those are the only
     * ones the app can change locally before storing the user again.
     */
    public static class EsUserBean implements Serializable {
        private String id;
        private String telephone;
        private String nickName;
        private String headUrl;
        private int sex;
        private String birthday;
        /**
         * provinceId and cityId are kept as strings, next to the province and city objects that
         * carry a name for display.
         */
        private String provinceId;
        private String cityId;
        private AreaBean province;
        private AreaBean city;
        private String signtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public AreaBean getProvince() {
            return province;
        }

        public AreaBean getCity() {
            return city;
        }

        public String getSigntime() {
            return signtime;
        }
    }

    /**
     * A region reduced to its display name; used for both province and city.
     */
    public static class AreaBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
