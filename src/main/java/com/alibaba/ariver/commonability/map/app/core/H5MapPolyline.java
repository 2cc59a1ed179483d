/*
 * Pairs a Polyline data object with a group of RVPolyline map objects, so that new points and
 * removal reach each object in the group. The id comes from the Polyline, or from H5MapIDAssistant
 * when the Polyline gives an empty one.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5MapPolyline {
    public String id;
    /**
     * May be null; the methods below check it and skip null entries.
     */
    public final List<RVPolyline> context;
    public Polyline polyline;

    public H5MapPolyline(Polyline p, List<RVPolyline> contextGroup){
        context = contextGroup;
        polyline = p;
        // p must not be null, since obtainId is called on it directly.
        id = p.obtainId();

        if(TextUtils.isEmpty(id)){
            id = H5MapIDAssistant.INSTANCE.obtainID();
        }
    }

    /**
     * The same list is handed to every polyline in the group, a null list is ignored, and the
     * polyline field is left unchanged.
     */
    public void setPoints(List<RVLatLng> pts){
        if(pts != null && context != null){
            for(RVPolyline psMgr : context){
                if(psMgr != null){
                    psMgr.setPoints(pts);
                }
            }
        }
    }

    public void remove(){
        if(context != null){
            for(RVPolyline psMgr : context){
                if(psMgr != null){
                    psMgr.remove();
                }
            }
        }
    }
}
