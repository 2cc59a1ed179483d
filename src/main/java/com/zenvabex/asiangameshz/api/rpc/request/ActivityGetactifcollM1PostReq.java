/*
 * Carries a user ID and an activity ID as plain public strings, both null until set.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class ActivityGetactifcollM1PostReq {
    public String userId; //登录用户ID(必须)
    public String actId; //活动ID(必须)
}
