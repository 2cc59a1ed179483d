package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Holds a user ID and an inforId in two public string fields.
 */
public class InforGetcancelinforM1PostReq {
    public String userId; //登录用户ID(必须)
    public String inforId; //资讯ID(必须)
}
