/*
 * Counts discard and request events on one instance until reset, and offers a static random check
 * for sampling at a given rate.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Random;

/**
 * 统计类，记录请求次数和抛弃次数
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XStatistics {
    public static final String EVT_DISCARD= "discard";
    public static final String EVT_REQUEST = "request";

    private int numOfDiscard = 0;
    private int numOfRequest = 0;

    /**
     * 记录抛弃或请求次数
     * @param event 触发事件
     */
    public void record(String event) {
        // Any other event string, including null, changes neither counter.
        if (EVT_DISCARD.equals(event)) {
            numOfDiscard++;
        } else if (EVT_REQUEST.equals(event)) {
            numOfRequest++;
        }
    }

    /**
     * 获取抛弃次数
     * @return 次数
     */
    public int getDiscard() {
        return numOfDiscard;
    }

    /**
     * 获取总请求数
     * @return number
     */
    public int getTotal() {
        return numOfRequest;
    }

    /**
     * 重置数据
     */
    public void reset() {
        numOfDiscard = 0;
        numOfRequest = 0;
    }

    /**
     * 是否采样
     * @param rate 0~1.0
     * @return 是否采样
     */
    public static boolean inSampling(float rate) {
        // A rate at or below 0 never samples and a rate at or above 1 always does, without drawing
        // a number.
        if (rate <= 0)
            return false;
        else if (rate >= 1)
            return true;
        else {
            // nextFloat lies in [0,1), so a rate of 0.3 returns true for about 30% of calls. A
            // fresh Random is made on each call.
            float ran = new Random().nextFloat();
            if (ran <= rate)
                return true;
            else
                return false;
        }
    }
}
