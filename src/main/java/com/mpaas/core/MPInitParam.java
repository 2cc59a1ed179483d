/*
 * Collects initialization parameters for components, keyed by the name each parameter object
 * reports, plus an optional callback to run when initialization finishes. Instances come only from
 * obtain(), and the setters return the same object so calls can be chained.
 */
package com.mpaas.core;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.LinkedHashMap;

/**
 * 初始化参数列表，包含mpaas各个组件初始化参数
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
public class MPInitParam {

    /**
     * 组件初始化参数列表，key为 组件名
     */
    private final LinkedHashMap<String, ComponentInitParam> componentParams = new LinkedHashMap<>();

    /**
     * 初始化完成通知
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-framework")
    public interface MPCallback {
        /**
         * mpaas完成初始化回调
         */
        void onInit();
    }

    private MPCallback callback;

    private MPInitParam() {
    }

    /**
     * 获取一个初始化参数实例
     * @return 初始化参数对象
     */
    public static MPInitParam obtain() {
        return new MPInitParam();
    }

    /**
     * 添加组件初始化参数
     * @param param 具体组件传入的初始化对象
     * @return 初始化参数对象本身
     */
    public MPInitParam addComponentInitParam(ComponentInitParam param) {
        // A later param whose getName() matches an earlier one replaces it, and the key keeps its
        // first-insertion position. A null param throws here because getName() is called on it.
        componentParams.put(param.getName(), param);
        return this;
    }

    /**
     * 获取组件初始化参数
     * @param name 组件名
     * @return 如果未找到则返回null
     */
    public <T extends ComponentInitParam> T getComponentInitParam(String name) {
        // The cast is unchecked, so asking for the wrong subtype fails only where the caller
        // assigns or uses the result.
        return (T) this.componentParams.get(name);
    }

    /**
     * 传入初始化完成回调
     * @param callback 回调器
     * @return 初始化参数对象本身
     */
    public MPInitParam setCallback(MPCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 获取初始化完成回调器
     * @return 回调器
     */
    public MPCallback getCallback() {
        return callback;
    }
}
