/*
 * Base for the map controllers: each one keeps the H5MapContainer it was built with. Subclasses
 * reach the map and the other controllers through the protected mMapContainer, for example
 * configController and debugToolsController.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class H5MapController {

    protected H5MapContainer mMapContainer;

    public H5MapController(H5MapContainer mapContainer) {
        mMapContainer = mapContainer;
    }

    public H5MapContainer getMapContainer() {
        return mMapContainer;
    }

}
