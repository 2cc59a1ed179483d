package com.alipay.android.phone.multimedia.xmediacorebiz.api.params;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 图像模组帧数据抽象结构
 *
 * @param <T>
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XFrame<T> {
    /**
     * 帧数据，存储形式根据模组决定
     */
    public T data;
    /**
     * 帧数据宽度
     */
    public int width;
    /**
     * 帧数据高度
     */
    public int height;
}
