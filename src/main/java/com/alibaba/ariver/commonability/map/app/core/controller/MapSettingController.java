/*
 * Switches the map's compass, scale bar, gestures, tilt gestures and map text on or off. Each
 * setter records the choice in setting as 1 or 0 first, and only then pushes it to the map. The
 * push is skipped while the container has no map, but the recorded value is kept.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVUiSettings;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The map's controls and gestures that the map-context calls switch; setting keeps what was
 * switched, so that updateComponents can apply it again.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapSettingController extends H5MapController {

    /**
     * Public and final so other code can read it; the setters store 1 for on and 0 for off in its
     * fields.
     */
    public final MapData.Setting setting = new MapData.Setting();

    public MapSettingController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Returns null when the container has no map yet, so each caller checks the result before
     * using it.
     */
    private RVUiSettings ui() {
        RVAMap map = mMapContainer.getMap();
        return map != null ? map.getUiSettings() : null;
    }

    public void setShowCompass(boolean show) {
        // Stored before the map check, so a value set before the map exists is not lost.
        setting.showCompass = show ? 1 : 0;
        RVUiSettings ui = ui();
        if (ui != null) {
            ui.setCompassEnabled(show);
        }
    }

    public void setShowScale(boolean show) {
        setting.showScale = show ? 1 : 0;
        RVUiSettings ui = ui();
        if (ui != null) {
            ui.setScaleControlsEnabled(show);
        }
    }

    public void setGestureEnable(boolean enable) {
        setting.gestureEnable = enable ? 1 : 0;
        RVUiSettings ui = ui();
        if (ui != null) {
            ui.setAllGesturesEnabled(enable);
        }
    }

    public void setTiltGesturesEnable(boolean enable) {
        setting.tiltGesturesEnabled = enable ? 1 : 0;
        RVUiSettings ui = ui();
        if (ui != null) {
            ui.setTiltGesturesEnabled(enable);
        }
    }

    public void setShowMapText(boolean show) {
        // Map text is switched on the map object itself rather than through its UI settings, so
        // this setter reads the map directly.
        setting.showMapText = show ? 1 : 0;
        RVAMap map = mMapContainer.getMap();
        if (map != null) {
            map.showMapText(show);
        }
    }
}
