package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Pairs a user ID with a welId, both as public strings.
 */
public class HomeGetsharewelsuccessM1PostReq {
    public String userId; //登录用户ID(必须)
    public String welId; //福利ID(必须)
}
