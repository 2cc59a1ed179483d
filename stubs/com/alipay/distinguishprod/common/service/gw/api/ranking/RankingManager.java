// Stand-in for the recognition service's RPC facade: its operation type is answered by the backend replacement (esports.arscan.ArGateway).
package com.alipay.distinguishprod.common.service.gw.api.ranking;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.distinguishprod.common.service.gw.request.ranking.RankingReqPB;
import com.alipay.distinguishprod.common.service.gw.result.ranking.RankingResultPB;

public interface RankingManager {
    @OperationType("ar.ranking.ranking")
    RankingResultPB ranking(RankingReqPB req);
}
