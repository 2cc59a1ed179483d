/*
 * Supplies the ITextureMapView interface on top of MapViewImpl. Every constructor passes its
 * arguments straight to the parent, so the result is the same WebMapView-backed view, with the
 * same forwarding and the same lazily built map wrapper.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.WebMapView;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-alibaba-ariver-commonability", Level = "product")
public class TextureMapViewImpl extends MapViewImpl implements ITextureMapView<WebMapView> {
    /**
     * The options reach only the parent's null check and are not applied to the view.
     */
    public TextureMapViewImpl(Context context, IAMapOptions aMapOptions) {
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
