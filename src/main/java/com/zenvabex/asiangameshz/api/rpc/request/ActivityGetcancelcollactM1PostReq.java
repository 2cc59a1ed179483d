/*
 * Holds a user ID and an activity ID in two public string fields, with no validation.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class ActivityGetcancelcollactM1PostReq {
    public String userId; //登录用户ID(必须)
    public String actId; //活动ID(必须)
}
