/*
 * Describes one algorithm service instance. Its text form is the key XMediaCoreService uses to
 * find and replace executors. The key is id and type joined by "_", plus at most one suffix: a
 * non-empty modelId wins, then options["modelCloudKey"], then options["serviceId"].
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.service;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 算法的配置信息
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XServiceConfig {
    public String id = "";
    public String type = "";
    public String modelId = "";
    public String md5 = "";
    public Map<String, Object> options;

    @Override
    public String toString() {
        // For example, id "biz", type "ocrGeneral", an empty modelId and options {serviceId: "s1"}
        // give "biz_ocrGeneral_s1". With modelId "m2", the key becomes "biz_ocrGeneral_m2" and the
        // options are ignored.
        String serviceName = id + "_" + type;
        if (!TextUtils.isEmpty(modelId)) {
            serviceName += "_" + modelId;
        } else if (options != null && options.containsKey("modelCloudKey")) {
            serviceName += "_" + options.get("modelCloudKey");
        } else if (options != null && options.containsKey("serviceId")) {
            serviceName += "_" + options.get("serviceId");
        }
        return serviceName;
    }

    @Override
    public XServiceConfig clone() {
        XServiceConfig clonedConfig = new XServiceConfig();
        clonedConfig.id = this.id;
        clonedConfig.type = this.type;
        clonedConfig.modelId = this.modelId;
        clonedConfig.md5 = this.md5;
        // Copies the options map into a new HashMap, so adding or removing keys on the clone
        // leaves the original alone. The values themselves are shared between the two.
        if (this.options != null) {
            clonedConfig.options = new HashMap<>();
            clonedConfig.options.putAll(this.options);
        }
        return clonedConfig;
    }
}
