// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.request.route;

import com.alipay.distinguishprod.common.service.gw.redpacket.ResScanQueryRequestPB;
import com.alipay.distinguishprod.common.service.gw.request.route.model.LocalRecModelPB;
import com.alipay.distinguishprod.common.service.gw.result.route.MapStringString;

import java.util.List;

public class RouteResReqPB {
    public String json;
    public String factorId;
    public List<IdentifyFactorReqPB> factors;
    public ResScanQueryRequestPB redPacketReq;
    public LocalRecModelPB localRecModel;
    public String localRecObj;
    public Long sceneId;
    public String preFlag;
    public Long arCodeId;
    public String newUser;
    public String edgeInfo;
    public String preRes;
    public String recSource;
    public String arAppId;
    public MapStringString businExten;

    @Override
    public String toString() {
        // Gson leaves out null fields, so this stub's text shows only the fields that are set.
        return new com.google.gson.Gson().toJson(this);
    }
}
