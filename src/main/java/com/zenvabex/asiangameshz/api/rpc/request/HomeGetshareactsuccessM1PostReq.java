package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Pairs a logged-in user ID with an activity ID, both as strings.
 */
public class HomeGetshareactsuccessM1PostReq {
    public String userId; //登录用户ID(必须)
    public String actId; //活动ID(必须)
}
