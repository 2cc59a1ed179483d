/*
 * Shows a map centred on the device's current position and a list of nearby places, and returns
 * the one the user picks to ChooseLocationProcessor under the serviceId from the launching intent.
 * After the location permissions are granted, startLocation takes a single fix, showMapInContainer
 * attaches the map and the centre marker, and PoiSearchAsyncTask loads places within 200 metres
 * page by page into the shared searchParam. Each finished camera move recentres the marker and
 * restarts the search from page one, and scrolling to the footer row loads the next page. The
 * title-bar button or back press sends the response and closes the screen.
 */
package com.mpaas.mriver.jsapi.location.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapView;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMyLocationStyle;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.jsapi.location.ChooseLocationProcessor;
import com.mpaas.mriver.jsapi.location.ChooseLocationResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class H5ChooseLocationActivity extends BaseFragmentActivity implements RVAMap.OnCameraChangeListener {

    private ListView poiList;
    private RVMapView mapView;
    private View footerView;
    private RVMarker centerMarker;
    /**
     * The task started most recently; a new search replaces it, and a camera move or onDestroy
     * cancels it first.
     */
    private PoiSearchAsyncTask poiSearchTask;
    /**
     * Copied into every ChooseLocationResponseModel this screen sends, whether the result is a
     * place or a failure.
     */
    private String serviceId;
    private int skipCameraChanges = 0;
    private AMapLocationClient locationClient;

    /**
     * State shared by the map callbacks, the list, the scroll listener and the search task: centre
     * point, page counters, the in-flight flag and the accumulated places.
     */
    private PoiSearchParam searchParam = new PoiSearchParam();

    /**
     * Backed directly by searchParam.pois, so it must be notified after every change to that list.
     */
    private BaseAdapter poiAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return searchParam.pois.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                // Row views are inflated only when the list has none to recycle; the holder keeps
                // the two text views so a recycled row skips findViewById.
                convertView = LayoutInflater.from(H5ChooseLocationActivity.this).inflate(R.layout.mr_item_poi, null);
                TextView titleTextView = (TextView) convertView.findViewById(R.id.title);
                TextView snippetTextView = (TextView) convertView.findViewById(R.id.snippet);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.title = titleTextView;
                viewHolder.snippet = snippetTextView;
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            PoiItem poi = searchParam.pois.get(position);
            viewHolder.title.setText(poi.getTitle());
            viewHolder.snippet.setText(poi.getSnippet());

            // Re-marks the stored selection whenever its row is drawn; after a reset the index is
            // 0, so the first place of a fresh list shows as checked.
            if (position == searchParam.selectedIndex) {
                poiList.setItemChecked(position, true);
            }
            return convertView;
        }

    };

    @Override
    public void onCameraChange(RVCameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(RVCameraPosition cameraPosition) {
        if (skipCameraChanges < 0) {
            skipCameraChanges++;
            return;
        }

        // A finished move recentres the marker and starts a fresh search around the new centre.
        RVLogger.e("H5ChooseLocation", "onCameraChangeFinish " + cameraPosition.target);
        centerMarker.setPosition(cameraPosition.target);
        searchParam.longitude = cameraPosition.target.getLongitude();
        searchParam.latitude = cameraPosition.target.getLatitude();
        // Clearing the places and notifying at once empties the list, so rows from the old centre
        // are not shown while page one loads; searching becomes true, which blocks scroll-driven
        // loads in the meantime.
        searchParam.reset();
        poiAdapter.notifyDataSetChanged();
        // Cancelling the old task means its onPostExecute is not called, so a late result for the
        // previous centre is not merged into the new list.
        if (poiSearchTask != null) {
            poiSearchTask.cancel(true);
        }
        poiSearchTask = new PoiSearchAsyncTask(H5ChooseLocationActivity.this);
        poiSearchTask.execute();

        // The footer may have been removed when the previous centre ran out of pages; putting it
        // back re-enables loading more pages.
        if (poiList.getFooterViewsCount() == 0) {
            poiList.addFooterView(footerView, null, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_chooselocation);

        Intent intent = getIntent();
        // Without an intent or a serviceId there is nobody to answer, so the screen closes before
        // any views, map or location work are set up; the lifecycle methods below check mapView
        // for null because of this early exit.
        if (intent == null) {
            RVLogger.d("H5ChooseLocation", "intent is null, will finish this activity.");
            finish();
            return;
        }

        serviceId = intent.getStringExtra("serviceId");
        if (TextUtils.isEmpty(serviceId)) {
            RVLogger.d("H5ChooseLocation", "service id is null, will finish this activity.");
            finish();
            return;
        }

        // The footer sits at index pois.size(), after the last place, and the scroll listener
        // watches for it to become visible; passing false makes it unselectable.
        footerView = LayoutInflater.from(this).inflate(R.layout.mr_item_footer, null);
        poiList = (ListView) findViewById(R.id.pois);
        poiList.setAdapter(poiAdapter);
        poiList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Only the marker moves to the tapped place; the camera stays put, so
                // onCameraChangeFinish does not fire and the list and selection are kept.
                poiList.setItemChecked(index, true);
                searchParam.selectedIndex = index;
                PoiItem poi = searchParam.pois.get(index);
                if (poi != null) {
                    centerMarker.setPosition(new RVLatLng(mapView.getMap(), poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));
                }

            }
        });
        poiList.addFooterView(footerView, null, false);
        poiList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Loads the next page when the footer is the last visible row and no search is
                // running; for example with 10 places the footer is at position 10, so seeing
                // position 10 requests page 2. After the footer is removed the last position can
                // be at most 9, so loading stops.
                if (!searchParam.searching &&
                        absListView.getLastVisiblePosition() == searchParam.pois.size() &&
                        (poiSearchTask == null || poiSearchTask.getStatus() == AsyncTask.Status.FINISHED)) {
                    poiSearchTask = new PoiSearchAsyncTask(H5ChooseLocationActivity.this);
                    poiSearchTask.execute();
                }
            }
        });

        // The map view is created here but added to the screen only after the first location fix
        // arrives.
        mapView = new RVMapView(this);
        mapView.onCreate(savedInstanceState);

        // Both coarse and fine location are required; if either is missing, startLocation waits
        // until onRequestPermissionsResult.
        if (hasLocationPermission(this)) {
            startLocation();
        } else {
            requestLocationPermission(this);
        }

        AUTitleBar titleBar = (AUTitleBar) findViewById(R.id.title_bar);
        titleBar.setRightButtonText("\u9009\u62e9");
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiItem poiItem = null;
                // selectedIndex starts at 0, so confirming without tapping a row returns the first
                // place; an empty list yields a response with success false.
                if (!searchParam.pois.isEmpty()) {
                    poiItem = searchParam.pois.get(searchParam.selectedIndex);
                }

                ChooseLocationResponseModel responseModel = new ChooseLocationResponseModel(serviceId);
                if (poiItem != null) {
                    responseModel.success = true;
                    responseModel.address = poiItem.getSnippet();
                    responseModel.longitude = poiItem.getLatLonPoint().getLongitude();
                    responseModel.latitude = poiItem.getLatLonPoint().getLatitude();
                    responseModel.poiId = poiItem.getPoiId();
                    responseModel.name = poiItem.getTitle();
                    responseModel.provinceName = poiItem.getProvinceName();
                    responseModel.cityName = poiItem.getCityName();
                } else {
                    responseModel.success = false;
                }

                // The response is sent before finish, so the caller is answered even though the
                // screen then closes.
                ChooseLocationProcessor.g().handleResponse(responseModel);

                finish();
            }
        });
    }

    private void startLocation() {
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // A single cached-allowed fix is enough, since the map is centred once and later positions
        // come from the camera.
        locationOption.setOnceLocation(true);
        locationOption.setLocationCacheEnable(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // On a failed fix only a log is written; the map stays hidden and the list empty,
                // so the user can leave only through back or a failure response.
                if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    RVLogger.e("H5ChooseLocation", "location failed");
                    return;
                }
                searchParam.longitude = aMapLocation.getLongitude();
                searchParam.latitude = aMapLocation.getLatitude();

                // The listener may be called off the main thread, while the map views and
                // AsyncTask.execute need the main thread.
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        showMapInContainer();
                        poiSearchTask = new PoiSearchAsyncTask(H5ChooseLocationActivity.this);
                        poiSearchTask.execute();
                    }
                });
            }
        });
        locationClient.startLocation();
    }

    private void showMapInContainer() {
        try {
            FrameLayout viewContainer = (FrameLayout) findViewById(R.id.map_container);
            // show the map in the FrameLayout container
            viewContainer.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RVMyLocationStyle locationStyle = new RVMyLocationStyle(mapView);
            // A transparent fill and stroke hide the accuracy circle, leaving only the my-location
            // dot.
            locationStyle.radiusFillColor(Color.TRANSPARENT);
            locationStyle.strokeColor(Color.TRANSPARENT);

            RVAMap aMap = mapView.getMap();
            aMap.setMyLocationStyle(locationStyle);
            aMap.setMyLocationEnabled(true);
            aMap.getUiSettings().setZoomControlsEnabled(false);

            double latitude = searchParam.latitude;
            double longitude = searchParam.longitude;

            // Zoom 17 with tilt 0 and bearing 0, centred on the fix stored in searchParam.
            RVCameraPosition cameraPosition = new RVCameraPosition(new RVLatLng(aMap, latitude, longitude), 17, 0, 0);
            aMap.moveCamera(RVCameraUpdateFactory.newCameraPosition(cameraPosition));
            // The camera listener is registered only after the initial move, so later moves,
            // whether by the user or otherwise, restart the search.
            aMap.setOnCameraChangeListener(this);

            RVMarkerOptions centerMarkerOptions = new RVMarkerOptions(aMap)
                    .position(new RVLatLng(aMap, latitude, longitude))
                    .icon(RVBitmapDescriptorFactory.fromResource(aMap, R.drawable.mriver_map_marker));
            // centerMarker is assigned only here, and onCameraChangeFinish and the row click both
            // move it.
            centerMarker = aMap.addMarker(centerMarkerOptions);
        } catch (Throwable t) {
            RVLogger.e("H5ChooseLocation", "open H5MapActivity fail", t);
        }
    }

    private static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    private static void requestLocationPermission(Activity activity) {
        // Request code 0 is the value onRequestPermissionsResult matches below.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        }, 0);
    }

    @Override
    public void onBackPressed() {
        // Backing out always reports failure, even if a place had been selected.
        super.onBackPressed();

        ChooseLocationResponseModel responseModel = new ChooseLocationResponseModel(serviceId);
        responseModel.success = false;
        ChooseLocationProcessor.g().handleResponse(responseModel);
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the running search and releases the map and location client; any of them may be
        // null if onCreate exited early or no fix was requested.
        if (poiSearchTask != null) {
            poiSearchTask.cancel(true);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 0:
                // The check is repeated rather than reading grantResults, so both permissions must
                // now be held; otherwise a failure is reported and the screen closes.
                if (hasLocationPermission(this)) {
                    startLocation();
                } else {
                    ChooseLocationResponseModel responseModel = new ChooseLocationResponseModel(serviceId);
                    responseModel.success = false;
                    ChooseLocationProcessor.g().handleResponse(responseModel);

                    Toast.makeText(this, R.string.mr_location_perm_required, Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }

    /**
     * 查询nearby的POI，使用AsyncTask
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
    private class PoiSearchAsyncTask extends AsyncTask<Void, Void, PoiResult> {

        /**
         * Used only to build the PoiSearch and cleared right afterwards, so the task holds it no
         * longer than needed.
         */
        private Context context;

        PoiSearchAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected PoiResult doInBackground(Void... voids) {
            return searchPoi();
        }

        @Override
        protected void onPostExecute(PoiResult poiResult) {
            handleSearchResult(poiResult);
        }

        private PoiResult searchPoi() {
            PoiResult result = null;
            if (!isCancelled()) {
                // Runs on the background thread and reads the centre and page number from the
                // shared searchParam as they are at that moment.
                PoiSearchParam param = searchParam;
                param.searching = true;

                // Empty keyword, type and city leave the search to be limited by the bound alone.
                PoiSearch.Query query = new PoiSearch.Query("", "", "");
                query.setPageNum(param.pageNum);// 设置查询的页码
                query.setPageSize(10);// 设置每页最多返回多少条poiItem

                PoiSearch poiSearch = new PoiSearch(context, query);
                // A 200-metre circle around the current centre.
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(param.latitude, param.longitude), 200));
                context = null;
                try {
                    result = poiSearch.searchPOI();
                } catch (AMapException e) {
                    RVLogger.w("H5ChooseLocation", "searchPOI exception", e);
                }
            }

            return result;
        }

        private void handleSearchResult(PoiResult poiResult) {
            super.onPostExecute(poiResult);
            // A failed search keeps pageNum unchanged and the footer in place, so a later scroll
            // that reveals the footer retries the same page.
            if (poiResult == null) {
                Toast.makeText(H5ChooseLocationActivity.this, "poi is null", Toast.LENGTH_LONG).show();
                searchParam.searching = false;
                return;
            }

            if (!isCancelled()) {
                searchParam.pageCount = poiResult.getPageCount();
                searchParam.pois.addAll(poiResult.getPois());
                // With a page count of 3, pageNum goes 2, 3, 4, and only after page 3 does 4
                // exceed 3; with no results the count is 0, so the footer goes after the first
                // page.
                searchParam.pageNum++;
                // The footer is removed once pageNum passes the reported page count. This stops
                // further scroll-driven loads until a camera move re-adds it.
                if (searchParam.pageNum > searchParam.pageCount) {
                    poiList.removeFooterView(footerView);
                }
                poiAdapter.notifyDataSetChanged();
                // Clearing the flag last lets the scroll listener request the next page only after
                // the new rows are in the adapter.
                searchParam.searching = false;
            }
        }

    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
    private static class ViewHolder {
        TextView title;
        TextView snippet;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
    private static class PoiSearchParam {
        private int selectedIndex;
        private boolean searching;
        private int pageNum;
        private int pageCount;
        private double longitude;
        private double latitude;
        private List<PoiItem> pois;

        private PoiSearchParam() {
            selectedIndex = 0;
            // Starts as true so no scroll-driven search can begin before the first fix sets a
            // centre.
            searching = true;
            pageNum = 1;
            pageCount = 0;
            pois = new ArrayList<>();
        }

        /**
         * Restores the constructor's paging and list state but keeps latitude and longitude, which
         * the caller has just set to the new centre.
         */
        private void reset() {
            selectedIndex = 0;
            searching = true;
            pageNum = 1;
            pageCount = 0;
            pois.clear();
        }
    }
}
