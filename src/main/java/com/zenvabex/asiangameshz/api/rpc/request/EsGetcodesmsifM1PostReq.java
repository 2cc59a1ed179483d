/*
 * Carries a phone number and a code type as strings, and the type starts null.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsGetcodesmsifM1PostReq{
    public String telephone; //手机号(必须)
    public String type; //验证码类型(必须)0：注册(默认),1：重置密码
}
