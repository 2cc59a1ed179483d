/*
 * Bundles a user ID with an activity ID in two public string fields.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class ActivityGetissignM1PostReq {
    public String userId; //登录用户ID(必须)
    public String actId; //活动ID(必须)
}
