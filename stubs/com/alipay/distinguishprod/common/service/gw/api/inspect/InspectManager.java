// Stand-in for the recognition service's RPC facade: its operation type is answered by the backend replacement (esports.arscan.ArGateway).
package com.alipay.distinguishprod.common.service.gw.api.inspect;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.distinguishprod.common.service.gw.request.accessibility.InspectReqPB;
import com.alipay.distinguishprod.common.service.gw.result.accessibility.InspectResultPB;

public interface InspectManager {
    @OperationType("ar.inspect.checkUrl")
    InspectResultPB checkUrl(InspectReqPB req);
}
