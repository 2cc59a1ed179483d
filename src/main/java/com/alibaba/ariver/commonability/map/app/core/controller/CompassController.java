/*
 * Decides when the map's compass is shown. On load, and only if the config asks for it, the
 * compass follows the showCompass setting in the render data. On the first render after onCreate,
 * a value of -1 turns the compass on. mHasShowForDefault records that this first-render decision
 * is done, and onCreate resets it.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CompassController extends H5MapController {

    protected boolean mHasShowForDefault = false;

    public CompassController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void fixCompassOnLoad() {
        if (mMapContainer.configController.isFixCompassOnLoad()) {
            RVAMap map = mMapContainer.getMap();
            if (map != null) {
                MapData mapData = mMapContainer.renderController.getMapData();
                // The compass stays enabled unless a setting exists whose showCompass is neither
                // -1 nor 1. For example, 0 hides it, while a missing setting or -1 shows it.
                map.getUiSettings().setCompassEnabled(mapData == null || mapData.setting == null || mapData.setting.showCompass == -1 || mapData.setting.showCompass == 1);
            }
        }
    }

    public void onCreate() {
        mHasShowForDefault = false;
    }

    /**
     * Any value other than -1 only marks the decision as done and leaves the compass alone. With
     * -1, if the map is not there yet, the flag stays false so that a later render tries again.
     */
    public void onRender(int showCompass) {
        if (!mHasShowForDefault) {
            if (showCompass != -1) {
                mHasShowForDefault = true;
            } else {
                RVAMap map = mMapContainer.getMap();
                if (map != null) {
                    map.getUiSettings().setCompassEnabled(true);
                    mHasShowForDefault = true;
                }
            }
        }
    }

}
