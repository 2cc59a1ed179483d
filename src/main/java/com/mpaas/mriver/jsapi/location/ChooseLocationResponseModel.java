package com.mpaas.mriver.jsapi.location;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.jsapi.executor.ResponseModel;

/**
 * The place chosen on the location screen; the other fields are read only when success is true.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class ChooseLocationResponseModel extends ResponseModel {
    public boolean success;
    public String address;
    public double longitude;
    public double latitude;
    public String poiId;
    public String name;
    public String provinceName;
    public String cityName;

    public ChooseLocationResponseModel(String serviceId) {
        super(serviceId);
    }
}
