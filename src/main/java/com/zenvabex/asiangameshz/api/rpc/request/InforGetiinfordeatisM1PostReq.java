package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Pairs a logged-in user ID with an inforId as public strings.
 */
public class InforGetiinfordeatisM1PostReq {
    public String userId; //登录用户ID(必须)
    public String inforId; //资讯ID(必须)
}
