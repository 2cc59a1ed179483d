/*
 * Builds a TextView as the whole callout window for a marker that carries page data. The text is
 * the callout's content, or else the marker's title. Font size, background and padding come from
 * the callout, with size 14, a white background and padding 10 when unset. getInfoContents
 * supplies nothing.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.view.View;
import android.widget.TextView;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The callout of a page's marker: its content in the callout's colours and font size, or the
 * marker's title.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class InfoWindowAdapter extends H5MapController implements RVAMap.InfoWindowAdapter {

    public InfoWindowAdapter(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    public View getInfoWindow(RVMarker rvMarker) {
        Marker marker = H5MapMarker.getMarkerData(rvMarker);
        // Markers not made from page data, or a container with no context, get no custom view.
        if (marker == null || mMapContainer.getContext() == null) {
            return null;
        }
        JSONObject callout = marker.callout;
        // Content wins even when it is an empty string; the title is used only when the callout or
        // its content is absent.
        String text = callout != null && callout.getString("content") != null ? callout.getString("content") : marker.title;
        if (text == null) {
            return null;
        }
        TextView view = new TextView(mMapContainer.getContext());
        view.setText(text);
        // With no callout or no colour, convertRGBAColor gets null and its one-argument form
        // decides the colour.
        view.setTextColor(H5MapUtils.convertRGBAColor(callout != null ? callout.getString("color") : null));
        view.setTextSize(H5MapUtils.getFloatValue(callout, "fontSize", 14.0F));
        view.setBackgroundColor(H5MapUtils.convertRGBAColor(callout != null ? callout.getString("bgColor") : null, 0xffffffff));
        // Padding is read in dp, converted by the metrics controller, then truncated to whole
        // pixels by the int cast.
        int padding = (int) mMapContainer.metricsController.convertDp(H5MapUtils.getFloatValue(callout, "padding", 10.0F));
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    public View getInfoContents(RVMarker rvMarker) {
        return null;
    }
}
