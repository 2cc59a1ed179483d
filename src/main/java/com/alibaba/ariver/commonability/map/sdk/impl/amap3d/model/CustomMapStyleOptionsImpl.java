/*
 * Builder for a custom map style. It owns a new SDK CustomMapStyleOptions and forwards the enable
 * flag, a style id and paths for the style data, texture, extra and overseas data files. Each
 * setter returns this for chaining, and isEnable reads the flag back from the same SDK object.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.CustomMapStyleOptions;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CustomMapStyleOptionsImpl extends AMap3DSDKNode<CustomMapStyleOptions>
        implements ICustomMapStyleOptions<CustomMapStyleOptions> {

    public CustomMapStyleOptionsImpl() {
        super(new CustomMapStyleOptions());
    }

    @Override
    public boolean isEnable() {
        // Unlike the read-only wrappers, this has no null guard and relies on the SDK object
        // created by the constructor.
        return mSDKNode.isEnable();
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setEnable(boolean enable) {
        mSDKNode.setEnable(enable);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleId(String styleId) {
        // The id is forwarded as given; null or empty values are not filtered here.
        mSDKNode.setStyleId(styleId);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleDataPath(String styleDataPath) {
        // Paths are handed over unchanged, and whether the files exist is not checked here.
        mSDKNode.setStyleDataPath(styleDataPath);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleTexturePath(String styleTexturePath) {
        mSDKNode.setStyleTexturePath(styleTexturePath);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleExtraPath(String styleExtraPath) {
        mSDKNode.setStyleExtraPath(styleExtraPath);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleDataOverseaPath(String styleDataOverseaPath) {
        mSDKNode.setStyleDataOverseaPath(styleDataOverseaPath);
        return this;
    }

}
