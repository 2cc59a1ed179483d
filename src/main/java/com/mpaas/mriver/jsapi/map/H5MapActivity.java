/*
 * Shows one location on a full-screen map, using coordinates and labels from the launching Intent,
 * and offers to hand navigation off to an external map app. onCreate builds the map view, moves
 * the camera and adds a single marker whose custom info window carries a badge; tapping the badge
 * opens an action sheet, and the chosen entry either launches an installed app through a URI or
 * falls back to a web page or a toast. onCreate stores the longitude, latitude and address fields
 * so the later chooser callback can reuse them. Each lifecycle callback is forwarded to the map
 * view only when it exists.
 */
package com.mpaas.mriver.jsapi.map;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapView;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antui.dialog.AUActionSheet;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.mpaas.mriver.jsapi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-mriver-mriverjsapi", Level = "product")
public class H5MapActivity extends BaseActivity {

    public static final String TAG = "H5MapActivity";
    private RVMapView mapView;
    private double longitude;
    private double latitude;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mriver_activity_map);

        ViewGroup container = findViewById(R.id.container);
        final Intent intent = getIntent();
        // Returning here leaves mapView null, which is why every lifecycle override checks it
        // before forwarding.
        if (intent == null) {
            RVLogger.d(TAG, "intent == null");
            return;
        }

        try {

            mapView = new RVMapView(this);
            // The map view must receive onCreate with the saved state before getMap or any
            // drawing; the later overrides keep forwarding the other lifecycle events in step.
            mapView.onCreate(savedInstanceState);
            container.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Missing coordinate extras default to 0, so the map then centres on latitude 0,
            // longitude 0 rather than failing.
            longitude = intent.getDoubleExtra("longitude", 0);
            latitude = intent.getDoubleExtra("latitude", 0);
            // Scale arrives as a double and is truncated toward zero, e.g. 15.9 becomes zoom 15;
            // when absent, zoom 17 is used.
            int scale = (int)intent.getDoubleExtra("scale", 17);
            final String name = intent.getStringExtra("name");
            address = intent.getStringExtra("address");
            String hidden = intent.getStringExtra("hidden");

            final RVAMap aMap = mapView.getMap();

            // RVLatLng takes latitude before longitude, the reverse of the field order above.
            RVLatLng latLngFrom = new RVLatLng(aMap, latitude, longitude);
            RVCameraUpdate cameraUpdate = RVCameraUpdateFactory.newLatLngZoom(latLngFrom, scale);
            aMap.animateCamera(cameraUpdate);
            aMap.setInfoWindowAdapter(new RVAMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(RVMarker marker) {
                    View view = LayoutInflater.from(H5MapActivity.this).inflate(R.layout.mriver_view_info_window, null);
                    TextView title = view.findViewById(R.id.title);
                    title.setText(marker.getTitle());
                    TextView snippet = view.findViewById(R.id.snippet);
                    snippet.setText(marker.getSnippet());

                    view.findViewById(R.id.badge).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMapChooser();
                        }
                    });
                    return view;
                }

                @Override
                public View getInfoContents(RVMarker rvMarker) {
                    return null;
                }
            });

            RVMarkerOptions options = new RVMarkerOptions(aMap)
                .position(latLngFrom)
                .title(name)
                .icon(RVBitmapDescriptorFactory.fromResource(aMap, R.drawable.mriver_map_marker))
                .snippet(address);

            RVMarker marker = aMap.addMarker(options);
            // Only the exact string "1" hides the info window; null or any other value shows it at
            // once.
            if ("1".equals(hidden)) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }

        } catch (Throwable t) {
            // Any failure after the view is created is only logged; the activity stays open with
            // whatever was built so far.
            RVLogger.e(TAG, "open H5MapActivity fail", t);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Asks the package manager for the package; a NameNotFoundException means it is absent and
     * yields false.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    private void showMapChooser() {
        // The list order fixes the positions checked in the click listener: index 0 is the first
        // map entry, index 1 the second.
        List<MessagePopItem> items = new ArrayList<>();
        MessagePopItem amap = new MessagePopItem();
        amap.title = getString(R.string.mriver_amap);
        items.add(amap);

        MessagePopItem baidu = new MessagePopItem();
        baidu.title = getString(R.string.mr_baidu_map);
        items.add(baidu);

        new AUActionSheet(H5MapActivity.this, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The first entry launches the installed app if present, otherwise opens a web
                // page; the second entry shows a toast instead when its app is missing.
                if (position == 0) {
                    if (isPackageInstalled("com.autonavi.minimap")) {
                        // 高德地图导航
                        navigateWithAmap(address, longitude, latitude);

                    } else {
                        // 跳转到高德地图官网
                        openUrl("http://wap.amap.com");

                    }
                } else if(position == 1) {
                    if (isPackageInstalled("com.baidu.BaiduMap")) {
                        // 百度地图导航
                        navigateWithBaidu(address, latitude, longitude);

                    } else {
                        Toast.makeText(H5MapActivity.this, R.string.mr_baidu_map_not_installed, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }).show();
    }

    /**
     * The caller passes the stored address as the destination name, with longitude before latitude
     * to match this signature.
     */
    private void navigateWithAmap(String name, double longitude, double latitude) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setPackage("com.autonavi.minimap");

        // Locale.US keeps a dot as the decimal separator, and %f prints six decimals, e.g. 30.5
        // becomes 30.500000; the name is URI-encoded so spaces or symbols do not break the query.
        String amapUri = String.format(Locale.US, "amapuri://route/plan/?dname=%s&did=&dlat=%f&dlon=%f&dname=B&dev=0&t=0",
                Uri.encode(name), latitude, longitude);
        intent.setData(Uri.parse(amapUri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
    }

    private void navigateWithBaidu(String name, double latitude, double longitude) {
        // Latitude precedes longitude in the latlng pair, coordinates are declared as gcj02, and
        // the app's own package name is sent as the source.
        String uri = String.format(Locale.US, "baidumap://map/direction?destination=name:%s|latlng:%f,%f&coord_type=gcj02&src=%s",
                Uri.encode(name), latitude, longitude, getPackageName());
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    /**
     * Sets only a data URI on the Intent, with no action or target package, before starting it.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
