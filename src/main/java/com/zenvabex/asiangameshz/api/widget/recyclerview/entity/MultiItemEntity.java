/*
 * Declares one method that reports an int item type for each entity.
 */
package com.zenvabex.asiangameshz.api.widget.recyclerview.entity;

public interface MultiItemEntity {
    int getItemType();
}
