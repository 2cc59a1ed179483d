// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.result.route;

import com.alipay.distinguishprod.common.service.gw.model.route.CateRecResModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.RouteResModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.YearResModelPB;

import java.util.List;

public class RouteResResultPB {
    public boolean success;
    public String resultCode;
    public String resultView;
    public String appid;
    public String openAppId;
    public List<RouteResModelPB> routeResArray;
    public CateRecResModelPB cateRecRes;
    public YearResModelPB yearResModel;
    public MapStringString bizVarMap;

    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
