/*
 * Describes one kind of tracking and builds its tracker. XSession keys running trackers by
 * getConfigTypeValue so each type runs once, uses isExclusive to refuse a second exclusive
 * tracker, and calls createTracker, where a null return means nothing is started.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 跟踪对应的配置，主要用来控制与允许哪些跟踪器
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public abstract class XTrackingConfig {

    /**
     * 跟踪是否得到结果后，事件的监听方法.
     *
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface XTrackingEventListener {

        /**
         * 监听跟踪tracking的事件
         * @param tracker 对应event所出现的tracker
         * @param eventKey 事件id
         * @param eventValue 事件value
         */
        public void onTrackingEvent(XTracker tracker, String eventKey, String eventValue);
    }

    /**
     * idle不跟踪
     */
    static final int XTRACK_TYPE_NONE = 0;

    /**
     * 仅仅方向跟踪
     */
    static final int XTRACK_TYPE_ORIENTATION = 1;

    /**
     * world跟踪
     */
    static final int XTRACK_TYPE_WORLD = 2;

    /**
     * marker跟踪
     */
    static final int XTRACK_TYPE_MARKER = 3;

    /**
     * Package-private so code in this package can call onTrackingEvent; this class only stores it,
     * and the setter accepts null.
     */
    XTrackingEventListener mTrackingEventListener;

    /**
     * 设置跟踪事件的监听者
     */
    public void setTrackingEventListener(XTrackingEventListener eventListener) {
        mTrackingEventListener = eventListener;
    }

    /**
     * 创建实例，工厂方法
     */
    public abstract XTracker createTracker();

    /**
     * 获取到跟踪的类型,仅支持上述列举的类型
     */
    public abstract int getConfigTypeValue();

    /**
     * exclusive的跟踪器在一个session当中只能拥有一个
     */
    abstract boolean isExclusive();
}
