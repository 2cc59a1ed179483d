package com.alipay.android.phone.multimedia.xmediacorebiz.api.service;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 算法的调度类型
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XScheduleType {

    /**
     * 前台线程调度执行
     */
    public static final int SCHEDULE_TYPE_FOREGROUND = 0;

    /**
     * 后台线程调度执行
     */
    public static final int SCHEDULE_TYPE_BACKGROUND = 1;


    /**
     * 在公共线程池中调度执行
     */
    public static final int SCHEDULE_TYPE_RPC = 2;

    /**
     * 在当前线程中直接执行
     */
    public static final int SCHEDULE_TYPE_CALLBACK = 3;
}
