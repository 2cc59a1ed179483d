package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Pairs a user ID with an inforId, both as public strings.
 */
public class HomeGetshareinfosuccessM1PostReq {
    public String userId; //登录用户ID(必须)
    public String inforId; //资讯ID(必须)
}
