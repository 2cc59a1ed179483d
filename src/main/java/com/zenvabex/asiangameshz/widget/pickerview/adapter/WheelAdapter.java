package com.zenvabex.asiangameshz.widget.pickerview.adapter;

/**
 * Wheel adapter
 */
public interface WheelAdapter<T> {

    /**
     * 获取数据
     *
     * @return
     */
    T getItem(int index);

    /**
     * 获取数据的数量
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 返回指定数据的索引
     *
     * @param t
     * @return
     */
    int indexOf(T t);

}
