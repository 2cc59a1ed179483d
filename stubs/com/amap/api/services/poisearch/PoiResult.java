// Stand-in for the AMap search SDK (not rebuilt): one page of a POI search and the number of pages.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final ArrayList<PoiItem> mPois;
    private final int mPageCount;

    PoiResult(ArrayList<PoiItem> pois, int pageCount) {
        mPois = pois;
        mPageCount = pageCount;
    }

    public ArrayList<PoiItem> getPois() {
        return mPois;
    }

    public int getPageCount() {
        return mPageCount;
    }
}
