package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Only telephone, password and type are marked required; the profile fields may stay null without
 * breaking the shape.
 */
public class EsDologinifM1PostReq {
    public String telephone; //手机号（必须）
    public String password; //用户密码（必须）
    public String type; //登录类型(0:普通登陆 1：第三方登陆/必须)
    public String openId; //第三方ID
    public String nickName; //昵称
    public String realName; //真实姓名
    public String sex; //性别0:未知1:男2：女
    public String headUrl; //头像地址
    public String country; //国家Id
    public String province; //地区id
    public String city; //城市id
    public String signtime; //签名时间
}
