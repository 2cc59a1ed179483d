/*
 * Holds the area list from the area data. Each entry names its parent through parentId, so the
 * flat list describes a tree of areas; the field's name matches the JSON key sys_areaList.
 */
package com.zenvabex.asiangameshz.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地区列表：{"sys_areaList": [{id, parentId, name, code}]}
 */
public class AddressBean implements Serializable {
    /**
     * Stays null until filled. The getter returns this list itself, so changes made through it
     * change the bean.
     */
    private ArrayList<SysAreaListBean> sys_areaList;

    public ArrayList<SysAreaListBean> getSys_areaList() {
        return sys_areaList;
    }

    /**
     * 一个地区；parentId 为上级地区的id
     */
    public static class SysAreaListBean implements Serializable {
        private String id;
        private String parentId;
        private String parentIds;
        private String name;
        private String code;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getParentIds() {
            return parentIds;
        }

        public void setParentIds(String parentIds) {
            this.parentIds = parentIds;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * 滚轮上显示的地区名
         */
        @Override
        public String toString() {
            // Returns the name field as it is, so an area without a name prints as null.
            return name;
        }

    }
}
