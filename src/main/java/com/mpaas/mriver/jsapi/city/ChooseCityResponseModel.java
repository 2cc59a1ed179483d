/*
 * Holds the outcome of a city choice for a given service id; city is read only when success is
 * true.
 */
package com.mpaas.mriver.jsapi.city;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.jsapi.city.view.City;
import com.mpaas.mriver.jsapi.executor.ResponseModel;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class ChooseCityResponseModel extends ResponseModel {
    public boolean success;
    public City city;

    public ChooseCityResponseModel(String serviceId) {
        super(serviceId);
    }
}
