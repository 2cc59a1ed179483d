/*
 * Groups a phone number, a verification code and a code type, all as public strings.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsCheckcodesmsifM1PostReq {
    public String telephone;//  手机号(必须)
    public String code;//   验证码(必须)
    public String type;//   验证码类型(必须)0：注册(默认),1：重置密码
}
