/*
 * Gives ITextureMapView callers a map view that is built and behaves exactly like MapViewImpl.
 * Every constructor passes its arguments straight through, so the wrapped view is the same 2D SDK
 * MapView. All methods, including the cached getMap wrapper, are inherited unchanged.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.MapView;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TextureMapViewImpl extends MapViewImpl implements ITextureMapView<MapView> {

    public TextureMapViewImpl(Context context, IAMapOptions<AMapOptions> aMapOptions) {
        super(context, aMapOptions);
    }

    public TextureMapViewImpl(Context context) {
        super(context);
    }

    public TextureMapViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
