/*
 * Rebuilds the page's controls as ImageViews added straight into the map view. setControls first
 * removes the views from the previous call, then creates one per control, sized and placed by its
 * position object in dp, and loads its icon asynchronously into the view. Clickable controls send
 * a tap event carrying the control id and the element id, under an event name that depends on
 * whether the container is a cube container. mViews keeps the added views so clear can take them
 * off whatever parent holds them.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.zebra.ZebraLoader;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's buttons over the map (controls): an image each at its place (dp); a tap on a
 * clickable one tells the page (controlTap with its id).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapCtrlController extends H5MapController {
    private final List<View> mViews = new ArrayList<>();

    public MapCtrlController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setControls(List<MapData.Control> controls) {
        clear();
        ViewGroup parent = mMapContainer.getMapView();
        // Even with a missing map view or a null list, the old controls are already gone, so the
        // call leaves none on screen.
        if (parent == null || controls == null) {
            return;
        }
        for (final MapData.Control control : controls) {
            final ImageView view = new ImageView(parent.getContext());
            view.setLayoutParams(layout(control.position));
            view.setContentDescription("control " + control.id);
            if (control.clickable) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject data = new JSONObject();
                        data.put("controlId", control.id);
                        data.put("element", mMapContainer.getElementId());
                        JSONObject param = new JSONObject();
                        param.put("data", data);
                        // Cube containers get controlTap and others
                        // nbcomponent.map.bindcontroltap; both carry the same payload under data.
                        mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "controlTap" : "nbcomponent.map.bindcontroltap", param);
                    }
                });
            }
            mMapContainer.resourceLoader.loadImage(control.iconPath, new ZebraLoader.OnLoadImageCallback() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    // A null bitmap is set as is, leaving the view with no image.
                    view.setImageBitmap(bitmap);
                }
            });
            parent.addView(view);
            mViews.add(view);
        }
    }

    /**
     * Example: a position of {left: 10, top: 20} with no width or height gives wrap_content on
     * both axes and margins of 10dp and 20dp converted to pixels.
     */
    FrameLayout.LayoutParams layout(JSONObject position) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dp(position, "width", ViewGroup.LayoutParams.WRAP_CONTENT), dp(position, "height", ViewGroup.LayoutParams.WRAP_CONTENT));
        params.leftMargin = dp(position, "left", 0);
        params.topMargin = dp(position, "top", 0);
        return params;
    }

    private int dp(JSONObject position, String key, int defaultValue) {
        // Only an absent key keeps the default, so wrap_content applies only when width or height
        // is left out; a present value is converted from dp and truncated to int.
        if (position == null || !position.containsKey(key)) {
            return defaultValue;
        }
        return (int) mMapContainer.metricsController.convertDp(H5MapUtils.getDoubleValue(position, key, 0));
    }

    public void clear() {
        for (View view : mViews) {
            // Removes each view from whichever ViewGroup holds it; a view with no parent is just
            // dropped from the list.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        mViews.clear();
    }
}
