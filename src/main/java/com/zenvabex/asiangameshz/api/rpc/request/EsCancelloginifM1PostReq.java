/*
 * Carries a user ID and a logout type code, both held as strings.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class EsCancelloginifM1PostReq {
    public String userId;//  用户ID
    public String type;//  登出类型(0:普通登陆 1：第三方登陆)(必须)
}
