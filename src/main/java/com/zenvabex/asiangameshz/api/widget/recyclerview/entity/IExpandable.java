package com.zenvabex.asiangameshz.api.widget.recyclerview.entity;

import java.util.List;

/**
 * Each item carries its own expanded flag through isExpanded and setExpanded.
 */
public interface IExpandable<T> {
    /**
     * get sub items, include grandson items
     * @return sub items
     */
    List<T> getSubItems();

    int getLevel();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
