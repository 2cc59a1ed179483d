/*
 * Holds user and activity IDs as public strings, and nothing here checks that the required ones
 * are set.
 */
package com.zenvabex.asiangameshz.api.rpc.request;

public class ActivityGetcollectionactM1PostReq {
    public String userId; //登录用户ID(必须)
    public String actId; //活动ID(必须)
}
