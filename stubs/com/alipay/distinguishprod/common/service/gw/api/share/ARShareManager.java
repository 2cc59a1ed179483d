// Stand-in for the recognition service's RPC facade: its operation type is answered by the backend replacement (esports.arscan.ArGateway).
package com.alipay.distinguishprod.common.service.gw.api.share;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.distinguishprod.common.service.gw.request.share.ARShareResReqPB;
import com.alipay.distinguishprod.common.service.gw.result.share.ARShareResResultPB;

public interface ARShareManager {
    @OperationType("ar.share.ARShare")
    ARShareResResultPB ARShare(ARShareResReqPB req);
}
