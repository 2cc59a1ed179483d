// Stand-in for the recognition service's RPC facade: its operation type is answered by the backend replacement (esports.arscan.ArGateway).
package com.alipay.distinguishprod.common.service.gw.api.sign;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.distinguishprod.common.service.gw.request.sign.SignReqPB;
import com.alipay.distinguishprod.common.service.gw.result.sign.SignResultPB;

public interface BizMsgSignManager {
    @OperationType("ar.sign.sign")
    SignResultPB sign(SignReqPB req);
}
