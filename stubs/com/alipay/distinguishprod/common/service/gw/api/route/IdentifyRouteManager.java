// Stand-in for the recognition service's RPC facade: its operation type is answered by the backend replacement (esports.arscan.ArGateway).
package com.alipay.distinguishprod.common.service.gw.api.route;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.distinguishprod.common.service.gw.request.route.RouteResReqPB;
import com.alipay.distinguishprod.common.service.gw.result.route.RouteResResultPB;

public interface IdentifyRouteManager {
    @OperationType("ar.route.routeV10_0_18")
    RouteResResultPB routeV10_0_18(RouteResReqPB req);
}
