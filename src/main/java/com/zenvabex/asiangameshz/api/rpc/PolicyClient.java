package com.zenvabex.asiangameshz.api.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;

/**
 * RPC服务接口
 */
public interface PolicyClient {

    /**
     * 获取隐私政策
     */
    @OperationType("com.brivabex.esports.getPrivacyPolicyIf")
    @SignCheck
    BaseModel esGetprivacypolicyifM1Post();

    /**
     * 获取用户协议
     */
    @OperationType("com.brivabex.esports.getUserProtocolIf")
    @SignCheck
    BaseModel esGetuserprotocolifM1Post();

}
