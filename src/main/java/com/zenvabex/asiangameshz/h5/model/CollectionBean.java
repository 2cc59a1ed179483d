/*
 * Carries one collection flag for serialization. It reads false until setCollection(true) is
 * called.
 */
package com.zenvabex.asiangameshz.h5.model;

import java.io.Serializable;

/**
 * 是否已收藏
 */
public class CollectionBean implements Serializable {

    /**
     * collection : false
     */

    private boolean collection;

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }
}
