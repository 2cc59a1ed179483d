/*
 * Carries a phone number, a password and a verification code as public string fields.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsDoresetpasswordifM1PostReq {
    public String telephone; //手机号(必须)
    public String password; //用户密码(必须)
    public String code; //验证码(必须)
}
