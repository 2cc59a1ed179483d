package com.zenvabex.asiangameshz.api.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetalipaylogininfoifM1PostReq;

/**
 * RPC服务接口
 */
public interface AlipayClient {

    /**
     * 获取支付宝登录信息
     */
    @OperationType("com.brivabex.esports.getAlipayLoginInfoIf")
    @SignCheck
    BaseModel esGetalipaylogininfoifM1Post(EsGetalipaylogininfoifM1PostReq request);

    /**
     * 获取支付宝签名
     */
    @OperationType("com.brivabex.esports.getAlipaySignIf")
    @SignCheck
    BaseModel esGetalipaysignifM1Post();

}
