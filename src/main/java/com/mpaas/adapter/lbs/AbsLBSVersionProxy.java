/*
 * Declares the contract through which MPLBSAdapter routes its one-shot location, reverse geocode
 * and check-in calls. The adapter picks one concrete subclass and caches it. Subclasses must
 * implement the five abstract request methods, while onlyAmapLocation is a hook that does nothing
 * unless overridden.
 */
package com.mpaas.adapter.lbs;

import android.content.Context;

import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.mpaas.adapter.MPRequestParams;

public abstract class AbsLBSVersionProxy {
    private boolean enabled = true;

    public abstract void userCheckInWithLastKnownLocation(String userId);

    public abstract void userCheckIn(double latitude, double longitude, String userId);

    public abstract ReGeocodeResult doRequestGeo(double latitude, double longitude, int areaLevel);

    public abstract void doRequestOnceLocation(Context context, MPLBSAdapterLocationListener listener,
                                               MPRequestParams params);

    public abstract void doRequestOnceLocationWithGeo(Context context, MPLBSAdapterLocationListener listener,
                                                      MPRequestParams params);

    /**
     * The default body is empty, so MPLBSAdapter.setOnlyAmapLocation has no effect on a subclass
     * that doesn't override it; NewLBSVersionProxy overrides it, OldILBSVersionProxy does not.
     */
    public void onlyAmapLocation(boolean only) {

    }

}
