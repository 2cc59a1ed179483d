/*
 * Flattens an optional located-city row, an optional hot-city grid and letter-grouped city lists
 * into ListView positions. The constructor counts all rows, then builds a position map.
 * sectionTitles and sectionPositions key each header, and sectionIndexes keeps letter-header
 * offsets in ascending order so getCityAt can binary-search a position back to its group. getView
 * picks one of three view types by position, and tapping a city row or grid cell hands that City
 * to the OnCitySelectedListener. getPositionFromSection turns an index label into the header
 * position to scroll to.
 */
package com.mpaas.mriver.jsapi.city.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.jsapi.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class CityDataAdapter extends BaseAdapter {
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
    public class VH {
        public TextView tv;
    }

    private final Context context;
    private final City locatedCity;
    private final List<City> hotCities;
    private final Map<String, List<City>> cities;
    /**
     * Section keys in display order; they include the 当前 and 热门 markers when those sections exist,
     * which is why the constructor subtracts them from the size.
     */
    private final List<String> letters;
    /**
     * Offsets of letter headers only, ascending, as Arrays.binarySearch in getCityAt requires.
     */
    private final int[] sectionIndexes;
    private final Map<Integer, String> sectionTitles = new HashMap<>();
    private final Map<String, Integer> sectionPositions = new HashMap<>();
    private int count;
    /**
     * Width in pixels applied to each hot-city cell; 0 keeps the layout's own width.
     */
    private int hotCityCellWidth = 0;

    public CityDataAdapter(Context context, City locatedCity,
                           List<City> hotCities,
                           List<String> cityInitialLetters,
                           Map<String, List<City>> cities) {
        this.context = context;
        this.locatedCity = locatedCity;
        this.hotCities = hotCities;
        this.cities = cities;
        this.letters = cityInitialLetters;
        count = computeCount();

        // Drops one slot for each of the located and hot markers, so the array holds one entry per
        // letter section when the caller included exactly those markers.
        int size = cityInitialLetters.size();
        if(locatedCity != null) {
            size--;
        }
        if(hotCities != null) {
            size--;
        }
        sectionIndexes = new int[size];
        buildSectionIndex();
    }

    private int computeCount() {
        int count = 0;
        if(locatedCity != null) {
            // Header plus one row holding the located city.
            count += 2;
        }
        if(hotCities != null) {
            // Header plus one grid row holding all hot cities, however many there are.
            count++;
            count++;
        }
        if(cities != null) {
            // Example: located and hot sections, with A holding 2 cities and B holding 1, give 2 +
            // 2 + 2 headers + 3 cities = 9 rows.
            count += cities.keySet().size(); // For headers
            for (List<City> cityList : cities.values()) {
                count += cityList.size();
            }
        }
        return count;
    }

    private void buildSectionIndex() {
        // Example with both top sections, A holding 2 cities and B 1: 0 located header, 1 located
        // row, 2 hot header, 3 hot grid, 4 A header, 5–6 A cities, 7 B header, 8 B city;
        // sectionIndexes becomes [4, 7].
        int offset = 0;
        if(locatedCity != null) {
            sectionTitles.put(offset, "你所在的地区");
            sectionPositions.put("当前", offset);
            offset += 2;
        }
        if(hotCities != null) {
            sectionTitles.put(offset, "热门城市");
            sectionPositions.put("热门", offset);
            offset += 2;
        }
        int i = 0;
        for(String letter: letters) {
            // A letter with no group gets no header and no entry in sectionIndexes.
            if(!cities.containsKey(letter)) {
                continue;
            }
            sectionTitles.put(offset, letter);
            sectionPositions.put(letter, offset);
            sectionIndexes[i++] = offset;
            offset++; // One for header
            offset += cities.get(letter).size();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // No backing item is exposed; getView resolves city rows through getCityAt instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        // Hot-city and located rows share one view type, so they are built anew on every call.
        // The cell width set later therefore reaches them on their next bind.
        if(convertView == null || type == 1) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if(type == 0) { // Section header
                convertView = inflater.inflate(R.layout.mr_item_section, parent, false);
                VH vh = new VH();
                vh.tv = (TextView)convertView.findViewById(R.id.text);
                convertView.setTag(vh);
            }
            else if(type == 2) { // Section item
                convertView = inflater.inflate(R.layout.mr_item_city, parent, false);
                VH vh = new VH();
                vh.tv = (TextView)convertView.findViewById(R.id.city);
                convertView.setTag(vh);
            }
            else if(type == 1) { // Hot cities or located city
                if(isHotCitiesRow(position)) {
                    convertView = createHotCitiesView(parent, hotCities);
                }
                else {
                    convertView = createHotCitiesView(parent, Collections.singletonList(locatedCity));
                }
            }
        }
        
        if(type == 0) {  // Section header
            String sectionTitle = getSectionTitle(position);
            VH vh = (VH)convertView.getTag();
            vh.tv.setText(sectionTitle);
        }
        else if(type == 2) { // Section item
            final City city = getCityAt(position);
            if (city != null) {
                VH vh = (VH)convertView.getTag();
                vh.tv.setText(city.name);
                // The listener is replaced on each bind because a reused view may now show a
                // different city.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCityClicked(city);
                    }
                });
            }
        }
        else if(type == 1) {
            // Update the located city's name, hot cities don't need an update
            if(isLocatedRow(position)) {
                // The located row's grid has a single cell, so child 0 shows that city; its name
                // changes as locating progresses and is redrawn after notifyDataSetChanged.
                GridLayout layout = (GridLayout)convertView.findViewById(R.id.gridLayout);
                TextView textView = (TextView) layout.getChildAt(0).findViewById(R.id.text);
                textView.setText(locatedCity.name);
            }
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is a header, 1 the located or hot grid row, 2 a single city; the header check comes
        // first, so positions 0 and 2 stay headers when the top sections exist.
        return isSectionHeader(position) ? 0 : ((isHotCitiesRow(position) || isLocatedRow(position)) ? 1 : 2);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    private boolean isSectionHeader(int pos) {
        return sectionTitles.containsKey(pos);
    }

    private String getSectionTitle(int pos) {
        return sectionTitles.get(pos);
    }

    private boolean isHotCitiesRow(int pos) {
        // Position 1 without a located city, position 3 with one
        if(locatedCity == null) {
            return hotCities != null && pos == 1;
        }
        return hotCities != null && pos == 3;
    }

    private City getCityAt(int pos) {
        // A position equal to a header offset yields null. Otherwise binarySearch returns
        // -(insertion point) - 1, where the insertion point is the first header after pos, and one
        // less is the header above. Example with [4, 7]: pos 6 gives -2, index 0, header 4, city
        // index 6 - 4 - 1 = 1, the second A city.
        int idx = Arrays.binarySearch(sectionIndexes, pos);
        if (idx >= 0) {
            return null;
        }
        int section = sectionIndexes[ - idx - 1 - 1];
        idx = pos - section - 1;
        RVLogger.debug("Adapter", "pos " + pos + " section " + section + " idx " + idx);
        return cities.get(sectionTitles.get(section)).get(idx);
    }

    private boolean isLocatedRow(int pos) {
        return locatedCity != null && pos == 1;
    }

    public int getPositionFromSection(String section) {
        if(sectionPositions.containsKey(section)) {
            return sectionPositions.get(section);
        }
        // Unknown labels map to position 0, the top of the list.
        return 0;
    }

    private View createHotCitiesView(ViewGroup parent, List<City> cities) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.mr_item_hotcities, parent, false);
        GridLayout gridLayout = (GridLayout)convertView.findViewById(R.id.gridLayout);
        // Three cells per row, with size/3 + 1 rows: 7 cities give 3 rows, and so do 6.
        gridLayout.setColumnCount(3);
        gridLayout.setUseDefaultMargins(true);
        gridLayout.setRowCount((cities.size()/3) + 1);
        for (final City city : cities) {
            View v = inflater.inflate(R.layout.mr_item_hot_city, parent, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCityClicked(city);
                }
            });
            TextView tv = (TextView) v.findViewById(R.id.text);
            // Width is set only when a cell is created, which is why type-1 rows are rebuilt on
            // every bind.
            if(hotCityCellWidth != 0) {
                tv.getLayoutParams().width = hotCityCellWidth;
            }
            tv.setText(city.name);
            gridLayout.addView(v);
        }
        return convertView;
    }

    private void onCityClicked(City city) {
        // Clicks are dropped while no listener is set.
        if(citySelectedListener != null) {
            citySelectedListener.onCitySelected(city);
        }
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        citySelectedListener = listener;
    }

    public void setHotCityCellWidth(int width) {
        this.hotCityCellWidth = width;
    }

    private OnCitySelectedListener citySelectedListener;
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
    public interface OnCitySelectedListener {
        void onCitySelected(City city);
    }
}
