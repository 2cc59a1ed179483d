// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.result.sign;


public class SignResultPB {
    public boolean success;
    public String signBizMsg;

    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
