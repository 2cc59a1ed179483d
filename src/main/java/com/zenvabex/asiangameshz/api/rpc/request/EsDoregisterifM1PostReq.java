package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * This has the same field layout as the login request; openId serves as the id when type is "1".
 */
public class EsDoregisterifM1PostReq {
    public String telephone; //手机号(必须)
    public String password; //用户密码(必须)
    public String type; //注册类型(0:普通注册 1：第三方注册)(必须)
    public String openId; //第三方注册时作为ID值
    public String nickName; //昵称
    public String realName; //真实姓名
    public String sex; //性别0:未知1:男2：女
    public String headUrl; //头像地址
    public String country; //国家Id
    public String province; //地区id
    public String city; //城市id
    public String signtime; //签名时间
}
