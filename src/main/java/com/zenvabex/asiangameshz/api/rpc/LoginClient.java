package com.zenvabex.asiangameshz.api.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.zenvabex.asiangameshz.api.rpc.model.BaseModel;
import com.zenvabex.asiangameshz.api.rpc.request.EsCancelRegisterIfM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsCheckcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifBinduseralipayPostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifGetwaitbinduserPostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDoregisterifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDoresetpasswordifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetcodesmsifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsUploadpushinfoifM1PostReq;

/**
 * RPC服务接口
 */
public interface LoginClient {

    /**
     * 注销帐号
     */
    @OperationType("com.brivabex.esports.cancelRegisterIf")
    @SignCheck
    BaseModel esCancelRegisterIfM1Post(EsCancelRegisterIfM1PostReq request);

    /**
     * 验证码验证
     */
    @OperationType("com.brivabex.esports.checkCodeSmsIf")
    @SignCheck
    BaseModel esCheckcodesmsifM1Post(EsCheckcodesmsifM1PostReq request);

    /**
     * 绑定支付宝用户
     */
    @OperationType("com.brivabex.esports.bindUserAlipay")
    @SignCheck
    BaseModel esDologinifBinduseralipayPost(EsDologinifBinduseralipayPostReq request);

    /**
     * 获取待绑定用户
     */
    @OperationType("com.brivabex.esports.getWaitBindUser")
    @SignCheck
    BaseModel esDologinifGetwaitbinduserPost(EsDologinifGetwaitbinduserPostReq request);

    /**
     * 登录验证
     */
    @OperationType("com.brivabex.esports.doLoginIf")
    @SignCheck
    BaseModel esDologinifM1Post(EsDologinifM1PostReq request);

    /**
     * 注册
     */
    @OperationType("com.brivabex.esports.doRegisterIf")
    @SignCheck
    BaseModel esDoregisterifM1Post(EsDoregisterifM1PostReq request);

    /**
     * 重置密码接口
     */
    @OperationType("com.brivabex.esports.doResetPasswordIf")
    @SignCheck
    BaseModel esDoresetpasswordifM1Post(EsDoresetpasswordifM1PostReq request);

    /**
     * 获取短信验证码
     */
    @OperationType("com.brivabex.esports.getCodeSmsIf")
    @SignCheck
    BaseModel esGetcodesmsifM1Post(EsGetcodesmsifM1PostReq request);

    /**
     * 上传登录推送信息给服务器
     */
    @OperationType("com.brivabex.esports.uploadPushInfoIf")
    @SignCheck
    BaseModel esUploadpushinfoifM1Post(EsUploadpushinfoifM1PostReq request);

}
