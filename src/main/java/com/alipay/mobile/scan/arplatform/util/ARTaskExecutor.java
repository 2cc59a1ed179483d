/*
 * Runs AR tasks on executors taken from the framework task-schedule service: a normal pool, an
 * urgent-display pool, or an ordered executor under one shared key. Each call looks the service up
 * again. Any failure to get an executor or to submit is logged and swallowed, so callers never see
 * an exception and the runnable is dropped.
 */
package com.alipay.mobile.scan.arplatform.util;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.scan.arplatform.Logger;

import java.util.concurrent.ThreadPoolExecutor;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="\u003aandroid-phone-wallet-arplatform")
public class ARTaskExecutor {

    private static final String KEY = "ARTask";
    private static final String TAG = "ARTaskExecutor";

    /**
     * Returns null when the task-schedule service is unavailable; the callers' catch then absorbs
     * the NullPointerException from using the null result.
     */
    private static OrderedExecutor acquireOrderExecutor() {
        OrderedExecutor orderedExecutor = null;
        TaskScheduleService taskScheduleService = (TaskScheduleService) MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
        if (taskScheduleService != null) {
            orderedExecutor = taskScheduleService.acquireOrderedExecutor();
        }
        return orderedExecutor;
    }
    private static ThreadPoolExecutor acquireExecutor(TaskScheduleService.ScheduleType schedulType) {
        ThreadPoolExecutor threadPoolExecutor = null;
        TaskScheduleService taskScheduleService = (TaskScheduleService) MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
        if (taskScheduleService != null) {
            threadPoolExecutor = taskScheduleService.acquireExecutor(schedulType);
        }
        return threadPoolExecutor;
    }

    public static void execute(Runnable runnable) {

        try {
            acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(runnable);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to execute " + runnable, e);
        }
    }
    public static void executeOrdered(Runnable runnable) {
        try {
            // Every ordered task is submitted under the same key, so all of them share one ordered
            // queue.
            acquireOrderExecutor().submit(KEY, runnable);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to execute " + runnable, e);
        }
    }
    public static void executeUrgent(Runnable runnable) {
        try {
            // Same as execute, but on the pool for the URGENT_DISPLAY schedule type.
            acquireExecutor(TaskScheduleService.ScheduleType.URGENT_DISPLAY).execute(runnable);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to execute " + runnable, e);
        }
    }
}
