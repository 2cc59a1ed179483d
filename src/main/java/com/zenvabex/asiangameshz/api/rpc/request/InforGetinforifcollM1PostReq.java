package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Holds a user ID and an inforId, both plain public strings.
 */
public class InforGetinforifcollM1PostReq {
    public String userId; //登录用户ID(必须)
    public String inforId; //资讯ID(必须)
}
