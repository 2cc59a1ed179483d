package com.zenvabex.asiangameshz.api.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetactifcollM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetcancelcollactM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetcollectionactM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetissignM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityMgetconfigactM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetconfigactifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetshareactifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.HomeGetshareactsuccessM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.HomeGetshareinfosuccessM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.HomeGetsharewelsuccessM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.InforGetcancelinforM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.InforGetcollectioninforM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.InforGetiinfordeatisM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.InforGetinforifcollM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.InforMgetshareinfoM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.PwelfareGetwelfaredetailsM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.PwelfareGetwelfareshareM1PostReq;

/**
 * RPC服务接口
 */
public interface H5Client {

    /**
     * 获取活动收藏状态
     */
    @OperationType("com.brivabex.esports.getActIfcoll")
    @SignCheck
    BaseModel activityGetactifcollM1Post(ActivityGetactifcollM1PostReq request);

    /**
     * 取消活动收藏
     */
    @OperationType("com.brivabex.esports.getCancelCollAct")
    @SignCheck
    BaseModel activityGetcancelcollactM1Post(ActivityGetcancelcollactM1PostReq request);

    /**
     * 添加活动收藏
     */
    @OperationType("com.brivabex.esports.getCollectionAct")
    @SignCheck
    BaseModel activityGetcollectionactM1Post(ActivityGetcollectionactM1PostReq request);

    /**
     * 获取签到状态
     */
    @OperationType("com.brivabex.esports.getIssign")
    @SignCheck
    BaseModel activityGetissignM1Post(ActivityGetissignM1PostReq request);

    /**
     * 获取活动配置
     */
    @OperationType("com.brivabex.esports.mgetConfigAct")
    @SignCheck
    BaseModel activityMgetconfigactM1Post(ActivityMgetconfigactM1PostReq request);

    /**
     * 获取配置分享活动信息
     */
    @OperationType("com.brivabex.esports.getConfigActIf")
    @SignCheck
    BaseModel esGetconfigactifM1Post(EsGetconfigactifM1PostReq request);

    /**
     * 获取活动的分享配置
     */
    @OperationType("com.brivabex.esports.getShareActIf")
    @SignCheck
    BaseModel esGetshareactifM1Post(EsGetshareactifM1PostReq request);

    /**
     * 分享成功后的回调活动
     */
    @OperationType("com.brivabex.esports.getShareactsuccess")
    @SignCheck
    BaseModel homeGetshareactsuccessM1Post(HomeGetshareactsuccessM1PostReq request);

    /**
     * 分享成功后回调资讯分享
     */
    @OperationType("com.brivabex.esports.getShareinfosuccess")
    @SignCheck
    BaseModel homeGetshareinfosuccessM1Post(HomeGetshareinfosuccessM1PostReq request);

    /**
     * 分享成功后回调活动福利
     */
    @OperationType("com.brivabex.esports.getSharewelsuccess")
    @SignCheck
    BaseModel homeGetsharewelsuccessM1Post(HomeGetsharewelsuccessM1PostReq request);

    /**
     * 取消资讯收藏
     */
    @OperationType("com.brivabex.esports.getCancelInfor")
    @SignCheck
    BaseModel inforGetcancelinforM1Post(InforGetcancelinforM1PostReq request);

    /**
     * 添加资讯收藏
     */
    @OperationType("com.brivabex.esports.getCollectionInfor")
    @SignCheck
    BaseModel inforGetcollectioninforM1Post(InforGetcollectioninforM1PostReq request);

    /**
     * 资讯详情查询
     */
    @OperationType("com.brivabex.esports.getiInforDeatis")
    @SignCheck
    BaseModel inforGetiinfordeatisM1Post(InforGetiinfordeatisM1PostReq request);

    /**
     * 获取资讯收藏状态
     */
    @OperationType("com.brivabex.esports.getInforIfcoll")
    @SignCheck
    BaseModel inforGetinforifcollM1Post(InforGetinforifcollM1PostReq request);

    /**
     * 获取资讯分享信息
     */
    @OperationType("com.brivabex.esports.mgetShareinfo")
    @SignCheck
    BaseModel inforMgetshareinfoM1Post(InforMgetshareinfoM1PostReq request);

    /**
     * 获取福利详情
     */
    @OperationType("com.brivabex.esports.getWelfareDetails")
    @SignCheck
    BaseModel pwelfareGetwelfaredetailsM1Post(PwelfareGetwelfaredetailsM1PostReq request);

    /**
     * 活动福利分享
     */
    @OperationType("com.brivabex.esports.getWelfareshare")
    @SignCheck
    BaseModel pwelfareGetwelfareshareM1Post(PwelfareGetwelfareshareM1PostReq request);

}
