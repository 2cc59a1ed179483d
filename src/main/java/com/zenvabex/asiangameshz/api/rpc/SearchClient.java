package com.zenvabex.asiangameshz.api.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetserchactivityM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.InforGetserachinforM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.PwelfareGetserchwelfareM1PostReq;

/**
 * RPC服务接口
 */
public interface SearchClient {

    /**
     * 获取活动搜索结果
     */
    @OperationType("com.brivabex.esports.getSerchActivity")
    @SignCheck
    BaseModel activityGetserchactivityM1Post(ActivityGetserchactivityM1PostReq request);

    /**
     * 获取搜索内容
     */
    @OperationType("com.brivabex.esports.getSerch")
    @SignCheck
    BaseModel homeGetserchM1Post();

    /**
     * 获取资讯搜索结果
     */
    @OperationType("com.brivabex.esports.getSerachInfor")
    @SignCheck
    BaseModel inforGetserachinforM1Post(InforGetserachinforM1PostReq request);

    /**
     * 获取福利搜索结果接口
     */
    @OperationType("com.brivabex.esports.getSerchWelfare")
    @SignCheck
    BaseModel pwelfareGetserchwelfareM1Post(PwelfareGetserchwelfareM1PostReq request);

}
