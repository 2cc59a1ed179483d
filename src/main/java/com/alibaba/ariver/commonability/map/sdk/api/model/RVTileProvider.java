/*
 * Holds the tile image width and height, fixed at construction, which the concrete provider types
 * inherit.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVTileProvider {
    private final int mWidth;
    private final int mHeight;

    /**
     * constructor
     * @param width
     * @param height
     */
    public RVTileProvider(int width, int height) {
        // No range check is made, so zero or negative sizes are stored and reported as given.
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * 获取tile图片的宽度
     *
     * @return 图片的宽度
     */
    public int getTileWidth() {
        return mWidth;
    }

    /**
     * 获取tile图片的高度
     *
     * @return 图片的高度
     */
    public int getTileHeight() {
        return mHeight;
    }
}
