// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.result.route;

import com.alipay.distinguishprod.common.service.gw.model.route.VipPkgModelPB;

import java.util.List;

public class ConsultResResultPB {
    public boolean success;
    public String newVersion;
    public List<VipPkgModelPB> addPgkList;
    public List<VipPkgModelPB> delPgkList;

    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
