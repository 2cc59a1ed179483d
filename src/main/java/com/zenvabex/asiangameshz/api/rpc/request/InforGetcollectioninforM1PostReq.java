package com.zenvabex.asiangameshz.api.rpc.request;

/**
 * Carries a user ID and an inforId as strings, both null until set.
 */
public class InforGetcollectioninforM1PostReq {
    public String userId; //登录用户ID(必须)
    public String inforId; //资讯ID(必须)
}
