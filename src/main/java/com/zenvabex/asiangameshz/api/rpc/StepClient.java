package com.zenvabex.asiangameshz.api.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsDowalkinifGetwalkexchangedaynumPostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDowalkinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDowalkupifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetwalkcountifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetwalkinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetwalklistifM1PostReq;

/**
 * RPC服务接口
 */
public interface StepClient {

    /**
     * 获取步数兑换天数
     */
    @OperationType("com.brivabex.esports.getWalkExchangeDayNum")
    @SignCheck
    BaseModel esDowalkinifGetwalkexchangedaynumPost(EsDowalkinifGetwalkexchangedaynumPostReq request);

    /**
     * 步数签到
     */
    @OperationType("com.brivabex.esports.doWalkinIf")
    @SignCheck
    BaseModel esDowalkinifM1Post(EsDowalkinifM1PostReq request);

    /**
     * 上传步数
     */
    @OperationType("com.brivabex.esports.doWalkUpIf")
    @SignCheck
    BaseModel esDowalkupifM1Post(EsDowalkupifM1PostReq request);

    /**
     * 获取计步结果
     */
    @OperationType("com.brivabex.esports.getWalkCountIf")
    @SignCheck
    BaseModel esGetwalkcountifM1Post(EsGetwalkcountifM1PostReq request);

    /**
     * 获取步数签到信息
     */
    @OperationType("com.brivabex.esports.getWalkinIf")
    @SignCheck
    BaseModel esGetwalkinifM1Post(EsGetwalkinifM1PostReq request);

    /**
     * 获取计步记录
     */
    @OperationType("com.brivabex.esports.getWalkListIf")
    @SignCheck
    BaseModel esGetwalklistifM1Post(EsGetwalklistifM1PostReq request);

}
