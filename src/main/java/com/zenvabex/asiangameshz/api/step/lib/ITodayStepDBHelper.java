/*
 * Storage for step records: insert adds one record, and getQueryAll reads them all back.
 */
package com.zenvabex.asiangameshz.api.step.lib;

import java.util.List;

/**
 * 计步记录的存储
 */
public interface ITodayStepDBHelper {
    void insert(TodayStepData data);

    /**
     * 全部记录，按记录时间排序
     */
    List<TodayStepData> getQueryAll();
}
