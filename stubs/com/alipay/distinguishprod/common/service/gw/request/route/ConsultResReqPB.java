// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.request.route;

import com.alipay.distinguishprod.common.service.gw.request.route.model.LocalLbsModelPB;

public class ConsultResReqPB {
    public String version;
    public String clientVersion;
    public LocalLbsModelPB localLbsModel;

    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
