// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.result.ranking;


public class RankingResultPB {
    public boolean success;
    public String resultView;
    public MapStringString resultMap;
}
