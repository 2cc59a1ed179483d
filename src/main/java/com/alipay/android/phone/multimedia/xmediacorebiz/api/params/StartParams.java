/*
 * Holds the parameters for starting the scheduling engine as public, fastjson-bound fields: the
 * business type and id, the model id and model file MD5, and an options map.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 调度引擎启动参数
 *
 * @hide
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class StartParams {

    /**
     * No field is checked here, and a key missing from the JSON leaves its field null.
     */
    @JSONField(name = "bizType")
    public String bizType;

    @JSONField(name = "bizId")
    public String bizId;
    /**
     * 模型ID
     */
    @JSONField(name = "modelId")
    public String modelId;
    /**
     * 模型文件的MD5
     */
    @JSONField(name = "md5")
    public String md5;
    /**
     * map, 用于透传各种参数给算法的Start接口
     */
    @JSONField(name = "options")
    public Map<String, Object> options;
}
