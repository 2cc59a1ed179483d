/*
 * Answers the host's request for the map's embed view with the class name of RVEmbedMapView,
 * paired with the string com-alibaba-ariver-commonability; each call makes a new info object.
 */
package com.alibaba.ariver.commonability.map.app;

import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The map's embed view for the host: RVEmbedMapView.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class EmbedMapViewProvider implements IEmbedMapViewProvider {
    @Override
    public EmbedViewMetaInfo getMapViewMetaInfo() {
        return new EmbedViewMetaInfo("com-alibaba-ariver-commonability", RVEmbedMapView.class.getName());
    }
}
