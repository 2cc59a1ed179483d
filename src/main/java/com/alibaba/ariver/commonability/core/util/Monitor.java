/*
 * Builds monitoring events fluently and hands them to the RVMonitor obtained through RVProxy. A
 * caller creates a builder with newEvent, adds an app id and params, may raise the priority, then
 * calls report. Every builder starts with biz type "middle", priority 1 and an empty param map.
 */
package com.alibaba.ariver.commonability.core.util;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-alibaba-ariver-commonability")
public final class Monitor {

    public static EventBuilder newEvent(String eventId) {
        return new EventBuilder(eventId);
    }

    @MpaasClassInfo(ExportJarName = "unknown",
            Level = "product", Product = ":com-alibaba-ariver-commonability")
    public static final class EventBuilder {
        String eventId;
        String bizType;
        Map<String, String> params;
        int priority;

        EventBuilder(String eventId) {
            this(eventId, "middle");
        }

        private EventBuilder(String eventId, @Level String bizType) {
            this.eventId = eventId;
            this.bizType = bizType;
            this.params = new HashMap<>();
            priority = 1;
        }

        /**
         * Stored under source_appid; a null or empty id leaves the map unchanged.
         */
        public final EventBuilder addAppId(String appid) {
            if (!TextUtils.isEmpty(appid)) {
                this.params.put("source_appid", appid);
            }
            return this;
        }

        /**
         * 高优先级
         */
        public final EventBuilder markHighPriority() {
            // Raises priority from the default 1 to 3; repeated calls change nothing more.
            priority = 3;
            return this;
        }

        /**
         * Null values are dropped; others are stringified with String.valueOf, so an Integer 5
         * becomes "5", and a repeated key overwrites the earlier value.
         */
        public final EventBuilder addParam(String key, Object value) {
            if (value != null) {
                this.params.put(key, String.valueOf(value));
            }
            return this;
        }

        /**
         * 上报事件并打印参数
         */
        public final void report() {
            // If no RVMonitor is registered, the event is dropped and nothing is logged.
            RVMonitor monitor = RVProxy.get(RVMonitor.class);
            if (monitor != null) {
                monitor.event(eventId, bizType, priority, params);
                if (params != null && !params.isEmpty()) {
                    // Joins entries as key:value; in HashMap order, e.g.
                    // scene:x;request_param:{...};
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
                    }
                    RVLogger.d("CommonAbility#Monitor", sb.toString());
                }
            }
        }
    }

    /**
     * Retained only in source, so it marks bizType values for tools and leaves no trace at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Level {
    }

}
