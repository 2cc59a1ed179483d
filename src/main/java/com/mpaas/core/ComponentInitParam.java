package com.mpaas.core;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 组件初始化参数基类，若有组件有组件初始化参数需求，在该组件下新增一个继承ComponentInitParam的类定义
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
public abstract class ComponentInitParam {

    /**
     * @return 组件名称
     */
    public abstract String getName();

}
