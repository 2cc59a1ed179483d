// Stand-in for the AMap 3D map SDK (not rebuilt): a custom map style (its files are kept, not drawn).
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    private boolean mEnable;
    private String mStyleId;
    private String mStyleDataPath;
    private String mStyleTexturePath;
    private String mStyleExtraPath;
    private String mStyleDataOverseaPath;

    public boolean isEnable() {
        return mEnable;
    }

    public CustomMapStyleOptions setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    public String getStyleId() {
        return mStyleId;
    }

    public CustomMapStyleOptions setStyleId(String styleId) {
        mStyleId = styleId;
        return this;
    }

    public CustomMapStyleOptions setStyleDataPath(String path) {
        mStyleDataPath = path;
        return this;
    }

    public CustomMapStyleOptions setStyleTexturePath(String path) {
        mStyleTexturePath = path;
        return this;
    }

    public CustomMapStyleOptions setStyleExtraPath(String path) {
        mStyleExtraPath = path;
        return this;
    }

    public CustomMapStyleOptions setStyleDataOverseaPath(String path) {
        mStyleDataOverseaPath = path;
        return this;
    }
}
