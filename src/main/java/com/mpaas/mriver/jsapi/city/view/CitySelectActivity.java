/*
 * Shows a city list with a letter index strip and returns the chosen city to ChooseCityProcessor
 * under the serviceId from the launching Intent. onCreate reads the Intent's flags and optional
 * custom-city and hot-city JSON, loads the bundled mr_cities.json asset, and builds a
 * CityDataAdapter and BladeView labels from them. The list gets the adapter only from the layout
 * listener, once its width is known. One locatedCity object is shared with the adapter and updated
 * in place by the AMap one-shot location callback and by the setLocatedCity local broadcast, each
 * followed by notifyDataSetChanged. A city tap sends a success response and finishes; a back press
 * sends a failure response.
 */
package com.mpaas.mriver.jsapi.city.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.jsapi.city.ChooseCityProcessor;
import com.mpaas.mriver.jsapi.city.ChooseCityResponseModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class CitySelectActivity extends BaseFragmentActivity {
    /**
     * The adapter gets this same instance, so filling its fields and calling notifyDataSetChanged
     * updates the located row, and onCitySelected can recognise it by reference.
     */
    private City locatedCity = new City();
    /**
     * Fixed order of letter sections; groups keyed by anything outside these letters are never
     * shown.
     */
    private String[] alphabet = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z" };
    private String serviceId;
    private CityDataAdapter adapter;
    private ListView listView;
    private AMapLocationClient locationClient;

    private boolean showHotCities = true;
    private boolean showLocatedCity = true;
    /**
     * When true, each successful location is broadcast through fireLocatedEvent.
     */
    private boolean setLocatedCity = false;

    public static final String ACTION_SET_LOCATED_CITY = "com.mpaas.internal.setLocatedCity";

    private BroadcastReceiver locatedCityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RVLogger.d("CitySelectActivity", "received setLocatedCity event");
            String action = intent.getAction();
            if(ACTION_SET_LOCATED_CITY.equals(action)) {
                String id = intent.getStringExtra("locatedCityId");
                // Only messages with a locatedCityId are applied. The name is copied even when
                // absent, while the adcode changes only for a non-empty value. Once an adcode is
                // set, tapping the located row returns it instead of locating again.
                if(id != null) {
                    locatedCity.name = intent.getStringExtra("locatedCityName");
                    String adCode = intent.getStringExtra("locatedCityAdCode");
                    if(!TextUtils.isEmpty(adCode)) {
                        locatedCity.adcode = adCode;
                    }
                    adapter.notifyDataSetChanged();
                }
                else {
                    RVLogger.d("CitySelectActivity", "invalid locatedCityId " + id);
                }
            }
        }
    };

    /**
     * Starts at 0, so a layout pass with zero width does nothing and the adapter is attached at
     * the first non-zero width.
     */
    private int lastListWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_city_select);

        listView = (ListView)findViewById(R.id.list);
        locatedCity.name = getString(R.string.mr_locate_in_progress);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int currentListWidth = listView.getWidth();
                // Acting only when the width changes avoids rebuilding the list on every layout
                // pass.
                if(currentListWidth != lastListWidth) {
                    lastListWidth = currentListWidth;
                    int widthMargin = DimensionUtil.dip2px(getApplicationContext(), 6) * 6;
                    int paddingMargin = DimensionUtil.dip2px(getApplicationContext(), 16);
                    // Example: a 1080 px list at density 3 gives 18 × 6 = 108 px and 48 px,
                    // leaving 924 px, so each of the three hot-city cells is 308 px.
                    int availableWidth = currentListWidth - widthMargin - paddingMargin;
                    int hotCityCellWidth = availableWidth / 3;
                    if(adapter != null) {
                        adapter.setHotCityCellWidth(hotCityCellWidth);
                        // Setting the adapter again rebinds every row, so hot-city cells pick up
                        // the new width; this is the only place the list receives its adapter.
                        listView.setAdapter(adapter);
                    }
                }
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SET_LOCATED_CITY);
        // ACTION_SET_LOCATED_CITY local broadcasts reach locatedCityReceiver until onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(locatedCityReceiver, intentFilter);

        Intent intent = getIntent();
        readIntentFlags(intent);
        serviceId = intent.getStringExtra("serviceId");
        JSONArray jHotCities = parseHotCities(intent);
        Map<String, List<City>> customCities = parseCities(intent);

        String cityArrayString = readCitiesAsset();
        // Without asset text, neither the adapter nor the index strip is set up.
        if(!TextUtils.isEmpty(cityArrayString)) {
            JSONObject citiesJSONData = JSON.parseObject(cityArrayString);
            // Hot cities from the Intent win; the asset's hot list is used only when the Intent
            // has none or it failed to parse.
            if(jHotCities == null && citiesJSONData.containsKey("hot")) {
                jHotCities = citiesJSONData.getJSONArray("hot");
            }
            setupAdapter(citiesJSONData, jHotCities, customCities);
        }

        if(showLocatedCity) {
            startLocation();
        }
    }

    private Map<String, List<City>> parseCities(Intent intent) {
        String customCitiesStr = null;
        if(intent != null) {
            customCitiesStr = intent.getStringExtra("cities");
        }

        if(customCitiesStr == null) {
            return null;
        }

        try {
            List<City> customCitiesList = JSON.parseArray(customCitiesStr, City.class);
            // Sorts by pinyin ignoring case, with null pinyin first, so each letter group below
            // keeps that order.
            Collections.sort(customCitiesList, new Comparator<City>() {
                @Override
                public int compare(City o1, City o2) {
                    if(o1.pinyin == null && o2.pinyin == null) {
                        return 0;
                    }
                    if(o1.pinyin == null) {
                        return -1;
                    }
                    if(o2.pinyin == null) {
                        return 1;
                    }
                    return o1.pinyin.compareToIgnoreCase(o2.pinyin);
                }
            });

            Map<String, List<City>> customCitiesMap = new HashMap<>();
            for(City city: customCitiesList) {
                // Cities without pinyin cannot be grouped and are left out.
                if(city.pinyin == null || city.pinyin.isEmpty()) {
                    continue;
                }
                String pinyin = city.pinyin;
                // Example: pinyin beijing goes into group B.
                String firstLetter = String.format("%c", pinyin.charAt(0)).toUpperCase();
                if(!customCitiesMap.containsKey(firstLetter)) {
                    customCitiesMap.put(firstLetter, new ArrayList<City>());
                }
                customCitiesMap.get(firstLetter).add(city);
            }
            return customCitiesMap;
        }
        catch (Exception e) {
            // Any parse failure returns null, and setupAdapter then falls back to the asset's
            // letter groups.
            RVLogger.w("CitySelectActivity", "Error parsing cities");
        }

        return null;
    }

    private static JSONArray parseHotCities(Intent intent) {
        // Returns null when the extra is missing or is not a JSON array.
        String customHotCitiesStr = intent.getStringExtra("hotCities");
        if(customHotCitiesStr == null) {
            return null;
        }

        JSONArray jHotCities = null;
        try {
            jHotCities = JSON.parseArray(customHotCitiesStr);
        }
        catch (Exception e) {
            RVLogger.w("CitySelectActivity", "Error parsing hotCities from Intent");
        }
        return jHotCities;
    }

    private void readIntentFlags(Intent intent) {
        if(intent == null) {
            return;
        }
        // Missing extras leave both top sections shown and the location broadcast off.
        showHotCities = intent.getBooleanExtra("showHotCities", true);
        showLocatedCity = intent.getBooleanExtra("showLocatedCity", true);
        setLocatedCity = intent.getBooleanExtra("setLocatedCity", false);
    }

    private void setupAdapter(JSONObject citiesJSONData, JSONArray hotCitiesList,
                              Map<String, List<City>> customCities) {
        List<String> letterList = new ArrayList<>();
        Map<String, List<City>> citiesList = new HashMap<>();
        for(String letter: alphabet) {
            // Custom cities replace the asset's letter groups entirely; the two sources are never
            // merged.
            if(customCities != null) {
                if(!customCities.containsKey(letter)) {
                    continue;
                }
                citiesList.put(letter, customCities.get(letter));
                letterList.add(letter);
            }
            else {
                if(!citiesJSONData.containsKey(letter)) {
                    continue;
                }
                List<City> cities = new ArrayList<>();
                citiesList.put(letter, cities);
                JSONArray jsonArray = citiesJSONData.getJSONArray(letter);
                for (int i = 0; i < jsonArray.size(); i++) {
                    City city = jsonArray.getObject(i, City.class);
                    cities.add(city);
                }
                letterList.add(letter);
            }
        }
        List<City> hotCities = null;
        // A hidden or empty hot list stays null, so the adapter adds no hot section.
        if(showHotCities && hotCitiesList != null && hotCitiesList.size() > 0) {
            hotCities = new ArrayList<>();
            for (int i = 0; i < hotCitiesList.size(); i++) {
                City city = hotCitiesList.getObject(i, City.class);
                hotCities.add(city);
            }
            letterList.add(0, "热门");
        }

        if(showLocatedCity) {
            // Inserted at index 0 after 热门, so the order is 当前, 热门, then letters, matching the
            // adapter's section keys and the strip labels.
            letterList.add(0, "当前");
        }
        adapter = new CityDataAdapter(
                CitySelectActivity.this,
                showLocatedCity ? locatedCity : null,
                hotCities,
                letterList,
                citiesList);
        adapter.setOnCitySelectedListener(new CityDataAdapter.OnCitySelectedListener() {
            @Override
            public void onCitySelected(City city) {
                // Reference equality picks out the located row's city, and a null adcode covers
                // both a pending and a failed location.
                if(city == locatedCity && CitySelectActivity.this.locatedCity.adcode == null) {
                    // The located city is not resolved yet, so start locating again
                    locatedCity.name = getString(R.string.mr_locate_in_progress);
                    adapter.notifyDataSetChanged();
                    startLocation();
                }
                else {
                    // Otherwise we will return the result
                    ChooseCityResponseModel response = new ChooseCityResponseModel(serviceId);
                    response.success = true;
                    response.city = city;
                    ChooseCityProcessor.getInstance().handleResponse(response);
                    CitySelectActivity.this.finish();
                }
            }
        });
        String[] letters = new String[letterList.size()];
        setupBladeView(letterList.toArray(letters));
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the failure response then tells the processor that no
        // city was chosen.
        super.onBackPressed();
        // Report the cancelled selection
        ChooseCityResponseModel response = new ChooseCityResponseModel(serviceId);
        response.success = false;
        ChooseCityProcessor.getInstance().handleResponse(response);
    }

    private void setupBladeView(String[] letters) {
        BladeView bladeView = (BladeView) findViewById(R.id.blade);
        bladeView.setLetters(letters);
        bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String letter) {
                // Labels the adapter does not know scroll to position 0.
                int pos = adapter.getPositionFromSection(letter);
                listView.setSelection(pos);
            }
        });
    }

    private String readCitiesAsset() {
        InputStream iStream = null;
        ByteArrayOutputStream oStream = new ByteArrayOutputStream();
        // Reads the whole asset in 8 KB chunks; toString decodes with the platform default
        // charset. An IOException makes the method return null.
        try {
            iStream = getAssets().open("mr_cities.json");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = iStream.read(buffer)) != -1) {
                oStream.write(buffer, 0, count);
            }
            return oStream.toString();
        }
        catch (IOException e) {
            RVLogger.debug("CitySelectActivity", "exception in reading cities data");
        }
        finally {
            try {
                if(iStream != null) {
                    iStream.close();
                }
                oStream.close();
            }
            catch (Exception e) {
                RVLogger.debug("CitySelectActivity", "exception in closing streams");
            }
        }
        return null;
    }

    private void fireLocatedEvent(City city) {
        if(!setLocatedCity) {
            RVLogger.d("CitySelectActivity", "Not firing located complete event");
            return;
        }
        // Short random id for this broadcast, taken from the first 8 characters of a UUID.
        String id = UUID.randomUUID().toString().substring(0, 8);
        Intent i = new Intent();
        i.setAction("com.mpaas.internal.location.complete");
        i.putExtra("id", id);
        i.putExtra("adcode", city.adcode);
        i.putExtra("longitude", city.longitude);
        i.putExtra("latitude", city.latitude);
        i.putExtra("serviceId", serviceId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    private void startLocation() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // A single fix with address data, which supplies the city name and adcode.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Any client from an earlier attempt is destroyed before a new one replaces it.
        if(locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if(aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    CitySelectActivity.this.locatedCity.adcode = aMapLocation.getAdCode();
                    CitySelectActivity.this.locatedCity.name = aMapLocation.getCity();
                    CitySelectActivity.this.locatedCity.latitude = aMapLocation.getLatitude();
                    CitySelectActivity.this.locatedCity.longitude = aMapLocation.getLongitude();
                    fireLocatedEvent(CitySelectActivity.this.locatedCity);
                }
                else {
                    // On failure only the name changes, so a null adcode stays null and a tap on
                    // the row tries again.
                    CitySelectActivity.this.locatedCity.name = getString(R.string.mr_location_failure);
                }
                adapter.notifyDataSetChanged();
                // Stops after the first result, as only one fix is requested; onDestroy releases
                // the client.
                locationClient.stopLocation();
            }
        });
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locatedCityReceiver);
    }

}
