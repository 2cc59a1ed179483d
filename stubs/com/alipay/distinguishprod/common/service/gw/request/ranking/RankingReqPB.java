// Stand-in for the recognition service's protobuf model (Wire): its fields, sent as JSON through the RPC stand-in.
package com.alipay.distinguishprod.common.service.gw.request.ranking;

import com.alipay.distinguishprod.common.service.gw.result.ranking.MapStringString;

public class RankingReqPB {
    public String sceneCode;
    public String actionCode;
    public String rankingDate;
    public MapStringString bizExtMap;
}
