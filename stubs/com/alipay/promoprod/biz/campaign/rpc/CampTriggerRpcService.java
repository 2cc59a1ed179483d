// Stand-in for the campaign RPC facade: its operation type is answered by the backend replacement (esports.arscan.ArGateway).
package com.alipay.promoprod.biz.campaign.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.promoprod.biz.campaign.rpc.request.CampTriggerReqPB;
import com.alipay.promoprod.biz.campaign.rpc.response.CampTriggerRespPB;

public interface CampTriggerRpcService {
    @OperationType("ar.camp.trigger")
    CampTriggerRespPB trigger(CampTriggerReqPB req);
}
