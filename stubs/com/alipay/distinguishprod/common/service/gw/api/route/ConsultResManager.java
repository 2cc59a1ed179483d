// Stand-in for the recognition service's RPC facade: its operation type is answered by the backend replacement (esports.arscan.ArGateway).
package com.alipay.distinguishprod.common.service.gw.api.route;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.distinguishprod.common.service.gw.request.route.ConsultResReqPB;
import com.alipay.distinguishprod.common.service.gw.result.route.ConsultResResultPB;

public interface ConsultResManager {
    @OperationType("ar.route.consultVersion")
    ConsultResResultPB consultVersion(ConsultResReqPB req);
}
