// Stand-in for the AMap search SDK (not rebuilt): POI search without the search server. The POIs are the setting
// amap.pois ("name,lat,lng,id[,address,province,city];...", the map stand-in's POIs); a search keeps those inside its
// circle whose name holds the keyword, nearest first, in pages of the query's size (page 1 first).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query mQuery;
    private SearchBound mBound;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public PoiResult searchPOI() throws AMapException {
        if (mBound == null && mQuery.mKeyword.isEmpty()) {
            throw new AMapException("neither keyword nor bound", 1901);
        }
        List<PoiItem> found = new ArrayList<>();
        List<Float> distances = new ArrayList<>();
        for (String entry : System.getProperty("amap.pois", "").split(";")) {
            String[] parts = entry.split(",");
            if (parts.length < 4 || !parts[0].trim().contains(mQuery.mKeyword)) {
                continue;
            }
            LatLonPoint point = new LatLonPoint(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim()));
            float distance = 0;
            if (mBound != null) {
                float[] result = new float[1];
                Location.distanceBetween(mBound.mCenter.getLatitude(), mBound.mCenter.getLongitude(),
                        point.getLatitude(), point.getLongitude(), result);
                distance = result[0];
                if (distance > mBound.mRadius) {
                    continue;
                }
            }
            int at = 0;
            while (at < distances.size() && distances.get(at) <= distance) {
                at++;
            }
            distances.add(at, distance);
            found.add(at, new PoiItem(parts[3].trim(), point, parts[0].trim(), part(parts, 4), part(parts, 5), part(parts, 6)));
        }
        int size = Math.max(mQuery.mPageSize, 1);
        int from = Math.max(mQuery.mPageNum - 1, 0) * size;
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        return new PoiResult(page, (found.size() + size - 1) / size);
    }

    private static String part(String[] parts, int index) {
        return parts.length > index ? parts[index].trim() : "";
    }

    public static class Query {
        private final String mKeyword;
        private int mPageNum = 1;
        private int mPageSize = 20;

        /**
         * The category and city are dropped, so a search filters on neither, unlike the SDK, which
         * narrows its results by them.
         */
        public Query(String query, String ctgr, String city) {
            mKeyword = query == null ? "" : query;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            mCenter = center;
            mRadius = radiusInMeters;
        }
    }
}
