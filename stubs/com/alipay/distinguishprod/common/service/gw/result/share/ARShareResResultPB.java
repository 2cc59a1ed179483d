// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.result.share;


public class ARShareResResultPB {
    public boolean success;
    public String resultView;
    public String shareUrl;

    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
