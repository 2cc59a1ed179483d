/*
 * Shows the page's panels as plain text views added to the map view. Each one is placed by the
 * layout that the map-controls controller gives for the panel's position. Every setPanels call
 * removes the earlier panels first, so only the latest list is shown. Clickable panels send the
 * page a tap event carrying the panel's id.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's panels over the map: a text each at its place (dp); a tap on a clickable one tells
 * the page (panelTap with its id).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PanelController extends H5MapController {
    /**
     * The panel views this controller added. clear uses them to take them off the screen again.
     */
    private final List<View> mViews = new ArrayList<>();

    public PanelController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setPanels(List<MapData.Panel> panels) {
        // Clears before the null checks, so a null list or a missing map view still removes the
        // old panels.
        clear();
        ViewGroup parent = mMapContainer.getMapView();
        if (parent == null || panels == null) {
            return;
        }
        for (final MapData.Panel panel : panels) {
            TextView view = new TextView(parent.getContext());
            view.setText(panel.text);
            // Position is converted to layout parameters by the map-controls controller, not here.
            view.setLayoutParams(mMapContainer.mapCtrlController.layout(panel.position));
            // Non-clickable panels get no listener, so their taps reach no page event.
            if (panel.clickable) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject data = new JSONObject();
                        // The panel is captured by the listener, so the id sent is the one this
                        // view was made for.
                        data.put("panelId", panel.id);
                        data.put("element", mMapContainer.getElementId());
                        JSONObject param = new JSONObject();
                        param.put("data", data);
                        // Cube containers get "panelTap"; others get
                        // "nbcomponent.map.bindpaneltap".
                        mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "panelTap" : "nbcomponent.map.bindpaneltap", param);
                    }
                });
            }
            parent.addView(view);
            mViews.add(view);
        }
    }

    public void clear() {
        for (View view : mViews) {
            // Each view is removed from whatever parent it currently has. Views already detached
            // are skipped but still dropped from the list.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        mViews.clear();
    }
}
