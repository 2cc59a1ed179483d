/*
 * Serializable list of popular search terms, each holding only a name. The list itself has no
 * setter and stays null if never filled in.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 热门搜索：{"popularSerarchList": [{name}]}
 */
public class SearchListBean implements Serializable {
    private ArrayList<PopularSerarchListBean> popularSerarchList;

    public ArrayList<PopularSerarchListBean> getPopularSerarchList() {
        return popularSerarchList;
    }

    /**
     * 一个搜索词
     */
    public static class PopularSerarchListBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        /**
         * Unlike the other members here, name can be changed after the item is created.
         */
        public void setName(String name) {
            this.name = name;
        }

    }
}
