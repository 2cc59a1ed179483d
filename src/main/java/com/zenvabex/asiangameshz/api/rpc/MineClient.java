package com.zenvabex.asiangameshz.api.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetcollactlistM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsCancelloginifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDoopenclosepushifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetFeedbackPostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetbindstatesifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetintegralcountifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetintegrallistifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetpushinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetuseractlistifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetuserinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsUpdateuserinfoifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsUploadfeedbackifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.InforGetcollinforlistM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.PwelfareGetcollwellistM1PostReq;

/**
 * RPC服务接口
 */
public interface MineClient {

    /**
     * 登录后获取用户收藏的活动
     */
    @OperationType("com.brivabex.esports.getCollActList")
    @SignCheck
    BaseModel activityGetcollactlistM1Post(ActivityGetcollactlistM1PostReq request);

    /**
     * 注销登录
     */
    @OperationType("com.brivabex.esports.cancelLoginIf")
    @SignCheck
    BaseModel esCancelloginifM1Post(EsCancelloginifM1PostReq request);

    /**
     * 处理用户消息推送设置
     */
    @OperationType("com.brivabex.esports.doOpenClosePushIf")
    @SignCheck
    BaseModel esDoopenclosepushifM1Post(EsDoopenclosepushifM1PostReq request);

    /**
     * 获取地址
     */
    @OperationType("com.brivabex.esports.getAddressIf")
    @SignCheck
    BaseModel esGetaddressifM1Post();

    /**
     * 获取绑定状态
     */
    @OperationType("com.brivabex.esports.getBindStatesIf")
    @SignCheck
    BaseModel esGetbindstatesifM1Post(EsGetbindstatesifM1PostReq request);

    /**
     * 获取用户的反馈记录
     */
    @OperationType("com.brivabex.esports.getFeedback")
    @SignCheck
    BaseModel esGetFeedbackPost(EsGetFeedbackPostReq request);

    /**
     * 获取积分总数
     */
    @OperationType("com.brivabex.esports.getIntegralCountIf")
    @SignCheck
    BaseModel esGetintegralcountifM1Post(EsGetintegralcountifM1PostReq request);

    /**
     * 获取积分记录
     */
    @OperationType("com.brivabex.esports.getIntegralListIfs")
    @SignCheck
    BaseModel esGetintegrallistifM1Post(EsGetintegrallistifM1PostReq request);

    /**
     * 获取用户收到的推送消息
     */
    @OperationType("com.brivabex.esports.getPushInfoIf")
    @SignCheck
    BaseModel esGetpushinfoifM1Post(EsGetpushinfoifM1PostReq request);

    /**
     * 获取用户活动列表
     */
    @OperationType("com.brivabex.esports.getUserActListIf")
    @SignCheck
    BaseModel esGetuseractlistifM1Post(EsGetuseractlistifM1PostReq request);

    /**
     * 获取用户信息
     */
    @OperationType("com.brivabex.esports.getUserInfoIf")
    @SignCheck
    BaseModel esGetuserinfoifM1Post(EsGetuserinfoifM1PostReq request);

    /**
     * 更新用户信息
     */
    @OperationType("com.brivabex.esports.updateUserInfoIf")
    @SignCheck
    BaseModel esUpdateuserinfoifM1Post(EsUpdateuserinfoifM1PostReq request);

    /**
     * 上传用户反馈信息
     */
    @OperationType("com.brivabex.esports.uploadFeedbackIf")
    @SignCheck
    BaseModel esUploadfeedbackifM1Post(EsUploadfeedbackifM1PostReq request);

    /**
     * 获取用户收藏的资讯列表
     */
    @OperationType("com.brivabex.esports.getCollInforList")
    @SignCheck
    BaseModel inforGetcollinforlistM1Post(InforGetcollinforlistM1PostReq request);

    /**
     * 登录后获取用户收藏的福利
     */
    @OperationType("com.brivabex.esports.getCollWelList")
    @SignCheck
    BaseModel pwelfareGetcollwellistM1Post(PwelfareGetcollwellistM1PostReq request);

}
