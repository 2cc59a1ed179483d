/*
 * Defines a location provider contract: activate hands over a listener to push Location updates
 * into, and deactivate ends those updates.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.location.Location;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface RVLocationSource {
	void activate(OnLocationChangedListener onLocationChangedListener);
    void deactivate();
    
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    public interface OnLocationChangedListener {
    	void onLocationChanged(Location location);
    }
}
