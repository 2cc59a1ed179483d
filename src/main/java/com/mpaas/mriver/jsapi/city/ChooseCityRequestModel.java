/*
 * Carries the options for a city-choice request, fixed to the CHOOSE_CITY type so the city
 * processor accepts it; the two strings hold caller-supplied hot and full city lists, or null.
 */
package com.mpaas.mriver.jsapi.city;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.jsapi.executor.RequestModel;
import com.mpaas.mriver.jsapi.executor.RequestType;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class ChooseCityRequestModel extends RequestModel {
    public boolean showHotCities;
    public boolean showLocatedCity;
    public boolean setLocatedCity;
    public String hotCities;
    public String cities;

    public ChooseCityRequestModel() {
        super(RequestType.CHOOSE_CITY);
    }
}
