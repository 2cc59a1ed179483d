// Stand-in for the AMap 2D map SDK (not rebuilt): a support fragment holding a 2D map view.
package com.amap.api.maps2d;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends com.amap.api.maps.SupportMapFragment {
    private AMapOptions mOptions;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public static SupportMapFragment newInstance(AMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.mOptions = options;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext(), mOptions);
        view.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public AMap getMap() {
        return getView() instanceof MapView ? ((MapView) getView()).getMap() : null;
    }
}
