// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.request.route.model;


public class LocalLbsModelPB {
    public Boolean chineseMainLand;
    public String countryCode;
    public String provinceCode;
    public String cityAdcode;
    public Long timestamp;
    public Double longitude;
    public Double latitude;
    public Float accuracy;
}
