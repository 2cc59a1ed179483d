package com.zenvabex.asiangameshz.api.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.DuibaGetnologinM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetunreadifM1PostReq;

/**
 * RPC服务接口
 */
public interface HomeClient {

    /**
     * 获取动画
     */
    @OperationType("com.brivabex.esports.animation")
    @SignCheck
    BaseModel amnAnimationM1Post();

    /**
     * 获取免登录页面
     */
    @OperationType("com.brivabex.esports.getNOlogin")
    @SignCheck
    BaseModel duibaGetnologinM1Post(DuibaGetnologinM1PostReq request);

    /**
     * 获取未读消息
     */
    @OperationType("com.brivabex.esports.getUnReadIf")
    @SignCheck
    BaseModel esGetunreadifM1Post(EsGetunreadifM1PostReq request);

}
