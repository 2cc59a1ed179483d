/*
 * Holds the parameters of one scheduling-engine run as public fields. Each field is bound by a
 * fastjson @JSONField to a JSON key spelled like the field, so fastjson can read and write the
 * class without getters or setters.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 调度引擎运行参数
 *
 * @hide
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class RunParams {
    @JSONField(name = "processId")
    public String processId;
    @JSONField(name = "processData")
    public String processData;
    /** map, 用于透传各种参数给算法 */
    @JSONField(name = "options")
    public Map<String, Object> options;
    /** Base64格式的时候，imageBase64的值 */
    @JSONField(name = "imageBase64")
    public String imageBase64;
    /** APF文件路径 */
    @JSONField(name = "apFilePath")
    public String apFilePath;
    /**
     * Nothing in this class checks that only one of imageBase64, apFilePath and imagePath is set;
     * source is a primitive int, so it stays 0 when absent.
     */
    @JSONField(name = "imagePath")
    public String imagePath;
    /**
     * 数据来源，业务方定义
     */
    @JSONField(name = "source")
    public int source;
}
