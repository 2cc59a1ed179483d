/*
 * Supplies the embed-view meta info for the map view; the annotation names EmbedMapViewProvider as
 * the default implementation, and the interface extends Proxiable.
 */
package com.alibaba.ariver.commonability.map.app;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

@DefaultImpl("com.alibaba.ariver.commonability.map.app.EmbedMapViewProvider")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IEmbedMapViewProvider extends Proxiable {

    EmbedViewMetaInfo getMapViewMetaInfo();

}
