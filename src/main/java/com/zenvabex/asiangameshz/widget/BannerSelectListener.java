/*
 * Callback that receives the position of the banner item the user selects.
 */
package com.zenvabex.asiangameshz.widget;

public interface BannerSelectListener {
    /**
     * 事件
     * @param pos
     */
    void onBannerSelectListener( int pos);
}
